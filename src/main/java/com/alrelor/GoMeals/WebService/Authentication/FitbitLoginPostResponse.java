/*
 * Receives the Fitbit login answer: validity flags for the device and the system user, the URL to
 * open and an optional error block. Any other keys are ignored.
 */
package com.alrelor.GoMeals.WebService.Authentication;

import com.alrelor.GoMeals.WebService.SyncError;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FitbitLoginPostResponse {

    /**
     * Boolean objects, so a missing key leaves null rather than false.
     */
    @JsonProperty("IsValidDeviceId")
    Boolean isValidDeviceId;

    @JsonProperty("IsValidSystemUser")
    Boolean isValidSystemUser;

    /**
     * FitbitSyncManager turns a null URL into an empty string and treats an empty URL as a failed
     * login.
     */
    @JsonProperty("Url")
    String url;

    @JsonProperty("Error")
    SyncError error;

    public SyncError getError() {
        return error;
    }

    public void setError(SyncError error) {
        this.error = error;
    }

    public Boolean getIsValidDeviceId() {
        return isValidDeviceId;
    }

    public void setIsValidDeviceId(Boolean isValidDeviceId) {
        this.isValidDeviceId = isValidDeviceId;
    }

    public Boolean getIsValidSystemUser() {
        return isValidSystemUser;
    }

    public void setIsValidSystemUser(Boolean isValidSystemUser) {
        this.isValidSystemUser = isValidSystemUser;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
