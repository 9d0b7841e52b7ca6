/*
 * Concrete entity for one blood glucose entry; its constructors add no state and only forward to
 * UserBloodGlucoseDayItemBase, which holds the fields, accessors and merge logic.
 */
package com.alrelor.GoMeals.userdb;

public class UserBloodGlucoseDayItem
        extends UserBloodGlucoseDayItemBase {

    public UserBloodGlucoseDayItem() {
    }

    public UserBloodGlucoseDayItem(Long id) {
        super(id);
    }

    /**
     * Forwards every argument in the same order, so swapping two adjacent String values still
     * compiles and puts them in the wrong fields.
     */
    public UserBloodGlucoseDayItem(Long id, String guid, String glucose, Integer mealTime, Integer exTime, String notes, String userBloodGlucoseDayId, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, Integer status, String jobId, Integer isDeleted) {
        super(id, guid, glucose, mealTime, exTime, notes, userBloodGlucoseDayId, syncDate, createdDate, createdBy, updatedDate, updatedBy, status, jobId, isDeleted);
    }
}
