/*
 * Holds the two values sent as the body of the application-settings request, each mapped by
 * Jackson to a capitalised JSON key. ApplicationSettingsSyncManager fills both fields before it
 * posts the request.
 */
package com.alrelor.GoMeals.WebService.ApplicationSettings;

import org.codehaus.jackson.annotate.JsonProperty;

public class ApplicationSettingsRequest {

    @JsonProperty("DeviceType")
    private String deviceType;

    @JsonProperty("ApplicationVersion")
    private String applicationVersion;

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
