package com.alrelor.GoMeals.gomealsdb;

import com.norvotro.itskit.ITSEntity;

/**
 * A food item record that refers to its categories by id only; no category object is held.
 */
public abstract class FoodItemBase extends ITSEntity
{
    protected Long id;
    /**
     * This is an Integer rather than a boolean, so it can also be null; updateNotNull then keeps
     * the old value.
     */
    protected Integer isDeleted;
    protected String name;
    protected String source;
    /**
     * This is a String, while ranking below is an Integer; the two are never compared or converted
     * here.
     */
    protected String intouchRanking;
    protected Integer ranking;
    protected Long restaurantMenuCategoryId;
    protected Long vendorFoodCategoryId;

    public FoodItemBase() {
    }

    /**
     * Only id is set; isDeleted and every other field stay null.
     */
    public FoodItemBase(Long id) {
        this.id = id;
    }

    public FoodItemBase(Long id, Integer isDeleted, String name, String source, String intouchRanking, Integer ranking, Long restaurantMenuCategoryId, Long vendorFoodCategoryId) {
        this.id = id;
        this.isDeleted = isDeleted;
        this.name = name;
        this.source = source;
        this.intouchRanking = intouchRanking;
        this.ranking = ranking;
        this.restaurantMenuCategoryId = restaurantMenuCategoryId;
        this.vendorFoodCategoryId = vendorFoodCategoryId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getIsDeleted() {
        return this.isDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIntouchRanking() {
        return this.intouchRanking;
    }

    public void setIntouchRanking(String intouchRanking) {
        this.intouchRanking = intouchRanking;
    }

    public Integer getRanking() {
        return this.ranking;
    }

    public void setRanking(Integer ranking) {
        this.ranking = ranking;
    }

    public Long getRestaurantMenuCategoryId() {
        return this.restaurantMenuCategoryId;
    }

    public void setRestaurantMenuCategoryId(Long restaurantMenuCategoryId) {
        this.restaurantMenuCategoryId = restaurantMenuCategoryId;
    }

    public Long getVendorFoodCategoryId() {
        return this.vendorFoodCategoryId;
    }

    public void setVendorFoodCategoryId(Long vendorFoodCategoryId) {
        this.vendorFoodCategoryId = vendorFoodCategoryId;
    }

    /**
     * Empty; nothing is derived or checked here.
     */
    public void onBeforeSave() {
    }

    /**
     * Copies the non-null fields of entity over this object's fields. A deleted flag of 0 is
     * non-null and is copied, but a null flag never resets a flag that is already set.
     */
    public void updateNotNull(FoodItem entity) {
        if (entity.id != null) {
            this.id = entity.id;
        }
        if (entity.isDeleted != null) {
            this.isDeleted = entity.isDeleted;
        }
        if (entity.name != null) {
            this.name = entity.name;
        }
        if (entity.source != null) {
            this.source = entity.source;
        }
        if (entity.intouchRanking != null) {
            this.intouchRanking = entity.intouchRanking;
        }
        if (entity.ranking != null) {
            this.ranking = entity.ranking;
        }
        if (entity.restaurantMenuCategoryId != null) {
            this.restaurantMenuCategoryId = entity.restaurantMenuCategoryId;
        }
        if (entity.vendorFoodCategoryId != null) {
            this.vendorFoodCategoryId = entity.vendorFoodCategoryId;
        }
    }
}
