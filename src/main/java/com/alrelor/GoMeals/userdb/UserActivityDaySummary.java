/*
 * Concrete subclass of UserActivityDaySummaryBase adding no state, whose constructors forward
 * unchanged. In the full constructor jobId is a Long placed before status, unlike the String jobId
 * after status in the other activity entities.
 */
package com.alrelor.GoMeals.userdb;

public class UserActivityDaySummary extends com.alrelor.GoMeals.userdb.UserActivityDaySummaryBase {

    public UserActivityDaySummary() {
        super();
    }

    public UserActivityDaySummary(Long id) {
        super(id);
    }

    public UserActivityDaySummary(Long id, String guid, String date, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, Long jobId, Integer status, Integer isDeleted) {
        super(id, guid, date, syncDate, createdDate, createdBy, updatedDate, updatedBy, jobId, status, isDeleted);
    }
}
