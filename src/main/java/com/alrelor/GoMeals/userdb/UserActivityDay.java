/*
 * Concrete subclass of UserActivityDayBase with no state of its own. Each constructor forwards its
 * arguments unchanged; the full one takes eleven values: id, guid, date, then the sync, audit and
 * status fields.
 */
package com.alrelor.GoMeals.userdb;

public class UserActivityDay extends com.alrelor.GoMeals.userdb.UserActivityDayBase {

    public UserActivityDay() {
        super();
    }

    public UserActivityDay(Long id) {
        super(id);
    }

    public UserActivityDay(Long id, String guid, String date, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, Integer status, String jobId, Integer isDeleted) {
        super(id, guid, date, syncDate, createdDate, createdBy, updatedDate, updatedBy, status, jobId, isDeleted);
    }
}
