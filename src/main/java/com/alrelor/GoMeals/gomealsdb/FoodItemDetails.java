package com.alrelor.GoMeals.gomealsdb;

public class FoodItemDetails extends FoodItemDetailsBase
{
    public FoodItemDetails() {
    }

    public FoodItemDetails(Long id) {
        super(id);
    }

    /**
     * Fifteen arguments are forwarded by position. The eight nutrient Floats are adjacent, so
     * swapping two of them still compiles.
     */
    public FoodItemDetails(Long id, Long foodItemId, String foodItemName, Long foodUomId, String foodUomName, Integer quantity, Float calories, Float carbs, Float protein, Float fat, Float satfat, Float fiber, Float sugar, Float sodium, String brandName) {
        super(id, foodItemId, foodItemName, foodUomId, foodUomName, quantity, calories, carbs, protein, fat, satfat, fiber, sugar, sodium, brandName);
    }
}
