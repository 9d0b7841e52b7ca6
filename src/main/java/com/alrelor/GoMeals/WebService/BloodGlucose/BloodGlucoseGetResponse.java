/*
 * Receives the result of a blood glucose fetch: an optional SyncError, two int indexes, and two
 * separate lists, one of day objects and one of BloodGlucoseItemObject entries. Items are not
 * nested under days in this class. Each item points to its day through its own day id string, so
 * grouping items by day means matching that id.
 */
package com.alrelor.GoMeals.WebService.BloodGlucose;

import com.alrelor.GoMeals.WebService.SyncError;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BloodGlucoseGetResponse {
	@JsonProperty("Error")
	SyncError error;
	@JsonProperty("IndexUserBloodGlucoseDay")
	private int indexBloodGlucoseDay;
	@JsonProperty("IndexUserBloodGlucoseDayItem")
	private int indexBloodGlucoseItem;
	/**
	 * Either list stays null, not empty, when its key is missing from the JSON, so callers need a
	 * null check before iterating.
	 */
	@JsonProperty("UserBloodGlucoseDayList")
	private List<BloodGlucoseDayObject> userGlucoseDayList;
	@JsonProperty("UserBloodGlucoseDayItemList")
	private List<BloodGlucoseItemObject> userGlucoseItemList;
	
	public SyncError getError() {
		return error;
	}
	public void setError(SyncError error) {
		this.error = error;
	}
	public int getIndexBloodGlucoseDay() {
		return indexBloodGlucoseDay;
	}
	public void setIndexBloodGlucoseDay(int indexBloodGlucoseDay) {
		this.indexBloodGlucoseDay = indexBloodGlucoseDay;
	}
	public int getIndexBloodGlucoseItem() {
		return indexBloodGlucoseItem;
	}
	public void setIndexBloodGlucoseItem(int indexBloodGlucoseItem) {
		this.indexBloodGlucoseItem = indexBloodGlucoseItem;
	}
	public List<BloodGlucoseDayObject> getUserGlucoseDayList() {
		return userGlucoseDayList;
	}
	public void setUserGlucoseDayList(List<BloodGlucoseDayObject> userGlucoseDayList) {
		this.userGlucoseDayList = userGlucoseDayList;
	}
	public List<BloodGlucoseItemObject> getUserGlucoseItemList() {
		return userGlucoseItemList;
	}
	public void setUserGlucoseItemList(List<BloodGlucoseItemObject> userGlucoseItemList) {
		this.userGlucoseItemList = userGlucoseItemList;
	}

}
