/*
 * Holds a category name and the id of its parent, all as nullable boxed or String values.
 * updateNotNull merges another FoodCategory into it, field by field.
 */
package com.alrelor.GoMeals.gomealsdb;

import com.norvotro.itskit.ITSEntity;

/**
 * A food category with the id of its parent category; 0 marks a top-level category.
 */
public abstract class FoodCategoryBase extends ITSEntity
{
    protected Long id;
    protected String name;
    /**
     * It is a boxed Long, so null and 0 are different values here. This class gives neither of
     * them any meaning.
     */
    protected Long parentId;

    public FoodCategoryBase() {
    }

    public FoodCategoryBase(Long id) {
        this.id = id;
    }

    public FoodCategoryBase(Long id, String name, Long parentId) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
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

    public Long getParentId() {
        return this.parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    /**
     * It is empty here, so it changes nothing before a save.
     */
    public void onBeforeSave() {
    }

    /**
     * Copies each non-null field of entity onto this object; a null never clears a value.
     */
    public void updateNotNull(FoodCategory entity) {
        if (entity.id != null) {
            this.id = entity.id;
        }
        if (entity.name != null) {
            this.name = entity.name;
        }
        // A parentId of 0 is not null, so it overwrites the current parent. Example: 12 becomes 0.
        if (entity.parentId != null) {
            this.parentId = entity.parentId;
        }
    }
}
