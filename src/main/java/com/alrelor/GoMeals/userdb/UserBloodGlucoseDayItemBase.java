/*
 * Holds one glucose entry as nullable wrapper fields, gives each a getter and setter, and merges
 * partial updates through updateNotNull. Callers build an instance with a constructor, then change
 * it field by field or overlay another instance's non-null values onto it. Every field is a
 * reference type, so null stands for "not set". The reading and all dates are kept as text, with
 * no parsing or validation in this class.
 */
package com.alrelor.GoMeals.userdb;

import com.norvotro.itskit.ITSEntity;

/**
 * Abstract, so only subclasses such as UserBloodGlucoseDayItem can be created. Fields are
 * protected so that updateNotNull can read them directly from another instance.
 */
public abstract class UserBloodGlucoseDayItemBase
        extends ITSEntity {

    /**
     * Key value; it stays null after the no-argument constructor until setId or updateNotNull
     * supplies one.
     */
    protected Long id;

    protected String guid;

    /**
     * Stored as a String, so any numeric comparison must parse it first; no format is enforced
     * here.
     */
    protected String glucose;

    protected Integer mealTime;

    protected Integer exTime;

    protected String notes;

    /**
     * Plain String reference; nothing here checks that it matches an existing record.
     */
    protected String userBloodGlucoseDayId;

    protected String syncDate;

    protected String createdDate;

    protected String createdBy;

    protected String updatedDate;

    protected String updatedBy;

    protected Integer status;

    protected String jobId;

    protected Integer isDeleted;


    /**
     * Leaves every field null, so a later updateNotNull copies over every non-null value of its
     * argument.
     */
    public UserBloodGlucoseDayItemBase() {
    }

    public UserBloodGlucoseDayItemBase(Long id) {
        this.id = id;
    }

    /**
     * Assigns each argument to the field of the same name with no checks; null arguments leave
     * those fields null.
     */
    public UserBloodGlucoseDayItemBase(Long id, String guid, String glucose, Integer mealTime, Integer exTime, String notes, String userBloodGlucoseDayId, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, Integer status, String jobId, Integer isDeleted) {
        this.id = id;
        this.guid = guid;
        this.glucose = glucose;
        this.mealTime = mealTime;
        this.exTime = exTime;
        this.notes = notes;
        this.userBloodGlucoseDayId = userBloodGlucoseDayId;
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

    public String getGlucose() {
        return glucose;
    }

    public void setGlucose(String glucose) {
        this.glucose = glucose;
    }

    public Integer getMealTime() {
        return mealTime;
    }

    public void setMealTime(Integer mealTime) {
        this.mealTime = mealTime;
    }

    public Integer getExTime() {
        return exTime;
    }

    public void setExTime(Integer exTime) {
        this.exTime = exTime;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getUserBloodGlucoseDayId() {
        return userBloodGlucoseDayId;
    }

    public void setUserBloodGlucoseDayId(String userBloodGlucoseDayId) {
        this.userBloodGlucoseDayId = userBloodGlucoseDayId;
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
     * Copies each non-null field of other onto this instance and leaves the rest as they are, so
     * this method can never clear a value to null. Example: this.notes is "a"; other has glucose
     * "5.4" and null notes; afterwards glucose is "5.4" and notes is still "a". id is merged too,
     * so a non-null other.id replaces this record's key. other must not be null, because its
     * fields are read directly.
     */
    public void updateNotNull(UserBloodGlucoseDayItem other) {
        if (other.id != null) {
            this.id = other.id;
        }
        if (other.guid != null) {
            this.guid = other.guid;
        }
        if (other.glucose != null) {
            this.glucose = other.glucose;
        }
        if (other.mealTime != null) {
            this.mealTime = other.mealTime;
        }
        if (other.exTime != null) {
            this.exTime = other.exTime;
        }
        if (other.notes != null) {
            this.notes = other.notes;
        }
        if (other.userBloodGlucoseDayId != null) {
            this.userBloodGlucoseDayId = other.userBloodGlucoseDayId;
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
     * Empty hook; neither this class nor UserBloodGlucoseDayItem does any work here.
     */
    public void onBeforeSave() {
    }
}
