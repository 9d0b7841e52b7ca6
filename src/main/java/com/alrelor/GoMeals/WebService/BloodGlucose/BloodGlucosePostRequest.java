/*
 * Carries a list of blood glucose day objects to the web service. It also holds the same sync
 * identity fields as the fetch request plus the paging fields TotalPages and CurrentPageNumber.
 * Each field maps to a fixed JSON key through its annotation, and unknown keys are ignored when
 * reading JSON. The accessors only read or write their field, so every check on these values
 * happens outside this class.
 */
package com.alrelor.GoMeals.WebService.BloodGlucose;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BloodGlucosePostRequest {
	@JsonProperty("ClientJobId")
	private String clientJobId;
	@JsonProperty("SyncToken")
	private String syncToken;
	@JsonProperty("SystemUserId")
	private String systemUserId;
	@JsonProperty("CID")
	private String clientDeviceID;
	@JsonProperty("CLSTUserBloodGlucoseDay")
	private String clientLastSyncTimeBloodGlucoseDay;
	@JsonProperty("CLSTUserBloodGlucoseDayItem")
	private String clientLastSyncTimeBloodGlucoseDayItem;
	/**
	 * Unlike in BloodGlucoseGetRequest, TryCount is an int here, so an absent key reads as 0 and
	 * the getter returns a number rather than a string.
	 */
	@JsonProperty("TryCount")
	private int tryCount;
	/**
	 * Both paging values are strings, and nothing here checks that the current page lies within
	 * the total. Comparing them as numbers requires parsing them first.
	 */
	@JsonProperty("TotalPages")
	private String totalPages;
	@JsonProperty("CurrentPageNumber")
	private String currentPageNumber;
	@JsonProperty("UserAgent")
	private String userAgent;
	/**
	 * The JSON key UserBloodGlucoseGroup differs from the accessor names, which call it the day
	 * list, and the key in this annotation is the one used on the wire. The list stays null if the
	 * key is missing.
	 */
	@JsonProperty("UserBloodGlucoseGroup")
	private List<BloodGlucoseDayObject> userBloodGlucoseDayList;
	
	public String getClientDeviceID() {
		return clientDeviceID;
	}
	public void setClientDeviceID(String clientDeviceID) {
		this.clientDeviceID = clientDeviceID;
	}
	public String getClientLastSyncTimeBloodGlucoseDay() {
		return clientLastSyncTimeBloodGlucoseDay;
	}
	public void setClientLastSyncTimeBloodGlucoseDay(
			String clientLastSyncTimeBloodGlucoseDay) {
		this.clientLastSyncTimeBloodGlucoseDay = clientLastSyncTimeBloodGlucoseDay;
	}
	public String getClientLastSyncTimeBloodGlucoseDayItem() {
		return clientLastSyncTimeBloodGlucoseDayItem;
	}
	public void setClientLastSyncTimeBloodGlucoseDayItem(
			String clientLastSyncTimeBloodGlucoseDayItem) {
		this.clientLastSyncTimeBloodGlucoseDayItem = clientLastSyncTimeBloodGlucoseDayItem;
	}
	public String getClientJobId() {
		return clientJobId;
	}
	public void setClientJobId(String clientJobId) {
		this.clientJobId = clientJobId;
	}
	public String getCurrentPageNumber() {
		return currentPageNumber;
	}
	public void setCurrentPageNumber(String currentPageNumber) {
		this.currentPageNumber = currentPageNumber;
	}
	public String getSyncToken() {
		return syncToken;
	}
	public void setSyncToken(String syncToken) {
		this.syncToken = syncToken;
	}
	public String getSystemUserId() {
		return systemUserId;
	}
	public void setSystemUserId(String systemUserId) {
		this.systemUserId = systemUserId;
	}
	public String getTotalPages() {
		return totalPages;
	}
	public void setTotalPages(String totalPages) {
		this.totalPages = totalPages;
	}
	public int getTryCount() {
		return tryCount;
	}
	public void setTryCount(int tryCount) {
		this.tryCount = tryCount;
	}
	public String getUserAgent() {
		return userAgent;
	}
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
	public List<BloodGlucoseDayObject> getUserBloodGlucoseDayList() {
		return userBloodGlucoseDayList;
	}
	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show up in this
	 * request.
	 */
	public void setUserBloodGlucoseDayList(
			List<BloodGlucoseDayObject> userBloodGlucoseDayList) {
		this.userBloodGlucoseDayList = userBloodGlucoseDayList;
	}	
}
