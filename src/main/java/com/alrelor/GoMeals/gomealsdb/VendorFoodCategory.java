/*
 * Concrete vendor-to-food-category record; every constructor with arguments only forwards them to
 * VendorFoodCategoryBase.
 */
package com.alrelor.GoMeals.gomealsdb;

public class VendorFoodCategory extends VendorFoodCategoryBase {

    /**
    * Constructors
    */
    public VendorFoodCategory() {
    }


    public VendorFoodCategory(Long id) {
        super(id);
    }

    public VendorFoodCategory(Long id, Long vendorId, Long foodCategoryId, Integer isDeleted) {
        super(id, vendorId, foodCategoryId, isDeleted);
    }
}
