/*
 * Concrete entity for a custom item record with a name, quantity, unit, brand and nutrient counts;
 * each constructor passes its arguments unchanged to UserCustomItemBase.
 */
package com.alrelor.GoMeals.userdb;

public class UserCustomItem
        extends UserCustomItemBase {

    public UserCustomItem() {
    }

    public UserCustomItem(Long id) {
        super(id);
    }

    /**
     * Nutrients are passed in the order calories, carbs, protein, fat, satfat, fiber, sugar,
     * sodium. Swapping two Integer arguments compiles without error.
     */
    public UserCustomItem(Long id, String guid, String name, String userProfileId, Float quantity, String uom, Integer calories, Integer carbs, Integer protein, Integer fat, Integer satfat, Integer fiber, Integer sugar, Integer sodium, String brand, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, Integer status, String jobId, Integer isDeleted) {
        super(id, guid, name, userProfileId, quantity, uom, calories, carbs, protein, fat, satfat, fiber, sugar, sodium, brand, syncDate, createdDate, createdBy, updatedDate, updatedBy, status, jobId, isDeleted);
    }
}
