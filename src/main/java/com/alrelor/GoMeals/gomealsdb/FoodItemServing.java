package com.alrelor.GoMeals.gomealsdb;

public class FoodItemServing extends FoodItemServingBase
{
    public FoodItemServing() {
    }

    public FoodItemServing(Long id) {
        super(id);
    }

    /**
     * isDeleted comes last here, after the nutrients, unlike FoodItem, where it follows id.
     */
    public FoodItemServing(Long id, Long foodItemId, Long foodUomId, Integer quantity, Float calories, Float carbs, Float protein, Float fat, Float satfat, Float fiber, Float sugar, Float sodium, Integer isDeleted) {
        super(id, foodItemId, foodUomId, quantity, calories, carbs, protein, fat, satfat, fiber, sugar, sodium, isDeleted);
    }
}
