/*
 * Holds the nutrition values of one serving in boxed types, so null marks a value that is unknown
 * or not set, and 0 is a real value. The three constructors build an empty row, an id-only row or
 * a full row. updateNotNull merges a partial FoodItemServing field by field.
 */
package com.alrelor.GoMeals.gomealsdb;

import com.norvotro.itskit.ITSEntity;

/**
 * Nutrition of one food item in one unit of measure, for the given quantity.
 */
public abstract class FoodItemServingBase extends ITSEntity
{
    protected Long id;
    protected Long foodItemId;
    /**
     * A serving is keyed by the pair of food item and unit of measure. Nothing here checks that
     * either id exists.
     */
    protected Long foodUomId;
    /**
     * An Integer, so a quantity of 0 or a negative quantity is stored without any check.
     */
    protected Integer quantity;
    /**
     * All the nutrient values are Float, about seven significant digits, and no unit conversion or
     * scaling happens here.
     */
    protected Float calories;
    protected Float carbs;
    protected Float protein;
    protected Float fat;
    protected Float satfat;
    protected Float fiber;
    protected Float sugar;
    protected Float sodium;
    /**
     * An Integer flag with no range check, unlike the 0/1 setter of the web settings object.
     */
    protected Integer isDeleted;

    public FoodItemServingBase() {
    }

    public FoodItemServingBase(Long id) {
        this.id = id;
    }

    /**
     * Takes all thirteen values in field order. Swapping two Float arguments would compile and
     * silently store the wrong nutrient.
     */
    public FoodItemServingBase(Long id, Long foodItemId, Long foodUomId, Integer quantity, Float calories, Float carbs, Float protein, Float fat, Float satfat, Float fiber, Float sugar, Float sodium, Integer isDeleted) {
        this.id = id;
        this.foodItemId = foodItemId;
        this.foodUomId = foodUomId;
        this.quantity = quantity;
        this.calories = calories;
        this.carbs = carbs;
        this.protein = protein;
        this.fat = fat;
        this.satfat = satfat;
        this.fiber = fiber;
        this.sugar = sugar;
        this.sodium = sodium;
        this.isDeleted = isDeleted;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFoodItemId() {
        return this.foodItemId;
    }

    public void setFoodItemId(Long foodItemId) {
        this.foodItemId = foodItemId;
    }

    public Long getFoodUomId() {
        return this.foodUomId;
    }

    public void setFoodUomId(Long foodUomId) {
        this.foodUomId = foodUomId;
    }

    public Integer getQuantity() {
        return this.quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Float getCalories() {
        return this.calories;
    }

    public void setCalories(Float calories) {
        this.calories = calories;
    }

    public Float getCarbs() {
        return this.carbs;
    }

    public void setCarbs(Float carbs) {
        this.carbs = carbs;
    }

    public Float getProtein() {
        return this.protein;
    }

    public void setProtein(Float protein) {
        this.protein = protein;
    }

    public Float getFat() {
        return this.fat;
    }

    public void setFat(Float fat) {
        this.fat = fat;
    }

    public Float getSatfat() {
        return this.satfat;
    }

    public void setSatfat(Float satfat) {
        this.satfat = satfat;
    }

    public Float getFiber() {
        return this.fiber;
    }

    public void setFiber(Float fiber) {
        this.fiber = fiber;
    }

    public Float getSugar() {
        return this.sugar;
    }

    public void setSugar(Float sugar) {
        this.sugar = sugar;
    }

    public Float getSodium() {
        return this.sodium;
    }

    public void setSodium(Float sodium) {
        this.sodium = sodium;
    }

    public Integer getIsDeleted() {
        return this.isDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * It is empty here, so nothing is recalculated before a save.
     */
    public void onBeforeSave() {
    }

    /**
     * Copies each non-null field of entity onto this object; a null never clears a value.
     */
    public void updateNotNull(FoodItemServing entity) {
        // The merge cannot clear a field: a field that is null in entity keeps this object's
        // value. To clear a field, call its setter with null.
        if (entity.id != null) {
            this.id = entity.id;
        }
        if (entity.foodItemId != null) {
            this.foodItemId = entity.foodItemId;
        }
        if (entity.foodUomId != null) {
            this.foodUomId = entity.foodUomId;
        }
        if (entity.quantity != null) {
            this.quantity = entity.quantity;
        }
        // Zero counts as set. Example: entity.calories 0.0f replaces 120.0f, while null leaves
        // 120.0f in place.
        if (entity.calories != null) {
            this.calories = entity.calories;
        }
        if (entity.carbs != null) {
            this.carbs = entity.carbs;
        }
        if (entity.protein != null) {
            this.protein = entity.protein;
        }
        if (entity.fat != null) {
            this.fat = entity.fat;
        }
        if (entity.satfat != null) {
            this.satfat = entity.satfat;
        }
        if (entity.fiber != null) {
            this.fiber = entity.fiber;
        }
        if (entity.sugar != null) {
            this.sugar = entity.sugar;
        }
        if (entity.sodium != null) {
            this.sodium = entity.sodium;
        }
        // An isDeleted of 0 in entity is also copied, so a merge can mark a deleted row as not
        // deleted.
        if (entity.isDeleted != null) {
            this.isDeleted = entity.isDeleted;
        }
    }
}
