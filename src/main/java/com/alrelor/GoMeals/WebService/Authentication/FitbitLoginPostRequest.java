/*
 * Carries the body of the Fitbit login call. FitbitSyncManager fills all four fields from
 * GoMealsSync, and Jackson writes them under the keys ApplicationVersion, DeviceType, CID and
 * SystemUserId.
 */
package com.alrelor.GoMeals.WebService.Authentication;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Unknown keys are skipped if this type is ever read from JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FitbitLoginPostRequest {

    /**
     * A no-argument constructor lets Jackson create instances.
     */
    public FitbitLoginPostRequest()
    {

    }
    @JsonProperty("ApplicationVersion")
    private String applicationVersion;

    @JsonProperty("DeviceType")
    private String deviceType;

    @JsonProperty("CID")
    private String clientDeviceID;

    @JsonProperty("SystemUserId")
    private String systemUserId;

    public String getApplicationVersion()
    {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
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

    public String getSystemUserId() {
        return systemUserId;
    }

    public void setSystemUserId(String systemUserId) {
        this.systemUserId = systemUserId;
    }
}
