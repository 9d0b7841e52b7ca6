/*
 * Concrete entity for one insulin entry; it adds no state, and each constructor forwards to
 * UserInsulinDayItemBase.
 */
package com.alrelor.GoMeals.userdb;

public class UserInsulinDayItem
        extends UserInsulinDayItemBase {

    public UserInsulinDayItem() {
    }

    public UserInsulinDayItem(Long id) {
        super(id);
    }

    /**
     * insulinType and mealTime are adjacent Integers, so swapping them compiles silently.
     */
    public UserInsulinDayItem(Long id, String guid, String insulin, Integer insulinType, Integer mealTime, String notes, String userInsulinDayId, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, Integer status, String jobId, Integer isDeleted) {
        super(id, guid, insulin, insulinType, mealTime, notes, userInsulinDayId, syncDate, createdDate, createdBy, updatedDate, updatedBy, status, jobId, isDeleted);
    }
}
