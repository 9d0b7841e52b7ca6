/*
 * Concrete subclass that adds nothing to UserActivityDayItemBase. Its fields, accessors and the
 * null-skipping updateNotNull merge all live there, and each constructor hands its arguments over
 * unchanged.
 */
package com.alrelor.GoMeals.userdb;

public class UserActivityDayItem extends com.alrelor.GoMeals.userdb.UserActivityDayItemBase {

    public UserActivityDayItem() {
        super();
    }

    public UserActivityDayItem(Long id) {
        super(id);
    }

    /**
     * Takes twenty values in a fixed order. id and activityCategoryId are Long, duration is
     * Integer and caloriesBurnt is Float, while most of the rest are String, so a swapped pair of
     * String ids still compiles.
     */
    public UserActivityDayItem(Long id, String guid, String name, Integer duration, Float caloriesBurnt, String logTime, String activityTypeSource, String userActivityDayId, String activityTypeId, String activityIntensityId, Long activityCategoryId, String parentActivityDayId, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, Integer status, String jobId, Integer isDeleted) {
        super(id, guid, name, duration, caloriesBurnt, logTime, activityTypeSource, userActivityDayId, activityTypeId, activityIntensityId, activityCategoryId, parentActivityDayId, syncDate, createdDate, createdBy, updatedDate, updatedBy, status, jobId, isDeleted);
    }
}
