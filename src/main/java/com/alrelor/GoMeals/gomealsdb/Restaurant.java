package com.alrelor.GoMeals.gomealsdb;

public class Restaurant extends RestaurantBase
{
    public Restaurant() {
    }

    public Restaurant(Long id) {
        super(id);
    }

    /**
     * Three fixed category id slots; none of them is checked for null or for duplicates.
     */
    public Restaurant(Long id, String name, Long restaurantCategoryId1, Long restaurantCategoryId2, Long restaurantCategoryId3, Integer isDeleted) {
        super(id, name, restaurantCategoryId1, restaurantCategoryId2, restaurantCategoryId3, isDeleted);
    }
}
