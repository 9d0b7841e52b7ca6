/*
 * Holds a menu category's id, name and isDeleted value on top of ITSEntity, with plain accessors
 * and a merge that copies only the set fields of another MenuCategory.
 */
package com.alrelor.GoMeals.gomealsdb;

import com.norvotro.itskit.ITSEntity;

/**
 * A restaurant menu category with an Integer isDeleted flag.
 */
public abstract class MenuCategoryBase extends ITSEntity
{
    protected Long id;
    protected String name;
    protected Integer isDeleted;

    public MenuCategoryBase() {
    }

    public MenuCategoryBase(Long id) {
        this.id = id;
    }

    public MenuCategoryBase(Long id, String name, Integer isDeleted) {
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
     * Does nothing here; the DAOs in this package call their entity's onBeforeSave at the start of
     * bindValues, before any getter is read.
     */
    public void onBeforeSave() {
    }

    /**
     * Copies each non-null field of entity onto this object; a null never clears a value.
     */
    public void updateNotNull(MenuCategory entity) {
        // entity must not be null, or this first field read throws NullPointerException; each
        // field is checked on its own, so an entity with only name set changes just this object's
        // name.
        if (entity.id != null) {
            this.id = entity.id;
        }
        if (entity.name != null) {
            this.name = entity.name;
        }
        if (entity.isDeleted != null) {
            this.isDeleted = entity.isDeleted;
        }
    }
}
