/*
 * Concrete subclass of UserBloodGlucoseDayBase adding no state, whose constructors forward
 * unchanged. The full constructor expects createdDate, updatedDate, createdBy, updatedBy in that
 * order, unlike the other constructors here, so callers must match it.
 */
package com.alrelor.GoMeals.userdb;

public class UserBloodGlucoseDay extends com.alrelor.GoMeals.userdb.UserBloodGlucoseDayBase {

    public UserBloodGlucoseDay() {
        super();
    }

    public UserBloodGlucoseDay(Long id) {
        super(id);
    }

    public UserBloodGlucoseDay(Long id, String guid, String name, String date, String userProfileId, String syncDate, String createdDate, String updatedDate, String createdBy, String updatedBy, Integer status, String jobId, Integer isDeleted) {
        super(id, guid, name, date, userProfileId, syncDate, createdDate, updatedDate, createdBy, updatedBy, status, jobId, isDeleted);
    }
}
