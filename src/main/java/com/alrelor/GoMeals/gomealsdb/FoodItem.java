package com.alrelor.GoMeals.gomealsdb;

public class FoodItem extends FoodItemBase
{
    public FoodItem() {
    }

    public FoodItem(Long id) {
        super(id);
    }

    /**
     * isDeleted is an Integer, not a boolean; all arguments go to FoodItemBase unchanged.
     */
    public FoodItem(Long id, Integer isDeleted, String name, String source, String intouchRanking, Integer ranking, Long restaurantMenuCategoryId, Long vendorFoodCategoryId) {
        super(id, isDeleted, name, source, intouchRanking, ranking, restaurantMenuCategoryId, vendorFoodCategoryId);
    }
}
