/*
 * Plain holder that a caller fills through the setters and reads back through the getters; nothing
 * here checks or derives a field, so a row holds exactly what was set.
 */
package com.alrelor.GoMeals.social;

/**
 * One row of the share list: a meal (mealName, totalFoodItems) in the "Food" section or an
 * activity (activityName, minutes) in the "Activity" section, with its calories. A section's last
 * row is named "Total". source is one of GlobalConstants' SOURCE_TYPE_* values.
 */
public class SocialShareData {

    private String mealName;
    private String activityName;
    /**
     * An int, so a row whose source was never set reads 0.
     */
    private int source;
    /**
     * Held as text and never parsed here, so the caller computes any total before setting it.
     */
    private String calories;
    /**
     * Used on meal rows; an activity row that never sets it reads 0.
     */
    private int totalFoodItems;
    /**
     * The duration as shown, such as "1 HOUR 15 MINUTES".
     */
    private String minutes;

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

    public int getTotalFoodItems() {
        return totalFoodItems;
    }

    public void setTotalFoodItems(int totalFoodItems) {
        this.totalFoodItems = totalFoodItems;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }
}
