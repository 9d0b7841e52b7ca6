/*
 * Request body that sends user settings to the server, mapped with Jackson. It carries the same
 * device, user, sync and try fields as the fetch request, plus the settings list and paging
 * fields. Each field is bound to its annotated key, and the accessors only read and write those
 * fields.
 */
package com.alrelor.GoMeals.WebService.UserSettings;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Extra keys are skipped when this type is read from JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSettingsPostRequest {

    /**
     * Carries the settings themselves under the same mixed-case key used by the fetch response, so
     * one list shape serves both directions.
     */
    @JsonProperty("UserProfileSettinglist")
    List<UserSettingObject> userSettingsList;

    @JsonProperty("CID")
    private String clientDeviceID;

    @JsonProperty("ClientJobId")
    private String clientJobId;

    @JsonProperty("ClientLastSyncTime")
    private String clientLastSyncTime;

    /**
     * Page number and page total are strings, not numbers, so callers must format them as text
     * before setting them.
     */
    @JsonProperty("CurrentPageNumber")
    private String currentPageNumber;

    @JsonProperty("SyncToken")
    private String syncToken;

    @JsonProperty("SystemUserId")
    private String systemUserId;

    @JsonProperty("TotalPages")
    private String totalPages;

    /**
     * A primitive: it holds 0 until set, unlike the string fields, which stay null.
     */
    @JsonProperty("TryCount")
    private int tryCount;

    @JsonProperty("UserAgent")
    private String userAgent;


    public List<UserSettingObject> getUserSettingsList() {
        return userSettingsList;
    }

    public void setUserSettingsList(List<UserSettingObject> userSettingsList) {
        this.userSettingsList = userSettingsList;
    }

    public String getClientDeviceID() {
        return clientDeviceID;
    }

    public void setClientDeviceID(String clientDeviceID) {
        this.clientDeviceID = clientDeviceID;
    }

    public String getClientJobId() {
        return clientJobId;
    }

    public void setClientJobId(String clientJobId) {
        this.clientJobId = clientJobId;
    }

    public String getClientLastSyncTime() {
        return clientLastSyncTime;
    }

    public void setClientLastSyncTime(String clientLastSyncTime) {
        this.clientLastSyncTime = clientLastSyncTime;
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
}
