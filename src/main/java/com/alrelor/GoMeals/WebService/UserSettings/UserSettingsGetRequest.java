/*
 * Request body for fetching user settings, mapped with Jackson. Each field is bound to the exact
 * server key named in its annotation, and the getters and setters only read and write those
 * fields.
 */
package com.alrelor.GoMeals.WebService.UserSettings;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Extra keys are skipped when this type is read from JSON, instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSettingsGetRequest {

    /**
     * Key spellings such as "CID" and "SystemUserId" must match the server exactly, since the Java
     * names are not used.
     */
    @JsonProperty("SystemUserId")
    private String systemUserId;
    @JsonProperty("CID")
    private String clientDeviceID;
    /**
     * A primitive, so it holds 0 until set and can never be absent like the string fields.
     */
    @JsonProperty("TryCount")
    private int tryCount;
    @JsonProperty("UserAgent")
    private String userAgent;
    @JsonProperty("ClientLastSyncTime")
    private String clientLastSyncTime;
    @JsonProperty("SyncToken")
    private String syncToken;
    @JsonProperty("ClientJobId")
    private String clientJobId;

    public String getSystemUserId() {
        return systemUserId;
    }

    public void setSystemUserId(String systemUserId) {
        this.systemUserId = systemUserId;
    }

    public String getClientDeviceID() {
        return clientDeviceID;
    }

    public void setClientDeviceID(String clientDeviceID) {
        this.clientDeviceID = clientDeviceID;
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

    public String getClientLastSyncTime() {
        return clientLastSyncTime;
    }

    public void setClientLastSyncTime(String clientLastSyncTime) {
        this.clientLastSyncTime = clientLastSyncTime;
    }

    public String getSyncToken() {
        return syncToken;
    }

    public void setSyncToken(String syncToken) {
        this.syncToken = syncToken;
    }

    public String getClientJobId() {
        return clientJobId;
    }

    public void setClientJobId(String clientJobId) {
        this.clientJobId = clientJobId;
    }
}
