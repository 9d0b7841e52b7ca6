/*
 * Concrete record pairing a menu category id with a restaurant id, plus a deletion marker; every
 * constructor with arguments only forwards them to RestaurantMenuCategoryBase.
 */
package com.alrelor.GoMeals.gomealsdb;

public class RestaurantMenuCategory extends RestaurantMenuCategoryBase {

    /**
    * Constructors
    */
    public RestaurantMenuCategory() {
    }


    public RestaurantMenuCategory(Long id) {
        super(id);
    }

    public RestaurantMenuCategory(Long id, Long menuCategoryId, Long restaurantId, Integer isDeleted) {
        super(id, menuCategoryId, restaurantId, isDeleted);
    }
}
