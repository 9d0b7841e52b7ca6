/*
 * Holds one favorite-item record as sixteen nullable wrapper fields. duration and the references
 * to the list, intensity and type are Strings; id and activityCategoryId are Long. These are
 * followed by text dates, audit names, status, jobId and isDeleted. The accessors store and return
 * values with no checks. An object is built empty, with only an id, or complete through one
 * positional constructor. Afterwards updateNotNull overlays the non-null fields of another
 * UserActivityFavoriteItem, treating null as "keep the current value".
 */
package com.alrelor.GoMeals.userdb;

/**
 * Abstract, so only UserActivityFavoriteItem is instantiated, and updateNotNull takes that
 * concrete type as its source.
 */
public abstract class UserActivityFavoriteItemBase extends com.norvotro.itskit.ITSEntity {
    protected Long id;
    protected String guid;
    /**
     * duration is kept as a String here, while UserActivityDayItemBase stores an Integer duration.
     * Any arithmetic on it, or copying into a day item, needs a parse that this class never
     * performs.
     */
    protected String duration;
    /**
     * The list, intensity and type links are String ids, while activityCategoryId is a Long, so
     * the two kinds of reference are held differently.
     */
    protected String userActivityFavoriteListId;
    protected String activityIntensityId;
    protected String activityTypeSource;
    protected Long activityCategoryId;
    protected String activityTypeId;
    /**
     * The sync, created and updated dates are plain text with no format check in this class.
     */
    protected String syncDate;
    protected String createdDate;
    protected String createdBy;
    protected String updatedDate;
    protected String updatedBy;
    protected Integer status;
    protected String jobId;
    /**
     * isDeleted is an Integer flag, not a boolean, so any int is accepted. A null value is skipped
     * by updateNotNull rather than copied.
     */
    protected Integer isDeleted;

    public UserActivityFavoriteItemBase() {
        super();

    }

    /**
     * Sets only id, leaving the other fifteen fields null.
     */
    public UserActivityFavoriteItemBase(Long id) {
        this.id = id;
    }

    /**
     * Stores all sixteen arguments in declaration order. Eleven are Strings, so a swapped pair,
     * such as activityIntensityId and activityTypeId, compiles and is kept as given.
     */
    public UserActivityFavoriteItemBase(Long id, String guid, String duration, String userActivityFavoriteListId, String activityIntensityId, String activityTypeSource, Long activityCategoryId, String activityTypeId, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, Integer status, String jobId, Integer isDeleted) {
        this.id = id;
        this.guid = guid;
        this.duration = duration;
        this.userActivityFavoriteListId = userActivityFavoriteListId;
        this.activityIntensityId = activityIntensityId;
        this.activityTypeSource = activityTypeSource;
        this.activityCategoryId = activityCategoryId;
        this.activityTypeId = activityTypeId;
        this.syncDate = syncDate;
        this.createdDate = createdDate;
        this.createdBy = createdBy;
        this.updatedDate = updatedDate;
        this.updatedBy = updatedBy;
        this.status = status;
        this.jobId = jobId;
        this.isDeleted = isDeleted;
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
    public String getDuration() {
        return this.duration;
    }
    public void setDuration(String duration) {
        this.duration = duration;
    }
    public String getUserActivityFavoriteListId() {
        return this.userActivityFavoriteListId;
    }
    public void setUserActivityFavoriteListId(String userActivityFavoriteListId) {
        this.userActivityFavoriteListId = userActivityFavoriteListId;
    }
    public String getActivityIntensityId() {
        return this.activityIntensityId;
    }
    public void setActivityIntensityId(String activityIntensityId) {
        this.activityIntensityId = activityIntensityId;
    }
    public String getActivityTypeSource() {
        return this.activityTypeSource;
    }
    public void setActivityTypeSource(String activityTypeSource) {
        this.activityTypeSource = activityTypeSource;
    }
    public Long getActivityCategoryId() {
        return this.activityCategoryId;
    }
    public void setActivityCategoryId(Long activityCategoryId) {
        this.activityCategoryId = activityCategoryId;
    }
    public String getActivityTypeId() {
        return this.activityTypeId;
    }
    public void setActivityTypeId(String activityTypeId) {
        this.activityTypeId = activityTypeId;
    }
    public String getSyncDate() {
        return this.syncDate;
    }
    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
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
    public Integer getStatus() {
        return this.status;
    }
    public void setStatus(Integer status) {
        this.status = status;
    }
    public String getJobId() {
        return this.jobId;
    }
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
    public Integer getIsDeleted() {
        return this.isDeleted;
    }
    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Overlays incomingEntity on this object: each non-null incoming field replaces the current
     * one, and each null leaves it untouched, so no field can be reset to null here. Example:
     * this.duration "30" and status 1, merged with an item holding duration "45" and status null,
     * gives duration "45" and status 1. id is merged under the same rule. A null incomingEntity
     * throws NullPointerException.
     */
    public void updateNotNull(com.alrelor.GoMeals.userdb.UserActivityFavoriteItem incomingEntity) {
        if(incomingEntity.id != null) {
                this.id = incomingEntity.id;
            }
        if(incomingEntity.guid != null) {
                this.guid = incomingEntity.guid;
            }
        if(incomingEntity.duration != null) {
                this.duration = incomingEntity.duration;
            }
        if(incomingEntity.userActivityFavoriteListId != null) {
                this.userActivityFavoriteListId = incomingEntity.userActivityFavoriteListId;
            }
        if(incomingEntity.activityIntensityId != null) {
                this.activityIntensityId = incomingEntity.activityIntensityId;
            }
        if(incomingEntity.activityTypeSource != null) {
                this.activityTypeSource = incomingEntity.activityTypeSource;
            }
        if(incomingEntity.activityCategoryId != null) {
                this.activityCategoryId = incomingEntity.activityCategoryId;
            }
        if(incomingEntity.activityTypeId != null) {
                this.activityTypeId = incomingEntity.activityTypeId;
            }
        if(incomingEntity.syncDate != null) {
                this.syncDate = incomingEntity.syncDate;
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
        if(incomingEntity.status != null) {
                this.status = incomingEntity.status;
            }
        if(incomingEntity.jobId != null) {
                this.jobId = incomingEntity.jobId;
            }
        if(incomingEntity.isDeleted != null) {
                this.isDeleted = incomingEntity.isDeleted;
            }
    }

    /**
     * Has no body, so calling it changes no field.
     */
    public void onBeforeSave(){
    }
}
