/*
 * Maps one custom intensity row to and from JSON. The row holds its own key (sent as
 * ClientEntityPrimaryKey and held as activityIntensityId) and the id of the custom type it belongs
 * to. It also holds a name, whole-number calories burned per hour and three date strings. Its
 * deleted flag is kept as an int with two setters.
 */
package com.alrelor.GoMeals.WebService.Activity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * User Activity Intensity object.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserActivityCustomIntensityObject {

    @JsonProperty("UserActivityCustomTypeId")
    private String activityTypeId;

    /**
     * The Java name differs from the key ClientEntityPrimaryKey; the accessors follow the Java
     * name.
     */
    @JsonProperty("ClientEntityPrimaryKey")
    private String activityIntensityId;

    @JsonProperty("Name")
    private String name;

    @JsonProperty("CaloriesBurnedPerHour")
    private int caloriesPerHour;

    @JsonProperty("CreatedDate")
    private String createdDate;

    @JsonProperty("SyncDate")
    private String syncDate;

    @JsonProperty("UpdatedDate")
    private String updatedDate;

    /**
     * The flag is kept as an int so it can be read as 0 or 1; see the two setters below.
     */
    @JsonProperty("IsDeleted")
    private int isDeleted;


    public int getCaloriesPerHour() {
        return caloriesPerHour;
    }

    public void setCaloriesPerHour(int caloriesPerHour) {
        this.caloriesPerHour = caloriesPerHour;
    }

    public String getActivityTypeId() {
        return activityTypeId;
    }

    public void setActivityTypeId(String activityTypeId) {
        this.activityTypeId = activityTypeId;
    }

    public String getActivityIntensityId() {
        return activityIntensityId;
    }

    public void setActivityIntensityId(String activityIntensityId) {
        this.activityIntensityId = activityIntensityId;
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
     * Maps a boolean to the stored int, so true gives 1 and false gives 0.
     */
    public void setIsDeleted(boolean deleted) {
        if (deleted){
            this.isDeleted = 1;
        } else {
            this.isDeleted = 0;
        }
    }
    /**
     * Stores the int unchanged with no range check, so a value of 2 reads back as 2.
     */
    public void setIsDeletedInteger(int deleted) {
        this.isDeleted = deleted;
    }
}
