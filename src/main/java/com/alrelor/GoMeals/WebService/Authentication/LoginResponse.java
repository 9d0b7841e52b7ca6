/*
 * Receives the server's login reply, mapped by Jackson from the JSON keys named in the
 * annotations. LoginManager reads it to choose between reporting failure, the existing-user prompt
 * and storing the system user ID, sync token and its expiry. The setters do no checks.
 */
package com.alrelor.GoMeals.WebService.Authentication;

import com.alrelor.GoMeals.WebService.SyncError;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Keys in the reply that match no annotated field are skipped instead of failing the mapping.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponse {

    /**
     * A primitive, so a reply without IsValidUser leaves it false.
     */
    @JsonProperty("IsValidUser")
    private boolean isValidUser;

    /**
     * Kept as text rather than a boolean; LoginManager treats it as set when it equals "true" in
     * any letter case.
     */
    @JsonProperty("InvalidCredentials")
    private String invalidCredentials;

    @JsonProperty("SystemUserID")
    private String systemUserID;

    @JsonProperty("UserProfileLoginID")
    private String userProfileLoginID;

    @JsonProperty("ClientDeviceID")
    private String clientDeviceID;

    @JsonProperty("SyncAccessToken")
    private String syncAccessToken;

    @JsonProperty("SyncAccessTokenExpiryDate")
    private String syncAccessTokenExpiryDate;

    /**
     * Non-null means the server reported an error; LoginManager passes its getError() text to the
     * delegate.
     */
    @JsonProperty("ErrorInformation")
    private SyncError errorInfo;

    public boolean isValidUser() {
        return isValidUser;
    }

    public void setValidUser(boolean isValidUser) {
        this.isValidUser = isValidUser;
    }

    public String getInvalidCredentials() {
        return invalidCredentials;
    }

    public void setInvalidCredentials(String invalidCredentials) {
        this.invalidCredentials = invalidCredentials;
    }

    public String getSystemUserID() {
        return systemUserID;
    }

    public void setSystemUserID(String systemUserID) {
        this.systemUserID = systemUserID;
    }

    public String getUserProfileLoginID() {
        return userProfileLoginID;
    }

    public void setUserProfileLoginID(String userProfileLoginID) {
        this.userProfileLoginID = userProfileLoginID;
    }

    public String getClientDeviceID() {
        return clientDeviceID;
    }

    public void setClientDeviceID(String clientDeviceID) {
        this.clientDeviceID = clientDeviceID;
    }

    public String getSyncAccessToken() {
        return syncAccessToken;
    }

    public void setSyncAccessToken(String syncAccessToken) {
        this.syncAccessToken = syncAccessToken;
    }

    public String getSyncAccessTokenExpiryDate() {
        return syncAccessTokenExpiryDate;
    }

    public void setSyncAccessTokenExpiryDate(String syncAccessTokenExpiryDate) {
        this.syncAccessTokenExpiryDate = syncAccessTokenExpiryDate;
    }

    public SyncError getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(SyncError errorInfo) {
        this.errorInfo = errorInfo;
    }
}
