package com.alrelor.GoMeals.gomealsdb;

import com.norvotro.itskit.ITSEntity;

/**
 * Combines a food item with a unit of measure. Each id is kept beside a copied name, and nothing
 * here keeps the two in step.
 */
public abstract class FoodItemDetailsBase extends ITSEntity
{
    protected Long id;
    protected Long foodItemId;
    protected String foodItemName;
    protected Long foodUomId;
    protected String foodUomName;
    /**
     * quantity is an Integer, so fractional amounts cannot be stored, while the nutrient values
     * are Floats.
     */
    protected Integer quantity;
    /**
     * These boxed Floats may be null, and unboxing a null in arithmetic throws
     * NullPointerException, so check each one before summing.
     */
    protected Float calories;
    protected Float carbs;
    protected Float protein;
    protected Float fat;
    protected Float satfat;
    protected Float fiber;
    protected Float sugar;
    protected Float sodium;
    protected String brandName;

    public FoodItemDetailsBase() {
    }

    /**
     * Every field except id stays null, including all of the nutrients.
     */
    public FoodItemDetailsBase(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned by position. calories through sodium are all Float, so a reordered
     * call still compiles.
     */
    public FoodItemDetailsBase(Long id, Long foodItemId, String foodItemName, Long foodUomId, String foodUomName, Integer quantity, Float calories, Float carbs, Float protein, Float fat, Float satfat, Float fiber, Float sugar, Float sodium, String brandName) {
        this.id = id;
        this.foodItemId = foodItemId;
        this.foodItemName = foodItemName;
        this.foodUomId = foodUomId;
        this.foodUomName = foodUomName;
        this.quantity = quantity;
        this.calories = calories;
        this.carbs = carbs;
        this.protein = protein;
        this.fat = fat;
        this.satfat = satfat;
        this.fiber = fiber;
        this.sugar = sugar;
        this.sodium = sodium;
        this.brandName = brandName;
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

    public String getFoodItemName() {
        return this.foodItemName;
    }

    public void setFoodItemName(String foodItemName) {
        this.foodItemName = foodItemName;
    }

    public Long getFoodUomId() {
        return this.foodUomId;
    }

    public void setFoodUomId(Long foodUomId) {
        this.foodUomId = foodUomId;
    }

    public String getFoodUomName() {
        return this.foodUomName;
    }

    public void setFoodUomName(String foodUomName) {
        this.foodUomName = foodUomName;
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

    public String getBrandName() {
        return this.brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Empty; no totals are computed or checked here.
     */
    public void onBeforeSave() {
    }

    /**
     * Merges entity into this object: non-null fields overwrite, and null ones leave the current
     * value. A nutrient therefore cannot be reset to null through this method, but 0f is copied.
     * Example: entity{calories=120, fat=null} sets calories to 120 and keeps the existing fat. A
     * null entity throws NullPointerException.
     */
    public void updateNotNull(FoodItemDetails entity) {
        if (entity.id != null) {
            this.id = entity.id;
        }
        if (entity.foodItemId != null) {
            this.foodItemId = entity.foodItemId;
        }
        if (entity.foodItemName != null) {
            this.foodItemName = entity.foodItemName;
        }
        if (entity.foodUomId != null) {
            this.foodUomId = entity.foodUomId;
        }
        if (entity.foodUomName != null) {
            this.foodUomName = entity.foodUomName;
        }
        if (entity.quantity != null) {
            this.quantity = entity.quantity;
        }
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
        if (entity.brandName != null) {
            this.brandName = entity.brandName;
        }
    }
}
