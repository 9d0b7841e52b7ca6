/*
 * Request body for a job status query: the list of job objects is written under the JSON key
 * JobIds, and unknown keys are skipped on reading.
 */
package com.alrelor.GoMeals.WebService;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JobStatusRequest {
    @JsonProperty("JobIds")
    private List<JobObject> jobIds;

    public List<JobObject> getJobIds(){
        return jobIds;
    }
    public void setJobIds(List<JobObject> list){
        jobIds = list;
    }
}
