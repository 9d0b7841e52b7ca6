package com.alrelor.GoMeals.gomealsdb;

/**
 * Adds no state of its own; every constructor forwards its arguments unchanged to
 * ActivityIntensityBase.
 */
public class ActivityIntensity extends ActivityIntensityBase
{
    public ActivityIntensity() {
    }

    public ActivityIntensity(Long id) {
        super(id);
    }

    public ActivityIntensity(Long id, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, String name, String caloriesPerHour, Long activityTypeId, Float met) {
        super(id, syncDate, createdDate, createdBy, updatedDate, updatedBy, name, caloriesPerHour, activityTypeId, met);
    }
}
