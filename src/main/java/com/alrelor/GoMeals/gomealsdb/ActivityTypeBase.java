package com.alrelor.GoMeals.gomealsdb;

import com.norvotro.itskit.ITSEntity;

/**
 * Stores activityCategoryId as a bare Long; no ActivityCategory object is held or loaded here.
 */
public abstract class ActivityTypeBase extends ITSEntity
{
    protected Long id;
    protected String syncDate;
    protected String createdDate;
    protected String createdBy;
    protected String updatedDate;
    protected String updatedBy;
    protected String name;
    protected Long activityCategoryId;

    public ActivityTypeBase() {
    }

    /**
     * Leaves every field except id null.
     */
    public ActivityTypeBase(Long id) {
        this.id = id;
    }

    /**
     * Parameter order must match ActivityType's constructor, which forwards its arguments by
     * position. The date and user Strings sit side by side, so swapping two of them still
     * compiles.
     */
    public ActivityTypeBase(Long id, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, String name, Long activityCategoryId) {
        this.id = id;
        this.syncDate = syncDate;
        this.createdDate = createdDate;
        this.createdBy = createdBy;
        this.updatedDate = updatedDate;
        this.updatedBy = updatedBy;
        this.name = name;
        this.activityCategoryId = activityCategoryId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getActivityCategoryId() {
        return this.activityCategoryId;
    }

    public void setActivityCategoryId(Long activityCategoryId) {
        this.activityCategoryId = activityCategoryId;
    }

    /**
     * Empty; nothing is computed or validated here.
     */
    public void onBeforeSave() {
    }

    /**
     * This is a partial merge. Each non-null field of entity replaces this object's value, and the
     * other fields keep theirs. id is copied too, so merging can change which record this object
     * represents.
     */
    public void updateNotNull(ActivityType entity) {
        if (entity.id != null) {
            this.id = entity.id;
        }
        if (entity.syncDate != null) {
            this.syncDate = entity.syncDate;
        }
        if (entity.createdDate != null) {
            this.createdDate = entity.createdDate;
        }
        if (entity.createdBy != null) {
            this.createdBy = entity.createdBy;
        }
        if (entity.updatedDate != null) {
            this.updatedDate = entity.updatedDate;
        }
        if (entity.updatedBy != null) {
            this.updatedBy = entity.updatedBy;
        }
        if (entity.name != null) {
            this.name = entity.name;
        }
        if (entity.activityCategoryId != null) {
            this.activityCategoryId = entity.activityCategoryId;
        }
    }
}
