/*
 * Holds the parameters of a blood glucose fetch request as a plain Jackson bean. Each field is
 * bound to a fixed JSON key by its annotation, and the getters and setters only read or write that
 * field, with no checks or conversion. Unknown keys in incoming JSON are skipped rather than
 * causing a failure. Keys that are absent leave Strings null and ints 0.
 */
package com.alrelor.GoMeals.WebService.BloodGlucose;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BloodGlucoseGetRequest {
	@JsonProperty("SyncToken")
	private String syncToken;
	@JsonProperty("CID")
	private String clientDeviceId;
	/**
	 * The two CLST values are kept as raw strings, so this class does no date parsing or format
	 * checking on them.
	 */
	@JsonProperty("CLSTUserBloodGlucoseDay")
	private String clientLastSyncTimeBloodGlucoseDay;
	@JsonProperty("CLSTUserBloodGlucoseDayItem")
	private String clientLastSyncTimeBloodGlucoseItem;
	@JsonProperty("ClientJobId")
	private String clientJobId;
	/**
	 * Both index fields use the same JSON keys as the index fields of BloodGlucoseGetResponse. As
	 * plain ints, they read 0 when the key is missing from the JSON.
	 */
	@JsonProperty("IndexUserBloodGlucoseDay")
	private int indexUserGlucoseDay;
	@JsonProperty("IndexUserBloodGlucoseDayItem")
	private int indexUserGlucoseItem;
	@JsonProperty("SystemUserId")
	private String systemUserId;
	/**
	 * TryCount is a String here, while BloodGlucosePostRequest declares the same JSON key as an
	 * int.
	 */
	@JsonProperty("TryCount")
	private String tryCount;
	@JsonProperty("UserAgent")
	private String userAgent;

	
	public String getSyncToken() {
		return syncToken;
	}
	public void setSyncToken(String syncToken) {
		this.syncToken = syncToken;
	}
	public String getClientDeviceId() {
		return clientDeviceId;
	}
	public void setClientDeviceId(String clientDeviceId) {
		this.clientDeviceId = clientDeviceId;
	}
	public String getClientLastSyncTimeBloodGlucoseDay() {
		return clientLastSyncTimeBloodGlucoseDay;
	}
	public void setClientLastSyncTimeBloodGlucoseDay(String clientLastSyncTimeBloodGlucoseDay) {
		this.clientLastSyncTimeBloodGlucoseDay = clientLastSyncTimeBloodGlucoseDay;
	}
	public String getClientLastSyncTimeBloodGlucoseItem() {
		return clientLastSyncTimeBloodGlucoseItem;
	}
	public void setClientLastSyncTimeBloodGlucoseItem(
			String clientLastSyncTimeBloodGlucoseItem) {
		this.clientLastSyncTimeBloodGlucoseItem = clientLastSyncTimeBloodGlucoseItem;
	}
	public String getClientJobId() {
		return clientJobId;
	}
	public void setClientJobId(String clientJobId) {
		this.clientJobId = clientJobId;
	}
	public int getIndexUserGlucoseDay() {
		return indexUserGlucoseDay;
	}
	public void setIndexUserGlucoseDay(int indexUserGlucoseDay) {
		this.indexUserGlucoseDay = indexUserGlucoseDay;
	}
	public int getIndexUserGlucoseItem() {
		return indexUserGlucoseItem;
	}
	public void setIndexUserGlucoseItem(int indexUserGlucoseItem) {
		this.indexUserGlucoseItem = indexUserGlucoseItem;
	}
	public String getSystemUserId() {
		return systemUserId;
	}
	public void setSystemUserId(String systemUserId) {
		this.systemUserId = systemUserId;
	}
	public String getTryCount() {
		return tryCount;
	}
	public void setTryCount(String tryCount) {
		this.tryCount = tryCount;
	}
	public String getUserAgent() {
		return userAgent;
	}
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
}
