/*
 * Holds a category row whose fields are all boxed or String, so null can mean a value that has not
 * been set. Callers build one with the no-arg, id-only or full constructor and then read or write
 * it through the accessors. updateNotNull merges a partial ActivityCategory into it.
 */
package com.alrelor.GoMeals.gomealsdb;

import com.norvotro.itskit.ITSEntity;

/**
 * Holds one activity category record: an id, a name and the sync and audit fields.
 */
public abstract class ActivityCategoryBase extends ITSEntity
{
    /**
     * The fields are protected, and updateNotNull reads them directly on another object of the
     * same package.
     */
    protected Long id;
    /**
     * The sync and audit dates are plain strings. Nothing here sets them or keeps them up to date.
     */
    protected String syncDate;
    protected String createdDate;
    protected String createdBy;
    protected String updatedDate;
    protected String updatedBy;
    protected String name;

    public ActivityCategoryBase() {
    }

    public ActivityCategoryBase(Long id) {
        this.id = id;
    }

    /**
     * Takes the fields in declared order. Every argument is stored as given, nulls included.
     */
    public ActivityCategoryBase(Long id, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, String name) {
        this.id = id;
        this.syncDate = syncDate;
        this.createdDate = createdDate;
        this.createdBy = createdBy;
        this.updatedDate = updatedDate;
        this.updatedBy = updatedBy;
        this.name = name;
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

    /**
     * It is empty here, so calling it changes nothing. Being public and not final, it can be
     * overridden by a subclass.
     */
    public void onBeforeSave() {
    }

    /**
     * Copies each non-null field of entity onto this object; a null never clears a value.
     */
    public void updateNotNull(ActivityCategory entity) {
        // If entity is null, this first access throws NullPointerException.
        if (entity.id != null) {
            // The id is copied too, so a merge whose entity carries a different id changes which
            // row this object stands for.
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
        // Example: if this.name is "Walking" and entity.name is null, the name stays "Walking". An
        // empty string, however, is not null and replaces it.
        if (entity.name != null) {
            this.name = entity.name;
        }
    }
}
