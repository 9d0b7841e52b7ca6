/*
 * Holds a single job id so that a status request can list the ids it asks about as objects rather
 * than as bare strings. Jackson reads and writes the private field through its annotation.
 */
package com.alrelor.GoMeals.WebService;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One entry of JobStatusRequest's "JobIds" list: the id of a posted job, serialized as
 * {"JobId": "<uuid>"}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JobObject {

    /**
     * The field is null until setJobId is called, and nothing here checks the value's format.
     */
    @JsonProperty("JobId")
    private String jobId;

    public JobObject() {
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
}
