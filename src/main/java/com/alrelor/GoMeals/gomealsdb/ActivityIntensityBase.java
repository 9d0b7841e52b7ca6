package com.alrelor.GoMeals.gomealsdb;

import com.norvotro.itskit.ITSEntity;

/**
 * Holds one activity intensity record. onBeforeSave does nothing, and updateNotNull merges another
 * instance into this one.
 */
public abstract class ActivityIntensityBase extends ITSEntity
{
    protected Long id;
    protected String syncDate;
    protected String createdDate;
    protected String createdBy;
    protected String updatedDate;
    protected String updatedBy;
    protected String name;
    /**
     * Kept as a String, unlike met, which is a Float; callers must parse it before doing any
     * arithmetic with it.
     */
    protected String caloriesPerHour;
    protected Long activityTypeId;
    protected Float met;

    public ActivityIntensityBase() {
    }

    /**
     * Only id is set; every other field stays null until it is assigned.
     */
    public ActivityIntensityBase(Long id) {
        this.id = id;
    }

    public ActivityIntensityBase(Long id, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, String name, String caloriesPerHour, Long activityTypeId, Float met) {
        this.id = id;
        this.syncDate = syncDate;
        this.createdDate = createdDate;
        this.createdBy = createdBy;
        this.updatedDate = updatedDate;
        this.updatedBy = updatedBy;
        this.name = name;
        this.caloriesPerHour = caloriesPerHour;
        this.activityTypeId = activityTypeId;
        this.met = met;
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

    public String getCaloriesPerHour() {
        return this.caloriesPerHour;
    }

    public void setCaloriesPerHour(String caloriesPerHour) {
        this.caloriesPerHour = caloriesPerHour;
    }

    public Long getActivityTypeId() {
        return this.activityTypeId;
    }

    public void setActivityTypeId(Long activityTypeId) {
        this.activityTypeId = activityTypeId;
    }

    public Float getMet() {
        return this.met;
    }

    public void setMet(Float met) {
        this.met = met;
    }

    /**
     * Empty, so no field is filled in or checked here.
     */
    public void onBeforeSave() {
    }

    /**
     * Copies each non-null field of entity onto this object. A null in entity leaves the current
     * value, so this merge can never clear a field. Example: an entity with only name set changes
     * only name. id is copied too when present. A null entity throws NullPointerException.
     */
    public void updateNotNull(ActivityIntensity entity) {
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
        if (entity.caloriesPerHour != null) {
            this.caloriesPerHour = entity.caloriesPerHour;
        }
        if (entity.activityTypeId != null) {
            this.activityTypeId = entity.activityTypeId;
        }
        if (entity.met != null) {
            this.met = entity.met;
        }
    }
}
