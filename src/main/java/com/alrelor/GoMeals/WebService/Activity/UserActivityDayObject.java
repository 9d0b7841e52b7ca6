/*
 * Groups the activity items logged for one calendar day, with a client-side key, the day's date
 * string, timestamps and a 0/1 soft-delete flag. Jackson binds each field to its JSON key, and the
 * nested item list deserializes into UserActivityDayItemObject entries. Each instance is one
 * element of the day group in UserActivityObject.
 */
package com.alrelor.GoMeals.WebService.Activity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserActivityDayObject {
    /**
     * Null when the key is missing, whereas an empty JSON array yields an empty list.
     */
    @JsonProperty("UserActivityDayItemList")
    private List<UserActivityDayItemObject> activityDayItems;
    /**
     * Kept as a string in whatever format the payload uses, since no parsing happens here.
     */
    @JsonProperty("ActivityDate")
    private String date;
    @JsonProperty("ClientEntityPrimaryKey")
    private String daySummaryId;
    @JsonProperty("CreatedDate")
    private String createdDate;
    @JsonProperty("IsDeleted")
    private int isDeleted;
    @JsonProperty("SyncDate")
    private String syncDate;
    @JsonProperty("UpdatedDate")
    private String updatedDate;

    public UserActivityDayObject() {
    }

    public List<UserActivityDayItemObject> getActivityDayItems() {
        return activityDayItems;
    }

    public void setActivityDayItems(List<UserActivityDayItemObject> activityDayItems) {
        this.activityDayItems = activityDayItems;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDaySummaryId() {
        return daySummaryId;
    }

    public void setDaySummaryId(String daySummaryId) {
        this.daySummaryId = daySummaryId;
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
     * Maps true to 1 and false to 0 for the int field.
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
     * The raw counterpart of the boolean setter, storing the int as given.
     */
    public void setIsDeletedInteger(int isDeleted) {
        this.isDeleted = isDeleted;
    }
}
