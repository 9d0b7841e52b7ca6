/*
 * Models one blood glucose reading exchanged with the web service, mapped field by field to JSON
 * keys. It links to its day through the UserBloodGlucoseDayId string and keeps the value, dates
 * and notes as unchecked strings. The deleted flag is stored as an int, set either from a boolean
 * or directly.
 */
package com.alrelor.GoMeals.WebService.BloodGlucose;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BloodGlucoseItemObject {
	@JsonProperty("ClientEntityPrimaryKey")
	private String glucoseItemId;
	/**
	 * The reading is kept as text, so any numeric parsing is left to the code that uses it.
	 */
	@JsonProperty("BGValue")
	private String glucoseValue;
	/**
	 * Both tags are plain ints with no range check, and a missing key leaves them at 0.
	 */
	@JsonProperty("BGMealTimeTag")
	private int mealTimeTag;
	@JsonProperty("BGExerciseTag")
	private int exTimeTag;
	@JsonProperty("Notes")
	private String notes;
	@JsonProperty("CreatedDate")
	private String createdDate;
	@JsonProperty("UpdatedDate")
	private String updatedDate;
	@JsonProperty("UserBloodGlucoseDayId")
	private String bloodGlucoseDayId;
	@JsonProperty("IsDeleted")
	private int isDeleted;
	@JsonProperty("SyncDate")
	private String syncDate;
	@JsonProperty("UserBloodGlucoseDayMealDate")
	private String userBloodGlucoseDayMealDate;
	
	public String getGlucoseItemId() {
		return glucoseItemId;
	}
	public void setGlucoseItemId(String glucoseItemId) {
		this.glucoseItemId = glucoseItemId;
	}
	public String getGlucoseValue() {
		return glucoseValue;
	}
	public void setGlucoseValue(String glucoseValue) {
		this.glucoseValue = glucoseValue;
	}
	public int getMealTimeTag() {
		return mealTimeTag;
	}
	public void setMealTimeTag(int mealTimeTag) {
		this.mealTimeTag = mealTimeTag;
	}
	public int getExTimeTag() {
		return exTimeTag;
	}
	public void setExTimeTag(int exTimeTag) {
		this.exTimeTag = exTimeTag;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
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
	public String getBloodGlucoseDayId() {
		return bloodGlucoseDayId;
	}
	public void setBloodGlucoseDayId(String bloodGlucoseDayId) {
		this.bloodGlucoseDayId = bloodGlucoseDayId;
	}
	public int getIsDeleted() {
		return isDeleted;
	}
	/**
	 * Maps the boolean onto the int flag: true stores 1 and false stores 0. After this call,
	 * getIsDeleted returns only one of those two values.
	 */
	public void setIsDeleted(boolean isDeleted) {
		if(isDeleted == true)
			this.isDeleted = 1;
		else
			this.isDeleted = 0;
	}
	/**
	 * Stores the value unchanged with no range check, so a value such as 2 is kept as 2 and
	 * returned as is by getIsDeleted.
	 */
	public void setIsDeletedInteger(int isDeleted) {
		this.isDeleted = isDeleted;
	}
	public String getSyncDate() {
		return syncDate;
	}
	public void setSyncDate(String syncDate) {
		this.syncDate = syncDate;
	}
	public String getUserBloodGlucoseDayMealDate() {
		return userBloodGlucoseDayMealDate;
	}
	public void setUserBloodGlucoseDayMealDate(String userBloodGlucoseDayMealDate) {
		this.userBloodGlucoseDayMealDate = userBloodGlucoseDayMealDate;
	}	

}
