package com.alrelor.GoMeals.gomealsdb;

public class MenuCategory extends MenuCategoryBase
{
    public MenuCategory() {
    }

    public MenuCategory(Long id) {
        super(id);
    }

    /**
     * Same shape as FoodUOM: an id, a name and an Integer isDeleted flag.
     */
    public MenuCategory(Long id, String name, Integer isDeleted) {
        super(id, name, isDeleted);
    }
}
