/*
 * Holds a restaurant category's id and name, with accessors and a merge that takes only the
 * non-null fields of another RestaurantCategory.
 */
package com.alrelor.GoMeals.gomealsdb;

/**
 * Restaurant category with a name.
 */
public abstract class RestaurantCategoryBase extends com.norvotro.itskit.ITSEntity {

    protected Long id;
    protected String name;

    /**
    * Constructors
    */
    public RestaurantCategoryBase() {
    }


    public RestaurantCategoryBase(Long id) {
        this.id = id;
    }

    public RestaurantCategoryBase(Long id, String name) {
        this.id = id;
        this.name = name;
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

    /**
    * copies every non-null field of the given object into this one
    */
    public void updateNotNull(RestaurantCategory aRestaurantCategory) {
        // A null argument throws NullPointerException here; merging {id=null, name="X"} into
        // {id=5, name="Y"} gives {id=5, name="X"}, so the merge can set a field but never clear
        // one.
        if (aRestaurantCategory.id != null) {
            this.id = aRestaurantCategory.id;
        }
        if (aRestaurantCategory.name != null) {
            this.name = aRestaurantCategory.name;
        }
    }

    /**
    * Pre-save hook
    */
    public void onBeforeSave() {
    }
}
