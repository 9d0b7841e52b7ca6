package com.alrelor.GoMeals.gomealsdb;

public class MealTimeID extends MealTimeIDBase
{
    public MealTimeID() {
    }

    public MealTimeID(Long id) {
        super(id);
    }

    /**
     * mealTime is kept as a String, and no format is checked here.
     */
    public MealTimeID(Long id, String mealTime) {
        super(id, mealTime);
    }
}
