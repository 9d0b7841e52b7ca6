/*
 * Reply to a job status query, mapped by Jackson: an error, a list of job statuses and a callback
 * URL, with unknown JSON keys skipped. The list starts empty and the URL starts as "", so a reply
 * that omits those keys leaves them non-null, while a missing error stays null.
 */
package com.alrelor.GoMeals.WebService;

import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JobStatusResponse {
    @JsonProperty("Error")
    private SyncError error;
    @JsonProperty("JobStatus")
    private List<JobStatus> jobStatusList = Collections.emptyList();
    @JsonProperty("CallBackUrl")
    private String callBackURL="";

    public SyncError getError() {
        return error;
    }
    public void setError(SyncError error) {
        this.error = error;
    }
    public List<JobStatus> getJobStatusList() {
        return jobStatusList;
    }
    public void setJobStatusList(List<JobStatus> list) {
        this.jobStatusList = list;
    }
    public String getCallBackURL() {
        return callBackURL;
    }
    public void setCallBackURL(String callBackURL) {
        this.callBackURL = callBackURL;
    }


}
