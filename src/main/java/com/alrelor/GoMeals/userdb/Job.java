/*
 * Concrete Job entity that adds no state or behaviour. All fields, accessors, the updateNotNull
 * merge and onBeforeSave come from JobBase, and each constructor forwards its arguments to it
 * unchanged.
 */
package com.alrelor.GoMeals.userdb;

public class Job extends com.alrelor.GoMeals.userdb.JobBase {

    public Job() {
        super();
    }

    public Job(Long id) {
        super(id);
    }

    public Job(Long id, String guid, Integer type, String jobEntity, Integer currentPageIndex, String userProfileId, Integer tryCount, Integer jobStatus, String jobErrorDetail, String syncDate, String prevSyncDate, String createdDate, String createdBy, String updatedDate, String updatedBy) {
        super(id, guid, type, jobEntity, currentPageIndex, userProfileId, tryCount, jobStatus, jobErrorDetail, syncDate, prevSyncDate, createdDate, createdBy, updatedDate, updatedBy);
    }
}
