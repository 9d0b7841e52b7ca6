/*
 * Jackson mapping for one blood glucose day and its readings: ids and timestamps are plain text,
 * IsDeleted is an int flag, and the nested list holds BloodGlucoseItemObject entries. Two setters
 * write the flag, one mapping a boolean to 0 or 1 and one passing any int through.
 */
package com.alrelor.GoMeals.WebService.BloodGlucose;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One blood glucose day as it is sent and received. Unknown keys are skipped rather than failing
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BloodGlucoseDayObject {
    /**
     * The day's own id, sent under the client's primary-key name.
     */
    @JsonProperty("ClientEntityPrimaryKey")
    private String bloodGlucoseDayId;
    /**
     * The day key, "yyyy-MM-dd 00:00:00". Readings refer to it through their
     * UserBloodGlucoseDayMealDate, and days are matched by this exact text.
     */
    @JsonProperty("MealDate")
    private String mealDate;
    @JsonProperty("Name")
    private String name;
    /**
     * Created, updated and sync dates stay as text, so no date is parsed or checked here.
     */
    @JsonProperty("CreatedDate")
    private String createdDate;
    @JsonProperty("UpdatedDate")
    private String updatedDate;
    @JsonProperty("SyncDate")
    private String syncDate;
    /**
     * Held as an int (0 or 1), not a boolean, so it is written to JSON as a number.
     */
    @JsonProperty("IsDeleted")
    private int isDeleted;
    /**
     * The day's readings, nested under it on upload. The list stays null when the key is absent.
     */
    @JsonProperty("UserBloodGlucoseDayItemList")
    private List<BloodGlucoseItemObject> bloodGlucoseDayItemList;

    public BloodGlucoseDayObject() {
    }

    public String getBloodGlucoseDayId() {
        return bloodGlucoseDayId;
    }

    public void setBloodGlucoseDayId(String bloodGlucoseDayId) {
        this.bloodGlucoseDayId = bloodGlucoseDayId;
    }

    public String getMealDate() {
        return mealDate;
    }

    public void setMealDate(String mealDate) {
        this.mealDate = mealDate;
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

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }

    /**
     * 0 or 1 when only setIsDeleted(boolean) wrote it; after setIsDeletedInteger it can be any
     * int, for example 2.
     */
    public int getIsDeleted() {
        return isDeleted;
    }

    /**
     * Stores 1 for true and 0 for false.
     */
    public void setIsDeleted(boolean isDeleted) {
        if (isDeleted) {
            this.isDeleted = 1;
        } else {
            this.isDeleted = 0;
        }
    }

    /**
     * Stores the value unchanged with no range check.
     */
    public void setIsDeletedInteger(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it alter this object.
     */
    public List<BloodGlucoseItemObject> getBloodGlucoseDayItemList() {
        return bloodGlucoseDayItemList;
    }

    public void setBloodGlucoseDayItemList(List<BloodGlucoseItemObject> bloodGlucoseDayItemList) {
        // Keeps the caller's list itself, so later changes by the caller show here; null leaves
        // the day with no list.
        this.bloodGlucoseDayItemList = bloodGlucoseDayItemList;
    }
}
