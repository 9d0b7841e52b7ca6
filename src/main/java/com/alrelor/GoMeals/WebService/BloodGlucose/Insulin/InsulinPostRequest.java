/*
 * Carries a client's upload of insulin data: device, user, job and sync-token identifiers,
 * last-sync time strings for day and day-item records, page counters, a retry count, a user-agent
 * string, and the day records themselves in UserInsulinGroup, each InsulinDayObject bringing its
 * own item list. Unknown JSON keys are skipped when reading. The last-sync keys here are named
 * CLSTUserInsulinReadingDay and CLSTUserInsulinReadingDayItem, not the CLSTUserInsulinDay and
 * CLSTUserInsulinDayItem keys that InsulinGetRequest uses.
 */
package com.alrelor.GoMeals.WebService.BloodGlucose.Insulin;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InsulinPostRequest {
    @JsonProperty("CID")	private String clientDeviceID;
    /**
     * Unparsed strings, one for day records and one for day-item records.
     */
    @JsonProperty("CLSTUserInsulinReadingDay")	private String clientLastSyncTimeInsulinReadingDay;
    @JsonProperty("CLSTUserInsulinReadingDayItem")	private String clientLastSyncTimeInsulinReadingDayItem;
    @JsonProperty("ClientJobId")	private String clientJobId;
    /**
     * Page number and total page count are strings, so no numeric comparison happens here; telling
     * whether page "2" of "3" is the last one requires parsing both first.
     */
    @JsonProperty("CurrentPageNumber")	private String currentPageNumber;
    @JsonProperty("SyncToken")	private String syncToken;
    @JsonProperty("SystemUserId")	private String systemUserId;
    @JsonProperty("TotalPages")	private String totalPages;
    /**
     * A primitive int here, defaulting to 0 when the key is absent, while InsulinGetRequest holds
     * the same TryCount key as a String.
     */
    @JsonProperty("TryCount")	private int tryCount;
    @JsonProperty("UserAgent")	private String userAgent;
    /**
     * Stays null when the JSON omits the key; items travel only inside each day's own list, since
     * this request has no separate flat item list.
     */
    @JsonProperty("UserInsulinGroup")	private List<InsulinDayObject> userInsulinGroup;

    public String getClientDeviceID() {
        return clientDeviceID;
    }

    public void setClientDeviceID(String clientDeviceID) {
        this.clientDeviceID = clientDeviceID;
    }

    public String getClientLastSyncTimeInsulinReadingDay() {
        return clientLastSyncTimeInsulinReadingDay;
    }

    public void setClientLastSyncTimeInsulinReadingDay(String clientLastSyncTimeInsulinReadingDay) {
        this.clientLastSyncTimeInsulinReadingDay = clientLastSyncTimeInsulinReadingDay;
    }

    public String getClientLastSyncTimeInsulinReadingDayItem() {
        return clientLastSyncTimeInsulinReadingDayItem;
    }

    public void setClientLastSyncTimeInsulinReadingDayItem(String clientLastSyncTimeInsulinReadingDayItem) {
        this.clientLastSyncTimeInsulinReadingDayItem = clientLastSyncTimeInsulinReadingDayItem;
    }

    public String getClientJobId() {
        return clientJobId;
    }

    public void setClientJobId(String clientJobId) {
        this.clientJobId = clientJobId;
    }

    public String getCurrentPageNumber() {
        return currentPageNumber;
    }

    public void setCurrentPageNumber(String currentPageNumber) {
        this.currentPageNumber = currentPageNumber;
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

    public String getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(String totalPages) {
        this.totalPages = totalPages;
    }

    public int getTryCount() {
        return tryCount;
    }

    public void setTryCount(int tryCount) {
        this.tryCount = tryCount;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public List<InsulinDayObject> getUserInsulinGroup() {
        return userInsulinGroup;
    }

    /**
     * Stores the list reference as given, so later changes made through that reference show up in
     * this request.
     */
    public void setUserInsulinGroup(List<InsulinDayObject> userInsulinGroup) {
        this.userInsulinGroup = userInsulinGroup;
    }
}
