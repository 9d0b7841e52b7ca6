/*
 * Holds a unit name and a deletion flag as nullable values, with the usual three constructors and
 * accessors. updateNotNull merges another FoodUOM into it, copying only the fields that are set.
 */
package com.alrelor.GoMeals.gomealsdb;

import com.norvotro.itskit.ITSEntity;

/**
 * A unit of measure with an Integer isDeleted flag.
 */
public abstract class FoodUOMBase extends ITSEntity
{
    protected Long id;
    protected String name;
    /**
     * No range check is made, so any Integer, including null, is stored.
     */
    protected Integer isDeleted;

    public FoodUOMBase() {
    }

    public FoodUOMBase(Long id) {
        this.id = id;
    }

    public FoodUOMBase(Long id, String name, Integer isDeleted) {
        this.id = id;
        this.name = name;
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

    public Integer getIsDeleted() {
        return this.isDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * It is empty here, so it changes nothing before a save.
     */
    public void onBeforeSave() {
    }

    /**
     * Copies each non-null field of entity onto this object; a null never clears a value.
     */
    public void updateNotNull(FoodUOM entity) {
        if (entity.id != null) {
            this.id = entity.id;
        }
        if (entity.name != null) {
            this.name = entity.name;
        }
        // Example: entity.isDeleted 0 overwrites a current 1, while null keeps the 1.
        if (entity.isDeleted != null) {
            this.isDeleted = entity.isDeleted;
        }
    }
}
