/*
 * Holds one insulin entry as exchanged in JSON: its own key, timestamps, meal-tag and insulin-type
 * ids, units, notes, a deletion flag, and a UserInsulinDayId and UserInsulinDayDate pair. Entries
 * appear nested in InsulinDayObject's item list and in InsulinGetResponse's flat item list.
 * Jackson maps each JSON key to the annotated private field and ignores keys it does not know.
 */
package com.alrelor.GoMeals.WebService.BloodGlucose.Insulin;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InsulinItemObject {
    @JsonProperty("ClientEntityPrimaryKey")	private String insulinItemId;
    @JsonProperty("CreatedDate")	private String createdDate;
    /**
     * Both ids are primitive ints, so an absent key reads as 0; what each id number stands for is
     * defined outside this class.
     */
    @JsonProperty(value="InsulinMealTagId")	private int insulinMealTagId;
    @JsonProperty(value="InsulinTypeId")	private int insulinTypeId;
    /**
     * Kept as a string, not a number, so no arithmetic or range check happens here; a value such
     * as "4.5" must be parsed by whoever uses it.
     */
    @JsonProperty(value="InsulinUnits")	private String insulinUnits;
    /**
     * Stored as an int: setIsDeleted(boolean) writes 1 for true and 0 for false, while
     * setIsDeletedInteger copies any int unchanged, so values other than 0 and 1 can be present.
     */
    @JsonProperty("IsDeleted")	private int isDeleted;
    @JsonProperty("Notes")	private String notes;
    @JsonProperty("SyncDate")	private String syncDate;
    @JsonProperty("UpdatedDate")	private String updatedDate;
    /**
     * Plain strings; nothing in this class checks them against any InsulinDayObject's
     * ClientEntityPrimaryKey or InsulinDate.
     */
    @JsonProperty("UserInsulinDayDate")	private String userInsulinDayDate;
    @JsonProperty("UserInsulinDayId")	private String userInsulinDayId;

    public String getInsulinItemId() {
        return insulinItemId;
    }

    /**
     * Assigns the given string to this item's own key, the field mapped to ClientEntityPrimaryKey.
     */
    public void setInsulinItemId(String bloodGlucoseDayId) {
        this.insulinItemId = bloodGlucoseDayId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public int getInsulinMealTagId() {
        return insulinMealTagId;
    }

    public void setInsulinMealTagId(int insulinMealTagId) {
        this.insulinMealTagId = insulinMealTagId;
    }

    public int getInsulinTypeId() {
        return insulinTypeId;
    }

    public void setInsulinTypeId(int insulinTypeId) {
        this.insulinTypeId = insulinTypeId;
    }

    public String getInsulinUnits() {
        return insulinUnits;
    }

    public void setInsulinUnits(String insulinUnits) {
        this.insulinUnits = insulinUnits;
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
    public void setIsDeletedInteger(int isDeleted) {
        this.isDeleted = isDeleted;
    }
    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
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

    public String getUserInsulinDayDate() {
        return userInsulinDayDate;
    }

    public void setUserInsulinDayDate(String userInsulinDayDate) {
        this.userInsulinDayDate = userInsulinDayDate;
    }

    public String getUserInsulinDayId() {
        return userInsulinDayId;
    }

    public void setUserInsulinDayId(String userInsulinDayId) {
        this.userInsulinDayId = userInsulinDayId;
    }
}
