/*
 * Holds the server's answer for one job. Jackson fills it when the status response is parsed, and
 * callers then read the status text to decide whether the job is finished and which of the other
 * fields to use.
 */
package com.alrelor.GoMeals.WebService;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One entry of JobStatusResponse's "JobStatus" list. Status is "Processed", "BadData" or "Error"
 * once the job is done; any other text means it is still queued. SyncTime is set for a processed
 * job, Error or Message for a failed one. Unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JobStatus {

    /**
     * This is the same "JobId" key that JobObject uses, so each status can be matched to an id
     * that was sent.
     */
    @JsonProperty("JobId")
    private String jobId;

    /**
     * Kept as the raw text. This class never checks or maps the value, so a caller compares it
     * against the expected strings.
     */
    @JsonProperty("Status")
    private String status;

    /**
     * Stored as the server's text; nothing here parses it as a date.
     */
    @JsonProperty("SyncTime")
    private String syncTime;

    /**
     * This is a nested object, so the JSON takes the form {"Error": {"Error": "...",
     * "ErrorDetails": "..."}}. It stays null when the key is absent.
     */
    @JsonProperty("Error")
    private SyncError error;

    @JsonProperty("Message")
    private String message;

    public JobStatus() {
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    public SyncError getError() {
        return error;
    }

    public void setError(SyncError error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
