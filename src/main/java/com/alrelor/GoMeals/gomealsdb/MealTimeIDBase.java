/*
 * Holds a meal time row as an id and a text value, with the usual three constructors and
 * accessors. updateNotNull merges another MealTimeID into it.
 */
package com.alrelor.GoMeals.gomealsdb;

import com.norvotro.itskit.ITSEntity;

/**
 * Holds a meal time lookup row: its id and the meal time as text.
 */
public abstract class MealTimeIDBase extends ITSEntity
{
    protected Long id;
    /**
     * Plain text with no format enforced. It is compared and stored exactly as given.
     */
    protected String mealTime;

    public MealTimeIDBase() {
    }

    public MealTimeIDBase(Long id) {
        this.id = id;
    }

    public MealTimeIDBase(Long id, String mealTime) {
        this.id = id;
        this.mealTime = mealTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMealTime() {
        return this.mealTime;
    }

    public void setMealTime(String mealTime) {
        this.mealTime = mealTime;
    }

    /**
     * It is empty here, so it changes nothing before a save.
     */
    public void onBeforeSave() {
    }

    /**
     * Copies each non-null field of entity onto this object; a null never clears a value.
     */
    public void updateNotNull(MealTimeID entity) {
        if (entity.id != null) {
            this.id = entity.id;
        }
        // Example: an entity whose mealTime is null leaves the current text, and an empty string
        // replaces it.
        if (entity.mealTime != null) {
            this.mealTime = entity.mealTime;
        }
    }
}
