/*
 * Holds one activity-day-item record as twenty nullable wrapper fields. duration is an Integer and
 * caloriesBurnt a Float. References to other rows are mostly String ids, but activityCategoryId is
 * a Long. Dates are text, followed by status, jobId and isDeleted. The accessors store and return
 * values with no checks or conversion. An instance starts empty, with only an id, or fully
 * populated through one positional constructor. updateNotNull later merges the non-null fields of
 * another UserActivityDayItem into this one, with null meaning "leave as is".
 */
package com.alrelor.GoMeals.userdb;

/**
 * Abstract, so only the concrete UserActivityDayItem is built, and it is also the type
 * updateNotNull accepts.
 */
public abstract class UserActivityDayItemBase extends com.norvotro.itskit.ITSEntity {
    protected Long id;
    protected String guid;
    protected String name;
    /**
     * duration is an Integer here, while UserActivityFavoriteItemBase keeps its duration as a
     * String, so moving a value between the two needs a conversion.
     */
    protected Integer duration;
    /**
     * Being a Float, a calorie value keeps fractions only to float precision, and unboxing a null
     * one into a primitive float throws NullPointerException.
     */
    protected Float caloriesBurnt;
    /**
     * logTime is text, like the sync, created and updated dates, and this class neither parses nor
     * validates any of them.
     */
    protected String logTime;
    protected String activityTypeSource;
    /**
     * Links to other rows are held as String ids, unlike this record's own Long id and the Long
     * activityCategoryId, so they are stored and copied as text.
     */
    protected String userActivityDayId;
    protected String activityTypeId;
    protected String activityIntensityId;
    protected Long activityCategoryId;
    protected String parentActivityDayId;
    protected String syncDate;
    protected String createdDate;
    protected String createdBy;
    protected String updatedDate;
    protected String updatedBy;
    /**
     * status is an Integer code, and neither the setter nor the constructor limits its range.
     */
    protected Integer status;
    protected String jobId;
    /**
     * isDeleted is an Integer flag rather than a boolean, so any int value is accepted. A null
     * means unset and is skipped by updateNotNull.
     */
    protected Integer isDeleted;

    public UserActivityDayItemBase() {
        super();

    }

    /**
     * Only id is set, and the nineteen other fields remain null.
     */
    public UserActivityDayItemBase(Long id) {
        this.id = id;
    }

    /**
     * Stores all twenty positional arguments in declaration order. Swapping two of the same type,
     * such as userActivityDayId and parentActivityDayId, compiles and is stored without error.
     */
    public UserActivityDayItemBase(Long id, String guid, String name, Integer duration, Float caloriesBurnt, String logTime, String activityTypeSource, String userActivityDayId, String activityTypeId, String activityIntensityId, Long activityCategoryId, String parentActivityDayId, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, Integer status, String jobId, Integer isDeleted) {
        this.id = id;
        this.guid = guid;
        this.name = name;
        this.duration = duration;
        this.caloriesBurnt = caloriesBurnt;
        this.logTime = logTime;
        this.activityTypeSource = activityTypeSource;
        this.userActivityDayId = userActivityDayId;
        this.activityTypeId = activityTypeId;
        this.activityIntensityId = activityIntensityId;
        this.activityCategoryId = activityCategoryId;
        this.parentActivityDayId = parentActivityDayId;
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
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public Integer getDuration() {
        return this.duration;
    }
    public void setDuration(Integer duration) {
        this.duration = duration;
    }
    public Float getCaloriesBurnt() {
        return this.caloriesBurnt;
    }
    public void setCaloriesBurnt(Float caloriesBurnt) {
        this.caloriesBurnt = caloriesBurnt;
    }
    public String getLogTime() {
        return this.logTime;
    }
    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }
    public String getActivityTypeSource() {
        return this.activityTypeSource;
    }
    public void setActivityTypeSource(String activityTypeSource) {
        this.activityTypeSource = activityTypeSource;
    }
    public String getUserActivityDayId() {
        return this.userActivityDayId;
    }
    public void setUserActivityDayId(String userActivityDayId) {
        this.userActivityDayId = userActivityDayId;
    }
    public String getActivityTypeId() {
        return this.activityTypeId;
    }
    public void setActivityTypeId(String activityTypeId) {
        this.activityTypeId = activityTypeId;
    }
    public String getActivityIntensityId() {
        return this.activityIntensityId;
    }
    public void setActivityIntensityId(String activityIntensityId) {
        this.activityIntensityId = activityIntensityId;
    }
    public Long getActivityCategoryId() {
        return this.activityCategoryId;
    }
    public void setActivityCategoryId(Long activityCategoryId) {
        this.activityCategoryId = activityCategoryId;
    }
    public String getParentActivityDayId() {
        return this.parentActivityDayId;
    }
    public void setParentActivityDayId(String parentActivityDayId) {
        this.parentActivityDayId = parentActivityDayId;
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
     * Copies each field of incomingEntity that is not null over this object's value and keeps the
     * rest, so a null can never clear a field here. Example: this.duration 30 and caloriesBurnt
     * 120.5f, merged with an item holding duration null and caloriesBurnt 150f, gives duration 30
     * and caloriesBurnt 150f. Every field, id and isDeleted included, follows the same rule. A
     * null incomingEntity throws NullPointerException.
     */
    public void updateNotNull(com.alrelor.GoMeals.userdb.UserActivityDayItem incomingEntity) {
        if(incomingEntity.id != null) {
                this.id = incomingEntity.id;
            }
        if(incomingEntity.guid != null) {
                this.guid = incomingEntity.guid;
            }
        if(incomingEntity.name != null) {
                this.name = incomingEntity.name;
            }
        if(incomingEntity.duration != null) {
                this.duration = incomingEntity.duration;
            }
        if(incomingEntity.caloriesBurnt != null) {
                this.caloriesBurnt = incomingEntity.caloriesBurnt;
            }
        if(incomingEntity.logTime != null) {
                this.logTime = incomingEntity.logTime;
            }
        if(incomingEntity.activityTypeSource != null) {
                this.activityTypeSource = incomingEntity.activityTypeSource;
            }
        if(incomingEntity.userActivityDayId != null) {
                this.userActivityDayId = incomingEntity.userActivityDayId;
            }
        if(incomingEntity.activityTypeId != null) {
                this.activityTypeId = incomingEntity.activityTypeId;
            }
        if(incomingEntity.activityIntensityId != null) {
                this.activityIntensityId = incomingEntity.activityIntensityId;
            }
        if(incomingEntity.activityCategoryId != null) {
                this.activityCategoryId = incomingEntity.activityCategoryId;
            }
        if(incomingEntity.parentActivityDayId != null) {
                this.parentActivityDayId = incomingEntity.parentActivityDayId;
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
     * Empty, so calling it leaves every field as it was.
     */
    public void onBeforeSave(){
    }
}
