/*
 * Concrete entity for one item on a plate, carrying nutrient counts, quantity, unit and link
 * values; each constructor forwards to UserPlateItemBase.
 */
package com.alrelor.GoMeals.userdb;

public class UserPlateItem
        extends UserPlateItemBase {

    public UserPlateItem() {
    }

    public UserPlateItem(Long id) {
        super(id);
    }

    /**
     * Nutrients are passed as calories, carbs, protein, fat, sugar, sodium, satfat, fiber. This
     * differs from UserCustomItem, where satfat and fiber come before sugar and sodium, so do not
     * copy argument lists between the two.
     */
    public UserPlateItem(Long id, String guid, String name, Integer calories, Integer carbs, Integer protein, Integer fat, Integer sugar, Integer sodium, Integer satfat, Integer fiber, Float quantity, String uom, String foodItemSource, String userPlateId, String foodItemId, Long foodItemUomId, String userMealTypeId, String parentUserPlateId, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, Integer status, String jobId, Integer isDeleted) {
        super(id, guid, name, calories, carbs, protein, fat, sugar, sodium, satfat, fiber, quantity, uom, foodItemSource, userPlateId, foodItemId, foodItemUomId, userMealTypeId, parentUserPlateId, syncDate, createdDate, createdBy, updatedDate, updatedBy, status, jobId, isDeleted);
    }
}
