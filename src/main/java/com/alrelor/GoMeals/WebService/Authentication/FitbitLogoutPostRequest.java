/*
 * Carries the Fitbit logout body: the client device ID as CID and the system user ID.
 * FitbitSyncManager fills both from GoMealsSync before sending.
 */
package com.alrelor.GoMeals.WebService.Authentication;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FitbitLogoutPostRequest {

    /**
     * No-argument constructor for Jackson.
     */
    public FitbitLogoutPostRequest()
    {

    }

    @JsonProperty("CID")
    private String clientDeviceID;

    @JsonProperty("SystemUserId")
    private String systemUserId;

    public String getClientDeviceID() {
        return clientDeviceID;
    }

    public void setClientDeviceID(String clientDeviceID) {
        this.clientDeviceID = clientDeviceID;
    }

    public String getSystemUserId() {
        return systemUserId;
    }

    public void setSystemUserId(String systemUserId) {
        this.systemUserId = systemUserId;
    }
}
