package com.alrelor.GoMeals.gomealsdb;

/**
 * Adds no state; activityCategoryId is passed straight through to ActivityTypeBase.
 */
public class ActivityType extends ActivityTypeBase
{
    public ActivityType() {
    }

    public ActivityType(Long id) {
        super(id);
    }

    public ActivityType(Long id, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, String name, Long activityCategoryId) {
        super(id, syncDate, createdDate, createdBy, updatedDate, updatedBy, name, activityCategoryId);
    }
}
