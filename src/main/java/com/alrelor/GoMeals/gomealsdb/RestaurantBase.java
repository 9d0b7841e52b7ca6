/*
 * Holds one restaurant record as nullable fields: an id, a name, three category id slots and a
 * deletion marker, each with a plain getter and setter. Constructors set no field, only the id, or
 * every field at once. updateNotNull merges another Restaurant into this one field by field, so a
 * partly filled object can patch an already filled one. onBeforeSave does nothing here.
 */
package com.alrelor.GoMeals.gomealsdb;

public abstract class RestaurantBase extends com.norvotro.itskit.ITSEntity {

    protected Long id;
    protected String name;
    /**
     * Three separate nullable slots, so a restaurant carries at most three category ids and an
     * unused slot stays null.
     */
    protected Long restaurantCategoryId1;
    protected Long restaurantCategoryId2;
    protected Long restaurantCategoryId3;
    /**
     * Nullable Integer: updateNotNull skips it only when null, so a value of 0 is still copied
     * across.
     */
    protected Integer isDeleted;

    /**
    * Constructors
    */
    public RestaurantBase() {
    }


    public RestaurantBase(Long id) {
        this.id = id;
    }

    public RestaurantBase(Long id, String name, Long restaurantCategoryId1, Long restaurantCategoryId2, Long restaurantCategoryId3, Integer isDeleted) {
        this.id = id;
        this.name = name;
        this.restaurantCategoryId1 = restaurantCategoryId1;
        this.restaurantCategoryId2 = restaurantCategoryId2;
        this.restaurantCategoryId3 = restaurantCategoryId3;
        this.isDeleted = isDeleted;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getRestaurantCategoryId1() {
        return this.restaurantCategoryId1;
    }

    public void setRestaurantCategoryId1(Long restaurantCategoryId1) {
        this.restaurantCategoryId1 = restaurantCategoryId1;
    }

    public Long getRestaurantCategoryId2() {
        return this.restaurantCategoryId2;
    }

    public void setRestaurantCategoryId2(Long restaurantCategoryId2) {
        this.restaurantCategoryId2 = restaurantCategoryId2;
    }

    public Long getRestaurantCategoryId3() {
        return this.restaurantCategoryId3;
    }

    public void setRestaurantCategoryId3(Long restaurantCategoryId3) {
        this.restaurantCategoryId3 = restaurantCategoryId3;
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
    public void updateNotNull(Restaurant aRestaurant) {
        // A null argument throws NullPointerException on this first read. A non-null source id
        // overwrites this object's id too. Null source fields are skipped, so this method can
        // never clear a field; for example a source with only name "Grill" set changes just the
        // name and leaves all three category ids as they were.
        if (aRestaurant.id != null) {
            this.id = aRestaurant.id;
        }
        if (aRestaurant.name != null) {
            this.name = aRestaurant.name;
        }
        if (aRestaurant.restaurantCategoryId1 != null) {
            this.restaurantCategoryId1 = aRestaurant.restaurantCategoryId1;
        }
        if (aRestaurant.restaurantCategoryId2 != null) {
            this.restaurantCategoryId2 = aRestaurant.restaurantCategoryId2;
        }
        if (aRestaurant.restaurantCategoryId3 != null) {
            this.restaurantCategoryId3 = aRestaurant.restaurantCategoryId3;
        }
        if (aRestaurant.isDeleted != null) {
            this.isDeleted = aRestaurant.isDeleted;
        }
    }

    /**
    * Pre-save hook
    */
    public void onBeforeSave() {
    }
}
