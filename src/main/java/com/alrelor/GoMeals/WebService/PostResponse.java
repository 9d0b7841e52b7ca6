package com.alrelor.GoMeals.WebService;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Response of a sync POST request.
 * Carries the server error, if any, and the JOBID that can be used to check the status of the sync.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostResponse
{
    /**
     * Both fields stay null when the server omits their key. Unknown keys are skipped, so extra
     * server fields never fail parsing.
     */
    @JsonProperty("Error")
    private SyncError error;

    @JsonProperty("JobId")
    private String jobID;


    public SyncError getError() {
        return error;
    }

    public void setError(SyncError error) {
        this.error = error;
    }


    public String getJobID() {
        return jobID;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }
}
