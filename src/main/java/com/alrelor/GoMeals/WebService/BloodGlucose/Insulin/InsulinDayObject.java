/*
 * Holds one day of insulin records as exchanged in JSON: the day's own key, dates, name and
 * deletion flag, plus that day's item records under UserInsulinReadingDayItemList. Jackson maps
 * each JSON key to the annotated private field and skips keys it does not know, so extra fields in
 * a payload do not fail parsing. Instances travel inside InsulinPostRequest's UserInsulinGroup and
 * InsulinGetResponse's UserInsulinDayList.
 */
package com.alrelor.GoMeals.WebService.BloodGlucose.Insulin;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InsulinDayObject {
    @JsonProperty("ClientEntityPrimaryKey")	private String insulinDayId;
    /**
     * Dates are held as plain strings and are never parsed in this class, so their format is
     * whatever the sender writes.
     */
    @JsonProperty("CreatedDate")	private String createdDate;
    @JsonProperty("InsulinDate")	private String insulinDate;
    /**
     * Stored as an int, not a boolean, so either setter below can fill it and the getter always
     * returns the int form.
     */
    @JsonProperty("IsDeleted")	private int isDeleted;
    @JsonProperty("Name")	private String name;
    @JsonProperty("SyncDate")	private String syncDate;
    @JsonProperty("UpdatedDate")	private String updatedDate;
    /**
     * Stays null when the JSON has no such key, so code that walks a day's items must check for
     * null first.
     */
    @JsonProperty("UserInsulinReadingDayItemList")	private List<InsulinItemObject> userInsulinReadingList;

    public String getInsulinDayId() {
        return insulinDayId;
    }

    public void setInsulinDayId(String bloodGlucoseDayId) {
        this.insulinDayId = bloodGlucoseDayId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getInsulinDate() {
        return insulinDate;
    }

    public void setInsulinDate(String insulinDate) {
        this.insulinDate = insulinDate;
    }

    public int getIsDeleted() {
        return isDeleted;
    }
    public void setIsDeleted(boolean isDeleted) {
        if(isDeleted){
            this.isDeleted = 1;
        }else{
            this.isDeleted = 0;
        }
    }
    /**
     * Copies the value unchanged, so 2 stays 2, whereas setIsDeleted only ever writes 1 for true
     * or 0 for false.
     */
    public void setIsDeletedInteger(int isDeleted) {
        this.isDeleted = isDeleted;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public List<InsulinItemObject> getUserInsulinReadingList() {
        return userInsulinReadingList;
    }

    public void setUserInsulinReadingList(List<InsulinItemObject> userInsulinReadingList) {
        this.userInsulinReadingList = userInsulinReadingList;
    }
}
