/*
 * Describes the JSON body a client sends to fetch activity data, using Jackson annotations that
 * bind each private field to a fixed key and expose it through plain getters and setters. The body
 * carries the sender's identity and sync state: try count, user agent, device id, sync token, user
 * id, job id and an overall last-sync-time string. For each of six activity groups named in the
 * keys (custom intensity, custom type, day item, day, favorite item, favorite list) it also
 * carries an int Index value and a CLST string. Unknown keys in incoming JSON are skipped instead
 * of failing deserialisation. Unset ints read 0 and unset strings read null.
 */
package com.alrelor.GoMeals.WebService.Activity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * This is Request Object of Get Activity data
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivityGetEntityRequest{

    /**
     * Retry counter sent as TryCount; nothing here bounds or increments it, so it stays 0 unless a
     * caller sets it.
     */
    @JsonProperty("TryCount")
    private int tryCount;

    @JsonProperty("UserAgent")
    private String userAgent;

    /**
     * The wire key is CID, not the field name, so renaming the field leaves the JSON unchanged,
     * while editing the annotation changes what the server receives.
     */
    @JsonProperty("CID")
    private String clientDeviceID;

    /**
     * The sync token travels as an opaque string and is neither parsed nor checked here.
     */
    @JsonProperty("SyncToken")
    private String syncToken;

    @JsonProperty("SystemUserId")
    private String systemUserId;

    @JsonProperty("ClientJobId")
    private String clientJobId;

    @JsonProperty("ClientLastSyncTime")
    private String clientLastSyncTime;

    /**
     * Each of the six Index fields is bound to a key that differs from its Java name; for example,
     * indexUserIntensity travels as IndexUserActivityCustomIntensity, so search by key when
     * matching server payloads.
     */
    @JsonProperty("IndexUserActivityCustomIntensity")
    private int indexUserIntensity;

    @JsonProperty("IndexUserActivityCustomType")
    private int indexUserType;

    @JsonProperty("IndexUserActivityDayItem")
    private int indexUserDayItem;

    @JsonProperty("IndexUserActivityDay")
    private int indexUserDay;
    /**
     * The Java name drops the word Item that the key IndexUserActivityFavoriteItem carries.
     */
    @JsonProperty("IndexUserActivityFavoriteItem")
    private int indexUserActivityFavorite;
    @JsonProperty("IndexUserActivityFavoriteList")
    private int indexUserActivityFavoriteList;
    /**
     * Each CLST string shares its group suffix with one Index key; as plain strings they carry
     * whatever time format the caller writes, and nothing parses them.
     */
    @JsonProperty("CLSTUserActivityCustomIntensity")
    private String clientLastSyncTimeUserActivityCustomIntensity;

    /**
     * The Java name and its accessors spell Custome while the key spells Custom, so both spellings
     * must stay as they are for callers and payloads to keep matching.
     */
    @JsonProperty("CLSTUserActivityCustomType")
    private String clientLastSyncTimeUserActivityCustomeType;

    @JsonProperty("CLSTUserActivityDayItem")
    private String clientLastSyncTimeUserActivityDayItem;

    @JsonProperty("CLSTUserActivityDay")
    private String clientLastSyncTimeUserActivityDay;

    @JsonProperty("CLSTUserActivityFavoriteItem")
    private String clientLastSyncTimeUserActivityFavoriteItem;
    @JsonProperty("CLSTUserActivityFavoriteList")
    private String clientLastSyncTimeUserActivityFavoriteList;


    /**
     * Every accessor below stores or returns its field as given, with no validation, copying or
     * null handling, so the calls can come in any order.
     */
    public String getSyncToken() {
        return syncToken;
    }

    public void setSyncToken(String syncToken) {
        this.syncToken = syncToken;
    }

    public String getClientDeviceID() {
        return clientDeviceID;
    }

    public void setClientDeviceID(String clientDeviceID) {
        this.clientDeviceID = clientDeviceID;
    }

    public String getClientLastSyncTimeUserActivityCustomIntensity() {
        return clientLastSyncTimeUserActivityCustomIntensity;
    }

    public void setClientLastSyncTimeUserActivityCustomIntensity(String clientLastSyncTimeUserActivityCustomIntensity) {
        this.clientLastSyncTimeUserActivityCustomIntensity = clientLastSyncTimeUserActivityCustomIntensity;
    }

    public String getClientLastSyncTimeUserActivityCustomeType() {
        return clientLastSyncTimeUserActivityCustomeType;
    }

    public void setClientLastSyncTimeUserActivityCustomeType(String clientLastSyncTimeUserActivityCustomeType) {
        this.clientLastSyncTimeUserActivityCustomeType = clientLastSyncTimeUserActivityCustomeType;
    }

    public String getClientLastSyncTimeUserActivityDayItem() {
        return clientLastSyncTimeUserActivityDayItem;
    }

    public void setClientLastSyncTimeUserActivityDayItem(String clientLastSyncTimeUserActivityDayItem) {
        this.clientLastSyncTimeUserActivityDayItem = clientLastSyncTimeUserActivityDayItem;
    }

    public String getClientLastSyncTimeUserActivityDay() {
        return clientLastSyncTimeUserActivityDay;
    }

    public void setClientLastSyncTimeUserActivityDay(String clientLastSyncTimeUserActivityDay) {
        this.clientLastSyncTimeUserActivityDay = clientLastSyncTimeUserActivityDay;
    }

    public String getClientLastSyncTimeUserActivityFavoriteItem() {
        return clientLastSyncTimeUserActivityFavoriteItem;
    }

    public void setClientLastSyncTimeUserActivityFavoriteItem(String clientLastSyncTimeUserActivityFavoriteItem) {
        this.clientLastSyncTimeUserActivityFavoriteItem = clientLastSyncTimeUserActivityFavoriteItem;
    }

    public String getClientLastSyncTimeUserActivityFavoriteList() {
        return clientLastSyncTimeUserActivityFavoriteList;
    }

    public void setClientLastSyncTimeUserActivityFavoriteList(String clientLastSyncTimeUserActivityFavoriteList) {
        this.clientLastSyncTimeUserActivityFavoriteList = clientLastSyncTimeUserActivityFavoriteList;
    }

    public String getClientJobId() {
        return clientJobId;
    }

    public void setClientJobId(String clientJobId) {
        this.clientJobId = clientJobId;
    }


    /**
     * This overall last sync time is independent of the six per-group CLST values; setting one
     * never changes the others.
     */
    public String getClientLastSyncTime() {
        return clientLastSyncTime;
    }

    public void setClientLastSyncTime(String clientLastSyncTime) {
        this.clientLastSyncTime = clientLastSyncTime;
    }

    public int getIndexUserIntensity() {
        return indexUserIntensity;
    }

    public void setIndexUserIntensity(int indexUserIntensity) {
        this.indexUserIntensity = indexUserIntensity;
    }

    public int getIndexUserType() {
        return indexUserType;
    }

    public void setIndexUserType(int indexUserType) {
        this.indexUserType = indexUserType;
    }

    public int getIndexUserDayItem() {
        return indexUserDayItem;
    }

    public void setIndexUserDayItem(int indexUserDayItem) {
        this.indexUserDayItem = indexUserDayItem;
    }

    public int getIndexUserDay() {
        return indexUserDay;
    }

    public void setIndexUserDay(int indexUserDay) {
        this.indexUserDay = indexUserDay;
    }

    public int getIndexUserActivityFavorite() {
        return indexUserActivityFavorite;
    }

    public void setIndexUserActivityFavorite(int indexUserActivityFavorite) {
        this.indexUserActivityFavorite = indexUserActivityFavorite;
    }

    public int getIndexUserActivityFavoriteList() {
        return indexUserActivityFavoriteList;
    }

    public void setIndexUserActivityFavoriteList(int indexUserActivityFavoriteList) {
        this.indexUserActivityFavoriteList = indexUserActivityFavoriteList;
    }

    public String getSystemUserId() {
        return systemUserId;
    }

    public void setSystemUserId(String systemUserId) {
        this.systemUserId = systemUserId;
    }

    /**
     * Ints cannot be null, so a TryCount absent from incoming JSON also reads as 0.
     */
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
}
