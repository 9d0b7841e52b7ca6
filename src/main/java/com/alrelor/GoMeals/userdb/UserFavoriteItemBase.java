/*
 * Holds one favorite item as nullable wrapper fields, gives each a getter and setter, and merges
 * partial updates through updateNotNull. An instance is built with a constructor, then changed
 * through setters or by overlaying another instance's non-null values. Links to the list and the
 * food item are plain values, not object references. Nothing here checks that they point to
 * existing records. Dates are kept as text without parsing.
 */
package com.alrelor.GoMeals.userdb;

import com.norvotro.itskit.ITSEntity;

/**
 * Abstract, so only subclasses such as UserFavoriteItem can be created. Fields are protected so
 * that updateNotNull can read them from another instance.
 */
public abstract class UserFavoriteItemBase
        extends ITSEntity {

    /**
     * Key value; null until a constructor, setId or updateNotNull sets it.
     */
    protected Long id;

    protected String guid;

    protected String name;

    /**
     * Free-text String; no set of allowed values is checked here.
     */
    protected String source;

    /**
     * Float wrapper, so null means unset and fractional amounts such as 1.5 fit. No range check
     * rejects zero or negative values.
     */
    protected Float quantity;

    protected String userFavoriteListId;

    protected String foodItemId;

    /**
     * Unlike foodItemId, which is a String, this link is a Long. Neither value is checked against
     * other records.
     */
    protected Long foodItemUomId;

    protected String syncDate;

    protected String createdDate;

    protected String createdBy;

    protected String updatedDate;

    protected String updatedBy;

    protected Integer status;

    protected String jobId;

    protected Integer isDeleted;


    /**
     * Leaves every field null, so a later updateNotNull fills in only what its argument provides.
     */
    public UserFavoriteItemBase() {
    }

    public UserFavoriteItemBase(Long id) {
        this.id = id;
    }

    /**
     * Assigns each argument to the field of the same name with no checks or copying.
     */
    public UserFavoriteItemBase(Long id, String guid, String name, String source, Float quantity, String userFavoriteListId, String foodItemId, Long foodItemUomId, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, Integer status, String jobId, Integer isDeleted) {
        this.id = id;
        this.guid = guid;
        this.name = name;
        this.source = source;
        this.quantity = quantity;
        this.userFavoriteListId = userFavoriteListId;
        this.foodItemId = foodItemId;
        this.foodItemUomId = foodItemUomId;
        this.syncDate = syncDate;
        this.createdDate = createdDate;
        this.createdBy = createdBy;
        this.updatedDate = updatedDate;
        this.updatedBy = updatedBy;
        this.status = status;
        this.jobId = jobId;
        this.isDeleted = isDeleted;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Float getQuantity() {
        return quantity;
    }

    public void setQuantity(Float quantity) {
        this.quantity = quantity;
    }

    public String getUserFavoriteListId() {
        return userFavoriteListId;
    }

    public void setUserFavoriteListId(String userFavoriteListId) {
        this.userFavoriteListId = userFavoriteListId;
    }

    public String getFoodItemId() {
        return foodItemId;
    }

    public void setFoodItemId(String foodItemId) {
        this.foodItemId = foodItemId;
    }

    public Long getFoodItemUomId() {
        return foodItemUomId;
    }

    public void setFoodItemUomId(Long foodItemUomId) {
        this.foodItemUomId = foodItemUomId;
    }

    public String getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Copies each non-null field of other onto this instance and leaves the rest unchanged, so a
     * null in other never clears a value. Example: this.quantity is 1.0 and this.name is "Oats";
     * other has quantity 2.5 and a null name; afterwards quantity is 2.5 and name is still "Oats".
     * id is merged too, so a non-null other.id replaces this record's key. other must not be null.
     */
    public void updateNotNull(UserFavoriteItem other) {
        if (other.id != null) {
            this.id = other.id;
        }
        if (other.guid != null) {
            this.guid = other.guid;
        }
        if (other.name != null) {
            this.name = other.name;
        }
        if (other.source != null) {
            this.source = other.source;
        }
        if (other.quantity != null) {
            this.quantity = other.quantity;
        }
        if (other.userFavoriteListId != null) {
            this.userFavoriteListId = other.userFavoriteListId;
        }
        if (other.foodItemId != null) {
            this.foodItemId = other.foodItemId;
        }
        if (other.foodItemUomId != null) {
            this.foodItemUomId = other.foodItemUomId;
        }
        if (other.syncDate != null) {
            this.syncDate = other.syncDate;
        }
        if (other.createdDate != null) {
            this.createdDate = other.createdDate;
        }
        if (other.createdBy != null) {
            this.createdBy = other.createdBy;
        }
        if (other.updatedDate != null) {
            this.updatedDate = other.updatedDate;
        }
        if (other.updatedBy != null) {
            this.updatedBy = other.updatedBy;
        }
        if (other.status != null) {
            this.status = other.status;
        }
        if (other.jobId != null) {
            this.jobId = other.jobId;
        }
        if (other.isDeleted != null) {
            this.isDeleted = other.isDeleted;
        }
    }

    /**
     * Empty hook; neither this class nor UserFavoriteItem does any work here.
     */
    public void onBeforeSave() {
    }
}
