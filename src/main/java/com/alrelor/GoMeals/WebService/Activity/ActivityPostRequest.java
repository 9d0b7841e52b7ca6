/*
 * Describes the JSON body a client posts to send activity data, mapped with Jackson annotations
 * onto private fields with plain accessors. It carries the same identity and sync fields as the
 * get request and the six per-group last-sync-time strings, but no Index values. It adds two
 * paging ints and a single UserActivityObject under the UserActivity key. Unknown keys in incoming
 * JSON are ignored. Unset ints read 0, and unset strings and the activity object read null.
 */
package com.alrelor.GoMeals.WebService.Activity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * This is the request object if list of Activity data
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivityPostRequest {

    /**
     * Retry counter sent as TryCount, unbounded here and 0 unless a caller sets it.
     */
    @JsonProperty("TryCount")
    private int tryCount;

    @JsonProperty("UserAgent")
    private String userAgent;

    @JsonProperty("CID")
    private String clientDeviceID;

    @JsonProperty("SyncToken")
    private String syncToken;

    /**
     * The key SystemUserId matches the get request, but the Java name and accessors here end in
     * ID, as in getSystemUserID.
     */
    @JsonProperty("SystemUserId")
    private String systemUserID;

    @JsonProperty("ClientJobId")
    private String clientJobId;

    /**
     * This overall last sync time is stored apart from the per-group strings below; setting one
     * never touches the others.
     */
    @JsonProperty("ClientLastSyncTime")
    private String clientLastSyncTime;

    /**
     * These are the per-group last sync strings. Unlike the get request, this body has no Index
     * field beside each one.
     */
    @JsonProperty("CLSTUserActivityCustomIntensity")
    private String clientLastSyncTimeUserActivityCustomIntensity;

    @JsonProperty("CLSTUserActivityCustomeType")
    private String clientLastSyncTimeUserActivityCustomeType;

    @JsonProperty("CLSTUserActivityDayItem")
    private String clientLastSyncTimeUserActivityDayItem;

    @JsonProperty("CLSTUserActivityDay")
    private String clientLastSyncTimeUserActivityDay;

    @JsonProperty("CLSTUserActivityFavoriteItem")
    private String clientLastSyncTimeUserActivityFavoriteItem;

    @JsonProperty("CLSTUserActivityFavoriteList")
    private String clientLastSyncTimeUserActivityFavoriteList;

    /**
     * The paging values are independent ints, and nothing here relates CurrentPageNumber to
     * TotalPages; both read 0 when unset.
     */
    @JsonProperty("CurrentPageNumber")
    private int currentPageNumber;

    @JsonProperty("TotalPages")
    private int totalPages;

    /**
     * This is one UserActivityObject, not a list. It is null unless set, and with default Jackson
     * settings a null here is written as JSON null.
     */
    @JsonProperty("UserActivity")
    private UserActivityObject userActivity;

    /**
     * Accessors store and return values as given, without copying or validation.
     */
    public UserActivityObject getUserActivity() {
        return userActivity;
    }

    public void setUserActivity(UserActivityObject userActivity) {
        this.userActivity = userActivity;
    }

    public String getSyncToken() {
        return syncToken;
    }

    public void setSyncToken(String syncToken) {
        this.syncToken = syncToken;
    }

    public String getSystemUserID() {
        return systemUserID;
    }

    public void setSystemUserID(String systemUserID) {
        this.systemUserID = systemUserID;
    }

    public String getClientJobId() {
        return clientJobId;
    }

    public void setClientJobId(String clientJobId) {
        this.clientJobId = clientJobId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public int getTryCount() {
        return tryCount;
    }

    public void setTryCount(int tryCount) {
        this.tryCount = tryCount;
    }

    public String getClientDeviceID() {
        return clientDeviceID;
    }

    public void setClientDeviceID(String clientDeviceID) {
        this.clientDeviceID = clientDeviceID;
    }

    public String getClientLastSyncTimeUserActivityCustomIntensity() {
        return clientLastSyncTimeUserActivityCustomIntensity;
    }

    public void setClientLastSyncTimeUserActivityCustomIntensity(String clientLastSyncTimeUserActivityCustomIntensity) {
        this.clientLastSyncTimeUserActivityCustomIntensity = clientLastSyncTimeUserActivityCustomIntensity;
    }

    public String getClientLastSyncTimeUserActivityCustomeType() {
        return clientLastSyncTimeUserActivityCustomeType;
    }

    public void setClientLastSyncTimeUserActivityCustomeType(String clientLastSyncTimeUserActivityCustomeType) {
        this.clientLastSyncTimeUserActivityCustomeType = clientLastSyncTimeUserActivityCustomeType;
    }

    public String getClientLastSyncTimeUserActivityDayItem() {
        return clientLastSyncTimeUserActivityDayItem;
    }

    public void setClientLastSyncTimeUserActivityDayItem(String clientLastSyncTimeUserActivityDayItem) {
        this.clientLastSyncTimeUserActivityDayItem = clientLastSyncTimeUserActivityDayItem;
    }

    public String getClientLastSyncTimeUserActivityDay() {
        return clientLastSyncTimeUserActivityDay;
    }

    public void setClientLastSyncTimeUserActivityDay(String clientLastSyncTimeUserActivityDay) {
        this.clientLastSyncTimeUserActivityDay = clientLastSyncTimeUserActivityDay;
    }

    public String getClientLastSyncTimeUserActivityFavoriteItem() {
        return clientLastSyncTimeUserActivityFavoriteItem;
    }

    public void setClientLastSyncTimeUserActivityFavoriteItem(String clientLastSyncTimeUserActivityFavoriteItem) {
        this.clientLastSyncTimeUserActivityFavoriteItem = clientLastSyncTimeUserActivityFavoriteItem;
    }

    public String getClientLastSyncTimeUserActivityFavoriteList() {
        return clientLastSyncTimeUserActivityFavoriteList;
    }

    public void setClientLastSyncTimeUserActivityFavoriteList(String clientLastSyncTimeUserActivityFavoriteList) {
        this.clientLastSyncTimeUserActivityFavoriteList = clientLastSyncTimeUserActivityFavoriteList;
    }

    public String getClientLastSyncTime() {
        return clientLastSyncTime;
    }

    public void setClientLastSyncTime(String clientLastSyncTime) {
        this.clientLastSyncTime = clientLastSyncTime;
    }

    public int getCurrentPageNumber() {
        return currentPageNumber;
    }

    public void setCurrentPageNumber(int currentPageNumber) {
        this.currentPageNumber = currentPageNumber;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
