/*
 * Carries the fields a client sends to ask for insulin records: device, user, job and sync-token
 * identifiers, one last-sync time string for day records and one for day-item records, and one
 * integer index for each of those two kinds. The index keys IndexUserInsulinDay and
 * IndexUserInsulinDayItem also appear under the same JSON names on InsulinGetResponse, whose lists
 * hold InsulinDayObject and InsulinItemObject records. Unknown JSON keys are skipped when a
 * request is read.
 */
package com.alrelor.GoMeals.WebService.BloodGlucose.Insulin;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InsulinGetRequest {
    @JsonProperty("CID")	private String clientDeviceId;
    /**
     * Last-sync times are kept separately for days and for day items, as unparsed strings, so
     * changing one leaves the other untouched.
     */
    @JsonProperty("CLSTUserInsulinDay")	private String clientLastSyncTimeUserInsulinDay;
    @JsonProperty("CLSTUserInsulinDayItem")	private String clientLastSyncTimeUserInsulinDayItem;
    @JsonProperty("ClientJobId")	private String clientJobId;
    /**
     * Primitive ints, so a request read from JSON that lacks these keys holds 0 rather than null.
     */
    @JsonProperty(value="IndexUserInsulinDay")	private int indexUserInsulinDay;
    @JsonProperty(value="IndexUserInsulinDayItem")	private int indexUserInsulinDayItem;
    @JsonProperty("SyncToken")	private String syncToken;
    @JsonProperty("SystemUserId")	private String systemUserId;
    /**
     * Held as a String here, whereas InsulinPostRequest maps the same TryCount key to an int, so
     * moving a value between the two classes needs a conversion.
     */
    @JsonProperty("TryCount")	private String tryCount;
    @JsonProperty("UserAgent")	private String userAgent;

    public String getClientDeviceId() {
        return clientDeviceId;
    }

    public void setClientDeviceId(String clientDeviceId) {
        this.clientDeviceId = clientDeviceId;
    }

    public String getClientLastSyncTimeUserInsulinDay() {
        return clientLastSyncTimeUserInsulinDay;
    }

    public void setClientLastSyncTimeUserInsulinDay(String clientLastSyncTimeUserInsulinDay) {
        this.clientLastSyncTimeUserInsulinDay = clientLastSyncTimeUserInsulinDay;
    }

    /**
     * Returns the day-item sync time, which is independent of the day sync time held in the field
     * above it.
     */
    public String  getClientLastSyncTimeUserInsulinDayItem() {
        return clientLastSyncTimeUserInsulinDayItem;
    }

    public void setClientLastSyncTimeUserInsulinDayItem(String clientLastSyncTimeUserInsulinDayItem) {
        this.clientLastSyncTimeUserInsulinDayItem = clientLastSyncTimeUserInsulinDayItem;
    }

    public String getClientJobId() {
        return clientJobId;
    }

    public void setClientJobId(String clientJobId) {
        this.clientJobId = clientJobId;
    }

    public int getIndexUserInsulinDay() {
        return indexUserInsulinDay;
    }

    public void setIndexUserInsulinDay(int indexUserInsulinDay) {
        this.indexUserInsulinDay = indexUserInsulinDay;
    }

    public int getIndexUserInsulinDayItem() {
        return indexUserInsulinDayItem;
    }

    public void setIndexUserInsulinDayItem(int indexUserInsulinDayItem) {
        this.indexUserInsulinDayItem = indexUserInsulinDayItem;
    }

    public String getSyncToken() {
        return syncToken;
    }

    public void setSyncToken(String syncToken) {
        this.syncToken = syncToken;
    }

    public String getSystemUserId() {
        return systemUserId;
    }

    public void setSystemUserId(String systemUserId) {
        this.systemUserId = systemUserId;
    }

    public String getTryCount() {
        return tryCount;
    }

    public void setTryCount(String tryCount) {
        this.tryCount = tryCount;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
