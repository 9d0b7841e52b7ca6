/*
 * Holds one pairing of a menu category id and a restaurant id, with its own id and a deletion
 * marker, all nullable and exposed through plain getters and setters. Constructors set nothing,
 * only the id, or all four fields. updateNotNull patches this object from another
 * RestaurantMenuCategory, copying only fields the source has set. onBeforeSave does nothing here.
 */
package com.alrelor.GoMeals.gomealsdb;

public abstract class RestaurantMenuCategoryBase extends com.norvotro.itskit.ITSEntity {

    protected Long id;
    /**
     * Only raw ids are stored, not the related objects, and nothing in this class checks that they
     * match anything.
     */
    protected Long menuCategoryId;
    protected Long restaurantId;
    protected Integer isDeleted;

    /**
    * Constructors
    */
    public RestaurantMenuCategoryBase() {
    }


    public RestaurantMenuCategoryBase(Long id) {
        this.id = id;
    }

    public RestaurantMenuCategoryBase(Long id, Long menuCategoryId, Long restaurantId, Integer isDeleted) {
        this.id = id;
        this.menuCategoryId = menuCategoryId;
        this.restaurantId = restaurantId;
        this.isDeleted = isDeleted;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMenuCategoryId() {
        return this.menuCategoryId;
    }

    public void setMenuCategoryId(Long menuCategoryId) {
        this.menuCategoryId = menuCategoryId;
    }

    public Long getRestaurantId() {
        return this.restaurantId;
    }

    public void setRestaurantId(Long restaurantId) {
        this.restaurantId = restaurantId;
    }

    public Integer getIsDeleted() {
        return this.isDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
    * copies every non-null field of the given object into this one
    */
    public void updateNotNull(RestaurantMenuCategory aRestaurantMenuCategory) {
        // Throws NullPointerException if the argument is null. Each field is copied only when the
        // source value is non-null, id included; for example a source holding just isDeleted = 1
        // changes that marker and leaves menuCategoryId and restaurantId untouched. A field
        // therefore cannot be reset to null through this method, only through its setter.
        if (aRestaurantMenuCategory.id != null) {
            this.id = aRestaurantMenuCategory.id;
        }
        if (aRestaurantMenuCategory.menuCategoryId != null) {
            this.menuCategoryId = aRestaurantMenuCategory.menuCategoryId;
        }
        if (aRestaurantMenuCategory.restaurantId != null) {
            this.restaurantId = aRestaurantMenuCategory.restaurantId;
        }
        if (aRestaurantMenuCategory.isDeleted != null) {
            this.isDeleted = aRestaurantMenuCategory.isDeleted;
        }
    }

    /**
    * Pre-save hook
    */
    public void onBeforeSave() {
    }
}
