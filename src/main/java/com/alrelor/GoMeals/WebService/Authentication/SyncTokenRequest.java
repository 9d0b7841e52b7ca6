/*
 * Holds the credentials and device details of a sync-token request, which Jackson writes under the
 * annotated keys, with any field left unset going out as null. Unlike the response types it has no
 * ignoreUnknown, so under Jackson's default settings reading JSON with extra keys into it fails.
 */
package com.alrelor.GoMeals.WebService.Authentication;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Body for Security/GetSyncToken. The e-mail and password are sent encrypted with the
 * transmission key; the key names follow LoginRequest.
 */
public class SyncTokenRequest {

    /**
     * Same key names as in RegistrationRequest, so the same encrypted strings fit either body.
     */
    @JsonProperty("UserEmail")
    private String userEmail;

    @JsonProperty("Password")
    private String password;

    @JsonProperty("ClientDeviceID")
    private String clientDeviceID;

    //IOS/ANDROID
    @JsonProperty("DeviceType")
    private String deviceType;

    @JsonProperty("ApplicationVersion")
    private String applicationVersion;

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getClientDeviceID() {
        return clientDeviceID;
    }

    public void setClientDeviceID(String clientDeviceID) {
        this.clientDeviceID = clientDeviceID;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }
}
