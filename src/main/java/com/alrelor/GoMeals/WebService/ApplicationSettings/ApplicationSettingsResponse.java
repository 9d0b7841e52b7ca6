/*
 * Receives the JSON answer to the application-settings request. Jackson fills the error block, the
 * list of settings entries and the device type, and ignores any other keys.
 */
package com.alrelor.GoMeals.WebService.ApplicationSettings;

import com.alrelor.GoMeals.WebService.SyncError;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Unknown keys are skipped instead of failing the mapping, so extra server fields do not become a
 * mapping exception and then a null response in the sync manager.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplicationSettingsResponse {

    public ApplicationSettingsResponse()
    {
    }
    /**
     * A non-null error here makes the sync manager skip persistData and go straight to the
     * completion callback.
     */
    @JsonProperty("Error")
    private SyncError errorInformation;

    @JsonProperty("ApplicationSetting")
    private List<ApplicationSettingsKeyValue> applicationSettings;

    @JsonProperty("DeviceType")
    private String deviceType;

    public List<ApplicationSettingsKeyValue> getApplicationSettings() {
        return applicationSettings;
    }

    public void setApplicationSettings(List<ApplicationSettingsKeyValue> applicationSettings) {
        this.applicationSettings = applicationSettings;
    }

    public SyncError getErrorInformation() {
        return errorInformation;
    }

    public void setErrorInformation(SyncError errorInformation) {
        this.errorInformation = errorInformation;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
