/*
 * Persistent record for one day of blood glucose readings: id, guid, a name, the day as text and
 * the owning userProfileId, plus sync and audit fields, a status and a soft-delete flag. It is
 * abstract, and the concrete UserBloodGlucoseDay in this package extends it. updateNotNull reads
 * that subclass's protected fields directly. Unlike the activity records here, it carries the
 * profile id itself.
 */
package com.alrelor.GoMeals.userdb;

import com.norvotro.itskit.ITSEntity;

/**
 * One day of glucose readings; its readings point back to it by guid.
 */
public abstract class UserBloodGlucoseDayBase
        extends ITSEntity {

    protected Long id;

    /**
     * Nothing in this class updates the readings when this value changes.
     */
    protected String guid;

    protected String name;

    /**
     * Text stored as given, never parsed or checked here.
     */
    protected String date;

    /**
     * Stored as text and not validated here.
     */
    protected String userProfileId;

    protected String syncDate;

    protected String createdDate;

    /**
     * Declared before createdBy, and the full constructor follows this order.
     */
    protected String updatedDate;

    protected String createdBy;

    protected String updatedBy;

    protected Integer status;

    protected String jobId;

    /**
     * An Integer; null means unset, and updateNotNull skips only null, so a 0 is copied.
     */
    protected Integer isDeleted;


    public UserBloodGlucoseDayBase() {
    }

    /**
     * Sets only id; every other field stays null.
     */
    public UserBloodGlucoseDayBase(Long id) {
        this.id = id;
    }

    /**
     * The order differs from the activity records: updatedDate is the eighth argument and
     * createdBy the ninth. All four audit values are Strings, so swapping them compiles without
     * error and stores each in the other's field.
     */
    public UserBloodGlucoseDayBase(Long id, String guid, String name, String date, String userProfileId, String syncDate, String createdDate, String updatedDate, String createdBy, String updatedBy, Integer status, String jobId, Integer isDeleted) {
        this.id = id;
        this.guid = guid;
        this.name = name;
        this.date = date;
        this.userProfileId = userProfileId;
        this.syncDate = syncDate;
        this.createdDate = createdDate;
        this.updatedDate = updatedDate;
        this.createdBy = createdBy;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUserProfileId() {
        return userProfileId;
    }

    public void setUserProfileId(String userProfileId) {
        this.userProfileId = userProfileId;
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

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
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
     * Copies every non-null field of other into this one; null fields leave ours unchanged.
     */
    public void updateNotNull(UserBloodGlucoseDay other) {
        // other must not be null, since its fields are read at once. Example: an other with only
        // userProfileId and updatedDate set moves this day to that profile and changes
        // updatedDate; name, date and the rest keep their values. The id is copied too when
        // non-null, and a null in other never clears a field.
        if (other.id != null) {
            this.id = other.id;
        }
        if (other.guid != null) {
            this.guid = other.guid;
        }
        if (other.name != null) {
            this.name = other.name;
        }
        if (other.date != null) {
            this.date = other.date;
        }
        if (other.userProfileId != null) {
            this.userProfileId = other.userProfileId;
        }
        if (other.syncDate != null) {
            this.syncDate = other.syncDate;
        }
        if (other.createdDate != null) {
            this.createdDate = other.createdDate;
        }
        if (other.updatedDate != null) {
            this.updatedDate = other.updatedDate;
        }
        if (other.createdBy != null) {
            this.createdBy = other.createdBy;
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
     * Empty; a subclass may override it.
     */
    public void onBeforeSave() {
    }
}
