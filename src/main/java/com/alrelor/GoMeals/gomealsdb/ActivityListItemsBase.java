package com.alrelor.GoMeals.gomealsdb;

import com.norvotro.itskit.ITSEntity;

public abstract class ActivityListItemsBase extends ITSEntity
{
    protected Long id;
    protected String name;
    /**
     * The count is held as text, so sorting or summing it needs parsing first.
     */
    protected String activityCount;

    public ActivityListItemsBase() {
    }

    public ActivityListItemsBase(Long id) {
        this.id = id;
    }

    public ActivityListItemsBase(Long id, String name, String activityCount) {
        this.id = id;
        this.name = name;
        this.activityCount = activityCount;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActivityCount() {
        return this.activityCount;
    }

    public void setActivityCount(String activityCount) {
        this.activityCount = activityCount;
    }

    public void onBeforeSave() {
    }

    /**
     * Overwrites only the fields that are non-null in entity. A null never clears an existing
     * value, and a null entity throws.
     */
    public void updateNotNull(ActivityListItems entity) {
        if (entity.id != null) {
            this.id = entity.id;
        }
        if (entity.name != null) {
            this.name = entity.name;
        }
        if (entity.activityCount != null) {
            this.activityCount = entity.activityCount;
        }
    }
}
