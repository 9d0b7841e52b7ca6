/*
 * Holds a title and its details as two plain strings, read from the server or filled in by the
 * app. Jackson maps them to the keys "Error" and "ErrorDetails".
 */
package com.alrelor.GoMeals.WebService;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Error object the server sends under "Error" or "ErrorInformation": a short title and its
 * details. The app also builds one itself for timeouts and parse failures. Unknown keys are
 * skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncError {

    /**
     * Inside JobStatus this object itself sits under an "Error" key, so the title ends up nested
     * as Error.Error.
     */
    @JsonProperty("Error")
    private String error;

    @JsonProperty("ErrorDetails")
    private String errorDetails;

    public SyncError() {
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorDetails() {
        return errorDetails;
    }

    public void setErrorDetails(String errorDetails) {
        this.errorDetails = errorDetails;
    }
}
