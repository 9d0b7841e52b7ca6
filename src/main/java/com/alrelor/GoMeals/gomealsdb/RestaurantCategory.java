/*
 * Concrete restaurant category entity that adds nothing and passes each constructor's arguments
 * straight to RestaurantCategoryBase.
 */
package com.alrelor.GoMeals.gomealsdb;

public class RestaurantCategory extends RestaurantCategoryBase {

    /**
    * Constructors
    */
    public RestaurantCategory() {
    }


    public RestaurantCategory(Long id) {
        super(id);
    }

    public RestaurantCategory(Long id, String name) {
        super(id, name);
    }
}
