/*
 * Holds one user-defined activity type as it travels in JSON, with Jackson field annotations
 * binding each field to a wire key that can differ from the Java name. Its client-side key,
 * category, name, timestamps and soft-delete flag sit beside a nested list of custom intensity
 * objects. Each instance is one element of the custom type group in UserActivityObject. Unknown
 * keys are skipped, and absent keys leave fields at their Java defaults: null for the strings and
 * the list, 0 for the ints.
 */
package com.alrelor.GoMeals.WebService.Activity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * ignoreUnknown lets the payload carry extra keys without deserialization failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserActivityCustomTypeObject {
    /**
     * The annotation, not the field or getter name, decides the wire key, so renaming this field
     * leaves the JSON unchanged.
     */
    @JsonProperty("ClientEntityPrimaryKey")
    private String activivtyTypeId;
    @JsonProperty("ActivityCategoryId")
    private int categoryId;
    /**
     * Stays null when the key is missing, so code that loops over it must check for null first.
     */
    @JsonProperty("UserActivityCustomIntensityList")
    private List<UserActivityCustomIntensityObject> clientUserActivityIntensityList;
    @JsonProperty("CreatedDate")
    private String createdDate;
    /**
     * The soft-delete marker is an int rather than a boolean, holding the 0/1 form that the
     * boolean setter below produces.
     */
    @JsonProperty("IsDeleted")
    private int isDeleted;
    @JsonProperty("Name")
    private String name;
    @JsonProperty("SyncDate")
    private String syncDate;
    @JsonProperty("UpdatedDate")
    private String updatedDate;

    public UserActivityCustomTypeObject() {
    }

    public List<UserActivityCustomIntensityObject> getClientUserActivityIntensityList() {
        return clientUserActivityIntensityList;
    }

    public void setClientUserActivityIntensityList(List<UserActivityCustomIntensityObject> clientUserActivityIntensityList) {
        this.clientUserActivityIntensityList = clientUserActivityIntensityList;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getactivivtyTypeId() {
        return activivtyTypeId;
    }

    public void setActivivtyTypeId(String activivtyTypeId) {
        this.activivtyTypeId = activivtyTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    /**
     * Converts the boolean into the stored form: true gives 1 and false gives 0.
     */
    public void setIsDeleted(boolean isDeleted) {
        if (isDeleted){
            this.isDeleted = 1;
        }
        else {
            this.isDeleted = 0;
        }
    }

    /**
     * Stores the value unchanged, so anything other than 0 or 1 reaches getIsDeleted as given.
     */
    public void setIsDeletedInteger(int isDeleted) {
        this.isDeleted = isDeleted;
    }
}
