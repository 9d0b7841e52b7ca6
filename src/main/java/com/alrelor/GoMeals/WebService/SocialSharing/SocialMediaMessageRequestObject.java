/*
 * Builds one message of a sharing request. The caller sets Source and then only the fields that
 * fit that kind of message, and Jackson writes the annotated fields as the JSON keys. No setter
 * checks that the fields match the Source.
 */
package com.alrelor.GoMeals.WebService.SocialSharing;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One message of SocialSharingPostRequest's "SocialMediaMessage" list. Source says what is
 * shared (GlobalConstants.SOURCE_TYPE_*: 0 meal, 1 total food, 2 activity, 3 total activity,
 * 4 restaurant); only the fields for that kind are set, and null fields are left out of the body.
 */
public class SocialMediaMessageRequestObject {

    /**
     * A primitive int, so it is always present in the body. If setSource is never called, the
     * message is sent with Source 0.
     */
    @JsonProperty("Source")
    private int source;

    /**
     * Calories and Minutes are strings, so they travel as JSON strings such as "250" rather than
     * as numbers. This class does no conversion.
     */
    @JsonProperty("Calories")
    private String calories;

    @JsonProperty("MealName")
    private String mealName;

    @JsonProperty("ActivityName")
    private String activityName;

    @JsonProperty("Minutes")
    private String minutes;

    /**
     * Written as a JSON array in list order; an empty list is sent as [].
     */
    @JsonProperty("Activities")
    private List<String> activities;

    /**
     * RestaurantName, City and State are used together for a restaurant message, and each one is
     * set separately.
     */
    @JsonProperty("RestaurantName")
    private String restaurantName;

    @JsonProperty("City")
    private String city;

    @JsonProperty("State")
    private String state;

    public SocialMediaMessageRequestObject() {
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public String getMealName() {
        return mealName;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public List<String> getActivities() {
        return activities;
    }

    public void setActivities(List<String> activities) {
        this.activities = activities;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
