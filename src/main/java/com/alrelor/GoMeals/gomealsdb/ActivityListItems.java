package com.alrelor.GoMeals.gomealsdb;

/**
 * No added state; the constructors forward to ActivityListItemsBase unchanged.
 */
public class ActivityListItems extends ActivityListItemsBase
{
    public ActivityListItems() {
    }

    public ActivityListItems(Long id) {
        super(id);
    }

    public ActivityListItems(Long id, String name, String activityCount) {
        super(id, name, activityCount);
    }
}
