package com.alrelor.GoMeals.gomealsdb;

public class FoodUOM extends FoodUOMBase
{
    public FoodUOM() {
    }

    public FoodUOM(Long id) {
        super(id);
    }

    /**
     * isDeleted is an Integer flag; the arguments pass to FoodUOMBase unchanged.
     */
    public FoodUOM(Long id, String name, Integer isDeleted) {
        super(id, name, isDeleted);
    }
}
