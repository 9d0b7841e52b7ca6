/*
 * Describes one logged activity entry within a day, bound to JSON keys through Jackson field
 * annotations. It points back to its parent day twice, by that day's client key and by the day's
 * date. It also names its activity type and intensity twice: by client-side string keys and by
 * integer lookup IDs, with a category and a source string alongside. Calories burnt and duration
 * are plain ints with no unit or range check here. Instances live in the item list of
 * UserActivityDayObject.
 */
package com.alrelor.GoMeals.WebService.Activity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserActivityDayItemObject {
    /**
     * Carries the owning day's key, and nothing here compares it with the enclosing
     * UserActivityDayObject.
     */
    @JsonProperty("UserActivityDayId")
    private String activityDayId;
    /**
     * This item's own client-side key, under the same wire key that every class in this package
     * uses for its identifier.
     */
    @JsonProperty("ClientEntityPrimaryKey")
    private String activityDayItemId;
    /**
     * Holds a custom intensity key as a string, while lookupIntensityId below holds the integer
     * lookup form.
     */
    @JsonProperty("UserActivityCustomIntensity")
    private String activityIntensityId;
    @JsonProperty("UserActivityTypeID")
    private String activityTypeId;
    /**
     * Stored as sent; this class does not derive it from duration or intensity.
     */
    @JsonProperty("CaloriesBurnt")
    private int caloriesBurnt;
    @JsonProperty("CreatedDate")
    private String createdDate;
    @JsonProperty("Duration")
    private int duration;
    /**
     * Holds 0 or 1 when set through setIsDeleted(boolean), or any int through setIsDeletedInteger.
     */
    @JsonProperty("IsDeleted")
    private int isDeleted;
    @JsonProperty("LogTime")
    private String logTime;
    /**
     * A string copy of the parent day's date; no code here keeps it equal to that day's
     * ActivityDate.
     */
    @JsonProperty("ParentUserActivityDayDate")
    private String parentDaySummaryDate;
    @JsonProperty("SyncDate")
    private String syncDate;
    @JsonProperty("UpdatedDate")
    private String updatedDate;

    /**
     * These integer lookup fields default to 0 when their keys are absent, so a 0 cannot be told
     * apart from a missing value.
     */
    @JsonProperty("ActivityTypeID")
    private int lookupActivityTypeId;
    @JsonProperty("ActivityIntensity")
    private int lookupIntensityId;
    @JsonProperty("ActivitySource")
    private String source;
    @JsonProperty("ActivityCategory")
    private int categoryId;

    public UserActivityDayItemObject() {
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getLookupActivityTypeId() {
        return lookupActivityTypeId;
    }

    public void setLookupActivityTypeId(int lookupActivityTypeId) {
        this.lookupActivityTypeId = lookupActivityTypeId;
    }

    public int getLookupIntensityId() {
        return lookupIntensityId;
    }

    public void setLookupIntensityId(int lookupIntensityId) {
        this.lookupIntensityId = lookupIntensityId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getCaloriesBurnt() {
        return caloriesBurnt;
    }

    public void setCaloriesBurnt(int caloriesBurnt) {
        this.caloriesBurnt = caloriesBurnt;
    }

    public String getActivityDayItemId() {
        return activityDayItemId;
    }

    public void setActivityDayItemId(String activityDayItemId) {
        this.activityDayItemId = activityDayItemId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    /**
     * true stores 1 and false stores 0.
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
     * Bypasses the 0/1 conversion and stores the given int as it is.
     */
    public void setIsDeletedInteger(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public String getParentDaySummaryDate() {
        return parentDaySummaryDate;
    }

    public void setParentDaySummaryDate(String parentDaySummaryDate) {
        this.parentDaySummaryDate = parentDaySummaryDate;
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

    public String getActivityTypeId() {
        return activityTypeId;
    }

    public void setActivityTypeId(String activityTypeId) {
        this.activityTypeId = activityTypeId;
    }

    public String getActivityDayId() {
        return activityDayId;
    }

    public void setActivityDayId(String activityDayId) {
        this.activityDayId = activityDayId;
    }

    public String getActivityIntensityId() {
        return activityIntensityId;
    }

    public void setActivityIntensityId(String activityIntensityId) {
        this.activityIntensityId = activityIntensityId;
    }
}
