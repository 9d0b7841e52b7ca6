/*
 * Holds one pairing of a vendor id and a food category id, with its own id and a deletion marker,
 * all nullable and exposed through plain getters and setters. Constructors set nothing, only the
 * id, or all four fields. updateNotNull patches this object from another VendorFoodCategory.
 * onBeforeSave does nothing here.
 */
package com.alrelor.GoMeals.gomealsdb;

public abstract class VendorFoodCategoryBase extends com.norvotro.itskit.ITSEntity {

    protected Long id;
    protected Long vendorId;
    protected Long foodCategoryId;
    /**
     * Nullable Integer: updateNotNull copies any non-null value, 0 included, and skips only null.
     */
    protected Integer isDeleted;

    /**
    * Constructors
    */
    public VendorFoodCategoryBase() {
    }


    public VendorFoodCategoryBase(Long id) {
        this.id = id;
    }

    public VendorFoodCategoryBase(Long id, Long vendorId, Long foodCategoryId, Integer isDeleted) {
        this.id = id;
        this.vendorId = vendorId;
        this.foodCategoryId = foodCategoryId;
        this.isDeleted = isDeleted;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getVendorId() {
        return this.vendorId;
    }

    public void setVendorId(Long vendorId) {
        this.vendorId = vendorId;
    }

    public Long getFoodCategoryId() {
        return this.foodCategoryId;
    }

    public void setFoodCategoryId(Long foodCategoryId) {
        this.foodCategoryId = foodCategoryId;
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
    public void updateNotNull(VendorFoodCategory aVendorFoodCategory) {
        // Throws NullPointerException if the argument is null. Each field, id included, is taken
        // from the source only when non-null; for example a source with vendorId 7 and all else
        // null sets vendorId to 7 and leaves foodCategoryId and isDeleted as they were. No field
        // can be cleared to null this way.
        if (aVendorFoodCategory.id != null) {
            this.id = aVendorFoodCategory.id;
        }
        if (aVendorFoodCategory.vendorId != null) {
            this.vendorId = aVendorFoodCategory.vendorId;
        }
        if (aVendorFoodCategory.foodCategoryId != null) {
            this.foodCategoryId = aVendorFoodCategory.foodCategoryId;
        }
        if (aVendorFoodCategory.isDeleted != null) {
            this.isDeleted = aVendorFoodCategory.isDeleted;
        }
    }

    /**
    * Pre-save hook
    */
    public void onBeforeSave() {
    }
}
