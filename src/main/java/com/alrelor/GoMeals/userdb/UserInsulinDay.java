/*
 * Concrete entity for an insulin day record; each constructor forwards to UserInsulinDayBase.
 */
package com.alrelor.GoMeals.userdb;

public class UserInsulinDay
        extends UserInsulinDayBase {

    public UserInsulinDay() {
    }

    public UserInsulinDay(Long id) {
        super(id);
    }

    /**
     * Parameter order puts updatedDate before createdBy, unlike the sibling classes, so callers
     * must follow this order.
     */
    public UserInsulinDay(Long id, String guid, String name, String date, String userProfileId, String syncDate, String createdDate, String updatedDate, String createdBy, String updatedBy, Integer status, String jobId, Integer isDeleted) {
        super(id, guid, name, date, userProfileId, syncDate, createdDate, updatedDate, createdBy, updatedBy, status, jobId, isDeleted);
    }
}
