/*
 * Holds one insulin entry as nullable wrapper fields, gives each a getter and setter, and merges
 * partial updates through updateNotNull. An instance is built with a constructor, then changed
 * through setters or by overlaying another instance's non-null values. The dose and all dates are
 * text, and coded values are Integers that this class never interprets. Nothing is validated here.
 */
package com.alrelor.GoMeals.userdb;

import com.norvotro.itskit.ITSEntity;

/**
 * Abstract, so only subclasses such as UserInsulinDayItem can be created. Fields are protected so
 * that updateNotNull can read them from another instance.
 */
public abstract class UserInsulinDayItemBase
        extends ITSEntity {

    /**
     * Key value; null until a constructor, setId or updateNotNull sets it.
     */
    protected Long id;

    protected String guid;

    /**
     * Stored as a String, so callers must parse it before doing arithmetic; no format is enforced.
     */
    protected String insulin;

    /**
     * Integer code whose values this class neither checks nor interprets.
     */
    protected Integer insulinType;

    protected Integer mealTime;

    protected String notes;

    /**
     * Plain String reference; nothing here checks that it matches an existing record.
     */
    protected String userInsulinDayId;

    protected String syncDate;

    protected String createdDate;

    protected String createdBy;

    protected String updatedDate;

    protected String updatedBy;

    protected Integer status;

    protected String jobId;

    protected Integer isDeleted;


    /**
     * Leaves every field null, so a later updateNotNull fills in only what its argument provides.
     */
    public UserInsulinDayItemBase() {
    }

    public UserInsulinDayItemBase(Long id) {
        this.id = id;
    }

    /**
     * Assigns each argument to the field of the same name with no checks or copying.
     */
    public UserInsulinDayItemBase(Long id, String guid, String insulin, Integer insulinType, Integer mealTime, String notes, String userInsulinDayId, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, Integer status, String jobId, Integer isDeleted) {
        this.id = id;
        this.guid = guid;
        this.insulin = insulin;
        this.insulinType = insulinType;
        this.mealTime = mealTime;
        this.notes = notes;
        this.userInsulinDayId = userInsulinDayId;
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
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getInsulin() {
        return insulin;
    }

    public void setInsulin(String insulin) {
        this.insulin = insulin;
    }

    public Integer getInsulinType() {
        return insulinType;
    }

    public void setInsulinType(Integer insulinType) {
        this.insulinType = insulinType;
    }

    public Integer getMealTime() {
        return mealTime;
    }

    public void setMealTime(Integer mealTime) {
        this.mealTime = mealTime;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getUserInsulinDayId() {
        return userInsulinDayId;
    }

    public void setUserInsulinDayId(String userInsulinDayId) {
        this.userInsulinDayId = userInsulinDayId;
    }

    public String getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Copies each non-null field of other onto this instance and leaves the rest unchanged, so
     * this method can never set a field back to null. Example: this.insulin is "4" and this.notes
     * is "x"; other has insulin "6" and null notes; afterwards insulin is "6" and notes is still
     * "x". id is merged too, so a non-null other.id replaces this record's key. other must not be
     * null.
     */
    public void updateNotNull(UserInsulinDayItem other) {
        if (other.id != null) {
            this.id = other.id;
        }
        if (other.guid != null) {
            this.guid = other.guid;
        }
        if (other.insulin != null) {
            this.insulin = other.insulin;
        }
        if (other.insulinType != null) {
            this.insulinType = other.insulinType;
        }
        if (other.mealTime != null) {
            this.mealTime = other.mealTime;
        }
        if (other.notes != null) {
            this.notes = other.notes;
        }
        if (other.userInsulinDayId != null) {
            this.userInsulinDayId = other.userInsulinDayId;
        }
        if (other.syncDate != null) {
            this.syncDate = other.syncDate;
        }
        if (other.createdDate != null) {
            this.createdDate = other.createdDate;
        }
        if (other.createdBy != null) {
            this.createdBy = other.createdBy;
        }
        if (other.updatedDate != null) {
            this.updatedDate = other.updatedDate;
        }
        if (other.updatedBy != null) {
            this.updatedBy = other.updatedBy;
        }
        if (other.status != null) {
            this.status = other.status;
        }
        if (other.jobId != null) {
            this.jobId = other.jobId;
        }
        if (other.isDeleted != null) {
            this.isDeleted = other.isDeleted;
        }
    }

    /**
     * Empty hook; neither this class nor UserInsulinDayItem does any work here.
     */
    public void onBeforeSave() {
    }
}
