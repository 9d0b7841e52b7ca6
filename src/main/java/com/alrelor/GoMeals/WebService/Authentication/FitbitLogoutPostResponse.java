/*
 * Receives the Fitbit logout answer: a success flag and an optional error block.
 */
package com.alrelor.GoMeals.WebService.Authentication;

import com.alrelor.GoMeals.WebService.SyncError;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FitbitLogoutPostResponse
{
    /**
     * A Boolean object that FitbitSyncManager unboxes, so a missing key throws there and ends up
     * reported as a failed logout.
     */
    @JsonProperty("IsLogoutSuccess")
    Boolean isLogoutSuccess;

    @JsonProperty("Error")
    SyncError error;

    public SyncError getError() {
        return error;
    }

    public void setError(SyncError error) {
        this.error = error;
    }

    public Boolean getIsLogoutSuccess() {
        return isLogoutSuccess;
    }

    public void setIsLogoutSuccess(Boolean isLogoutSuccess) {
        this.isLogoutSuccess = isLogoutSuccess;
    }
}
