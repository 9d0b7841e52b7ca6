package com.alrelor.GoMeals.gomealsdb;

public class FoodCategory extends FoodCategoryBase
{
    public FoodCategory() {
    }

    public FoodCategory(Long id) {
        super(id);
    }

    /**
     * parentId is forwarded as given, and a null is passed on without any check.
     */
    public FoodCategory(Long id, String name, Long parentId) {
        super(id, name, parentId);
    }
}
