/*
 * Persistent record for one day of activity, keyed by id and guid and holding the day as text in
 * date, plus sync and audit fields, a status and a soft-delete flag. It is abstract, and the
 * concrete UserActivityDay in this package extends it. updateNotNull reads that subclass's
 * protected fields directly. The date string is stored as given; nothing here parses it or checks
 * its format.
 */
package com.alrelor.GoMeals.userdb;

import com.norvotro.itskit.ITSEntity;

/**
 * One day of logged activity; its items point back to it through their userActivityDayId.
 */
public abstract class UserActivityDayBase
        extends ITSEntity {

    protected Long id;

    protected String guid;

    /**
     * Kept as text and never parsed here, so sorting or matching days depends on how the caller
     * formats it.
     */
    protected String date;

    protected String syncDate;

    protected String createdDate;

    protected String createdBy;

    protected String updatedDate;

    protected String updatedBy;

    protected Integer status;

    /**
     * A String here, while UserActivityDaySummaryBase keeps jobId as a Long.
     */
    protected String jobId;

    /**
     * An Integer; null means unset, and updateNotNull skips only null, so a 0 is copied.
     */
    protected Integer isDeleted;


    public UserActivityDayBase() {
    }

    /**
     * Sets only id; every other field stays null.
     */
    public UserActivityDayBase(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned by position: date third, jobId as a String after status, and
     * isDeleted last.
     */
    public UserActivityDayBase(Long id, String guid, String date, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, Integer status, String jobId, Integer isDeleted) {
        this.id = id;
        this.guid = guid;
        this.date = date;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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
     * Copies every non-null field of other into this one; null fields leave ours unchanged.
     */
    public void updateNotNull(UserActivityDay other) {
        // other must not be null, since its fields are read at once. The id is copied as well.
        // Example: an other with only isDeleted 1 and updatedBy set changes those two fields and
        // leaves date, guid and the rest untouched. A null in other can't clear a field; use its
        // setter.
        if (other.id != null) {
            this.id = other.id;
        }
        if (other.guid != null) {
            this.guid = other.guid;
        }
        if (other.date != null) {
            this.date = other.date;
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
     * Empty; a subclass may override it.
     */
    public void onBeforeSave() {
    }
}
