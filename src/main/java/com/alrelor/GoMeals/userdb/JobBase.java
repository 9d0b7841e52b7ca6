/*
 * Holds one job record as fifteen nullable wrapper fields. The numeric id is a Long; type,
 * currentPageIndex, tryCount and jobStatus are Integers; the remaining ten are Strings, including
 * every date. The get/set pairs store and return values with no checks or conversion. An object is
 * built empty, with only an id, or with every field through one positional constructor. A partial
 * change is then applied with updateNotNull, which copies only the non-null fields of another Job
 * onto this one. Because every field is a wrapper, null means "not set", and updateNotNull relies
 * on that to decide what to leave alone.
 */
package com.alrelor.GoMeals.userdb;

/**
 * Abstract, so only subclasses such as Job are instantiated. updateNotNull takes a Job rather than
 * a JobBase, so the merge source is always the concrete class.
 */
public abstract class JobBase extends com.norvotro.itskit.ITSEntity {
    protected Long id;
    protected String guid;
    protected Integer type;
    protected String jobEntity;
    protected Integer currentPageIndex;
    protected String userProfileId;
    protected Integer tryCount;
    protected Integer jobStatus;
    protected String jobErrorDetail;
    /**
     * syncDate and prevSyncDate, like the created and updated dates, are plain strings; nothing in
     * this class parses them or checks their format.
     */
    protected String syncDate;
    protected String prevSyncDate;
    protected String createdDate;
    protected String createdBy;
    protected String updatedDate;
    protected String updatedBy;

    public JobBase() {
        super();

    }

    /**
     * Sets only id and leaves the other fourteen fields null, so passing this object to
     * updateNotNull would change nothing but the id.
     */
    public JobBase(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional and ten share the String type, so swapping two of them (for example
     * syncDate and prevSyncDate) still compiles and is stored without error.
     */
    public JobBase(Long id, String guid, Integer type, String jobEntity, Integer currentPageIndex, String userProfileId, Integer tryCount, Integer jobStatus, String jobErrorDetail, String syncDate, String prevSyncDate, String createdDate, String createdBy, String updatedDate, String updatedBy) {
        this.id = id;
        this.guid = guid;
        this.type = type;
        this.jobEntity = jobEntity;
        this.currentPageIndex = currentPageIndex;
        this.userProfileId = userProfileId;
        this.tryCount = tryCount;
        this.jobStatus = jobStatus;
        this.jobErrorDetail = jobErrorDetail;
        this.syncDate = syncDate;
        this.prevSyncDate = prevSyncDate;
        this.createdDate = createdDate;
        this.createdBy = createdBy;
        this.updatedDate = updatedDate;
        this.updatedBy = updatedBy;
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getGuid() {
        return this.guid;
    }
    public void setGuid(String guid) {
        this.guid = guid;
    }
    public Integer getType() {
        return this.type;
    }
    public void setType(Integer type) {
        this.type = type;
    }
    public String getJobEntity() {
        return this.jobEntity;
    }
    public void setJobEntity(String jobEntity) {
        this.jobEntity = jobEntity;
    }
    public Integer getCurrentPageIndex() {
        return this.currentPageIndex;
    }
    public void setCurrentPageIndex(Integer currentPageIndex) {
        this.currentPageIndex = currentPageIndex;
    }
    public String getUserProfileId() {
        return this.userProfileId;
    }
    public void setUserProfileId(String userProfileId) {
        this.userProfileId = userProfileId;
    }
    public Integer getTryCount() {
        return this.tryCount;
    }
    public void setTryCount(Integer tryCount) {
        this.tryCount = tryCount;
    }
    public Integer getJobStatus() {
        return this.jobStatus;
    }
    public void setJobStatus(Integer jobStatus) {
        this.jobStatus = jobStatus;
    }
    public String getJobErrorDetail() {
        return this.jobErrorDetail;
    }
    public void setJobErrorDetail(String jobErrorDetail) {
        this.jobErrorDetail = jobErrorDetail;
    }
    public String getSyncDate() {
        return this.syncDate;
    }
    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }
    public String getPrevSyncDate() {
        return this.prevSyncDate;
    }
    public void setPrevSyncDate(String prevSyncDate) {
        this.prevSyncDate = prevSyncDate;
    }
    public String getCreatedDate() {
        return this.createdDate;
    }
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
    public String getCreatedBy() {
        return this.createdBy;
    }
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
    public String getUpdatedDate() {
        return this.updatedDate;
    }
    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }
    public String getUpdatedBy() {
        return this.updatedBy;
    }
    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    /**
     * Merges incomingEntity into this object field by field: a non-null value overwrites and a
     * null keeps the current value, so no field can be cleared to null this way. Example: with
     * this.tryCount 2 and jobStatus 0, an incoming Job holding tryCount null and jobStatus 1
     * leaves tryCount at 2 and sets jobStatus to 1. id follows the same rule, so a non-null
     * incoming id replaces this one. A null incomingEntity throws NullPointerException on the
     * first field read.
     */
    public void updateNotNull(com.alrelor.GoMeals.userdb.Job incomingEntity) {
        if(incomingEntity.id != null) {
                this.id = incomingEntity.id;
            }
        if(incomingEntity.guid != null) {
                this.guid = incomingEntity.guid;
            }
        if(incomingEntity.type != null) {
                this.type = incomingEntity.type;
            }
        if(incomingEntity.jobEntity != null) {
                this.jobEntity = incomingEntity.jobEntity;
            }
        if(incomingEntity.currentPageIndex != null) {
                this.currentPageIndex = incomingEntity.currentPageIndex;
            }
        if(incomingEntity.userProfileId != null) {
                this.userProfileId = incomingEntity.userProfileId;
            }
        if(incomingEntity.tryCount != null) {
                this.tryCount = incomingEntity.tryCount;
            }
        if(incomingEntity.jobStatus != null) {
                this.jobStatus = incomingEntity.jobStatus;
            }
        if(incomingEntity.jobErrorDetail != null) {
                this.jobErrorDetail = incomingEntity.jobErrorDetail;
            }
        if(incomingEntity.syncDate != null) {
                this.syncDate = incomingEntity.syncDate;
            }
        if(incomingEntity.prevSyncDate != null) {
                this.prevSyncDate = incomingEntity.prevSyncDate;
            }
        if(incomingEntity.createdDate != null) {
                this.createdDate = incomingEntity.createdDate;
            }
        if(incomingEntity.createdBy != null) {
                this.createdBy = incomingEntity.createdBy;
            }
        if(incomingEntity.updatedDate != null) {
                this.updatedDate = incomingEntity.updatedDate;
            }
        if(incomingEntity.updatedBy != null) {
                this.updatedBy = incomingEntity.updatedBy;
            }
    }

    /**
     * Has an empty body, so calling it changes no field.
     */
    public void onBeforeSave(){
    }
}
