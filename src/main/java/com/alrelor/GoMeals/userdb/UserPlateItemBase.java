package com.alrelor.GoMeals.userdb;

import com.norvotro.itskit.ITSEntity;

/**
 * One food on a plate, with the nutrients of the amount eaten.
 */
public abstract class UserPlateItemBase
        extends ITSEntity {

    protected Long id;

    protected String guid;

    protected String name;

    protected Integer calories;

    protected Integer carbs;

    protected Integer protein;

    protected Integer fat;

    protected Integer sugar;

    protected Integer sodium;

    protected Integer satfat;

    protected Integer fiber;

    protected Float quantity;

    protected String uom;

    protected String foodItemSource;

    protected String userPlateId;

    protected String foodItemId;

    protected Long foodItemUomId;

    protected String userMealTypeId;

    protected String parentUserPlateId;

    protected String syncDate;

    protected String createdDate;

    protected String createdBy;

    protected String updatedDate;

    protected String updatedBy;

    protected Integer status;

    protected String jobId;

    protected Integer isDeleted;


    public UserPlateItemBase() {
    }

    public UserPlateItemBase(Long id) {
        this.id = id;
    }

    public UserPlateItemBase(Long id, String guid, String name, Integer calories, Integer carbs, Integer protein, Integer fat, Integer sugar, Integer sodium, Integer satfat, Integer fiber, Float quantity, String uom, String foodItemSource, String userPlateId, String foodItemId, Long foodItemUomId, String userMealTypeId, String parentUserPlateId, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, Integer status, String jobId, Integer isDeleted) {
        this.id = id;
        this.guid = guid;
        this.name = name;
        this.calories = calories;
        this.carbs = carbs;
        this.protein = protein;
        this.fat = fat;
        this.sugar = sugar;
        this.sodium = sodium;
        this.satfat = satfat;
        this.fiber = fiber;
        this.quantity = quantity;
        this.uom = uom;
        this.foodItemSource = foodItemSource;
        this.userPlateId = userPlateId;
        this.foodItemId = foodItemId;
        this.foodItemUomId = foodItemUomId;
        this.userMealTypeId = userMealTypeId;
        this.parentUserPlateId = parentUserPlateId;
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

    public Integer getCalories() {
        return calories;
    }

    public void setCalories(Integer calories) {
        this.calories = calories;
    }

    public Integer getCarbs() {
        return carbs;
    }

    public void setCarbs(Integer carbs) {
        this.carbs = carbs;
    }

    public Integer getProtein() {
        return protein;
    }

    public void setProtein(Integer protein) {
        this.protein = protein;
    }

    public Integer getFat() {
        return fat;
    }

    public void setFat(Integer fat) {
        this.fat = fat;
    }

    public Integer getSugar() {
        return sugar;
    }

    public void setSugar(Integer sugar) {
        this.sugar = sugar;
    }

    public Integer getSodium() {
        return sodium;
    }

    public void setSodium(Integer sodium) {
        this.sodium = sodium;
    }

    public Integer getSatfat() {
        return satfat;
    }

    public void setSatfat(Integer satfat) {
        this.satfat = satfat;
    }

    public Integer getFiber() {
        return fiber;
    }

    public void setFiber(Integer fiber) {
        this.fiber = fiber;
    }

    public Float getQuantity() {
        return quantity;
    }

    public void setQuantity(Float quantity) {
        this.quantity = quantity;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public String getFoodItemSource() {
        return foodItemSource;
    }

    public void setFoodItemSource(String foodItemSource) {
        this.foodItemSource = foodItemSource;
    }

    public String getUserPlateId() {
        return userPlateId;
    }

    public void setUserPlateId(String userPlateId) {
        this.userPlateId = userPlateId;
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

    public String getUserMealTypeId() {
        return userMealTypeId;
    }

    public void setUserMealTypeId(String userMealTypeId) {
        this.userMealTypeId = userMealTypeId;
    }

    public String getParentUserPlateId() {
        return parentUserPlateId;
    }

    public void setParentUserPlateId(String parentUserPlateId) {
        this.parentUserPlateId = parentUserPlateId;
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
     * Copies every non-null field of other into this one; null fields leave ours unchanged.
     */
    public void updateNotNull(UserPlateItem other) {
        if (other.id != null) {
            this.id = other.id;
        }
        if (other.guid != null) {
            this.guid = other.guid;
        }
        if (other.name != null) {
            this.name = other.name;
        }
        if (other.calories != null) {
            this.calories = other.calories;
        }
        if (other.carbs != null) {
            this.carbs = other.carbs;
        }
        if (other.protein != null) {
            this.protein = other.protein;
        }
        if (other.fat != null) {
            this.fat = other.fat;
        }
        if (other.sugar != null) {
            this.sugar = other.sugar;
        }
        if (other.sodium != null) {
            this.sodium = other.sodium;
        }
        if (other.satfat != null) {
            this.satfat = other.satfat;
        }
        if (other.fiber != null) {
            this.fiber = other.fiber;
        }
        if (other.quantity != null) {
            this.quantity = other.quantity;
        }
        if (other.uom != null) {
            this.uom = other.uom;
        }
        if (other.foodItemSource != null) {
            this.foodItemSource = other.foodItemSource;
        }
        if (other.userPlateId != null) {
            this.userPlateId = other.userPlateId;
        }
        if (other.foodItemId != null) {
            this.foodItemId = other.foodItemId;
        }
        if (other.foodItemUomId != null) {
            this.foodItemUomId = other.foodItemUomId;
        }
        if (other.userMealTypeId != null) {
            this.userMealTypeId = other.userMealTypeId;
        }
        if (other.parentUserPlateId != null) {
            this.parentUserPlateId = other.parentUserPlateId;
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

    public void onBeforeSave() {
    }
}
