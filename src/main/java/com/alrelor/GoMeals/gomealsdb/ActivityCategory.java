package com.alrelor.GoMeals.gomealsdb;

/**
 * Adds nothing to ActivityCategoryBase; each constructor only passes its arguments through.
 */
public class ActivityCategory extends ActivityCategoryBase
{
    public ActivityCategory() {
    }

    public ActivityCategory(Long id) {
        super(id);
    }

    public ActivityCategory(Long id, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, String name) {
        super(id, syncDate, createdDate, createdBy, updatedDate, updatedBy, name);
    }
}
