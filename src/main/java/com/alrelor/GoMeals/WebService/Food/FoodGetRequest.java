/*
 * Holds the fields of a food GET request as Jackson 1.x reads or writes them, with every field
 * bound to a fixed JSON key through @JsonProperty and exposed by plain getters and setters. The
 * class does no checking or conversion of its own. Sync times stay as text. Counters and indexes
 * are ints that fall back to 0 when their key is absent, and String fields stay null when absent.
 */
package com.alrelor.GoMeals.WebService.Food;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * With ignoreUnknown set to true, Jackson drops keys this class does not declare while reading.
 * Without it, any extra key in the request body would make the whole read fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FoodGetRequest
{
	/**
	 * A single overall sync time, kept as an unparsed String so whatever format the sender uses
	 * reaches callers unchanged.
	 */
	@JsonProperty("ClientLastSyncTime")
	private String clientLastSyncTime;
	/**
	 * Each of the five CLST keys carries a separate last-sync time for one list. The JSON names
	 * differ from the field names, so renaming a field here does not change the wire format, but
	 * editing the annotation does.
	 */
	@JsonProperty("CLSTUserCustomItemList")
	private  String clientLastSyncTimeCustomItemList;
	@JsonProperty("CLSTUserFavoriteItemList")
	private String clientLastSyncTimeUserFavoriteItemList;
	@JsonProperty("CLSTUserFavoritesList")
	private String clientLastSyncTimeUserFavoriteList;
	@JsonProperty("CLSTUserPlateItemList")
	private String clientLastSyncTimeUserPlateItemList;
	@JsonProperty("CLSTUserPlateList")
	private String clientLastSyncTimeUserPlateList;
	/**
	 * The five Index keys arrive as primitive ints, so a missing key leaves the value at 0 and
	 * callers cannot tell an absent index from an explicit 0. "IndexUserFavorites" is plural on
	 * the wire but binds to indexUserFavorite.
	 */
	@JsonProperty("IndexUserCustomItem")
	private int indexUserCustomItem;
	@JsonProperty("IndexUserFavoriteItem")
	private int indexUserFavoriteItem;
	@JsonProperty("IndexUserFavorites")
	private int indexUserFavorite;
	@JsonProperty("IndexUserPlateItem")
	private int indexUserPlateItem;
	@JsonProperty("IndexUserPlate")
	private int indexUserPlate;
	/**
	 * Bound to "ClientJobId" on the wire, not "JobId", a difference that getJobId and setJobId
	 * hide.
	 */
	@JsonProperty("ClientJobId")
	private String jobId;
	@JsonProperty("SyncToken")
	private String syncToken;
	@JsonProperty("CID")
	private String cid;
	@JsonProperty("SystemUserId")
	private String systemUserId;
	/**
	 * A primitive int, so a request that leaves out "TryCount" reads as 0.
	 */
	@JsonProperty("TryCount")
	private int tryCount;
	@JsonProperty("UserAgent")
	private String userAgent;

	public String getSyncToken() {
		return syncToken;
	}

	public void setSyncToken(String syncToken) {
		this.syncToken = syncToken;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getClientLastSyncTimeCustomItemList() {
		return clientLastSyncTimeCustomItemList;
	}

	public void setClientLastSyncTimeCustomItemList(String clientLastSyncTimeCustomItemList) {
		this.clientLastSyncTimeCustomItemList = clientLastSyncTimeCustomItemList;
	}

	public String getClientLastSyncTimeUserFavoriteItemList() {
		return clientLastSyncTimeUserFavoriteItemList;
	}

	public void setClientLastSyncTimeUserFavoriteItemList(String clientLastSyncTimeUserFavoriteItemList) {
		this.clientLastSyncTimeUserFavoriteItemList = clientLastSyncTimeUserFavoriteItemList;
	}

	public String getClientLastSyncTimeUserFavoriteList() {
		return clientLastSyncTimeUserFavoriteList;
	}

	public void setClientLastSyncTimeUserFavoriteList(String clientLastSyncTimeUserFavoriteList) {
		this.clientLastSyncTimeUserFavoriteList = clientLastSyncTimeUserFavoriteList;
	}

	public String getClientLastSyncTimeUserPlateItemList() {
		return clientLastSyncTimeUserPlateItemList;
	}

	public void setClientLastSyncTimeUserPlateItemList(String clientLastSyncTimeUserPlateItemList) {
		this.clientLastSyncTimeUserPlateItemList = clientLastSyncTimeUserPlateItemList;
	}

	public String getClientLastSyncTimeUserPlateList() {
		return clientLastSyncTimeUserPlateList;
	}

	public void setClientLastSyncTimeUserPlateList(String clientLastSyncTimeUserPlateList) {
		this.clientLastSyncTimeUserPlateList = clientLastSyncTimeUserPlateList;
	}

	public String getJobId()
	{
		return jobId;
	}

	public void setJobId(String jobId)
	{
		this.jobId = jobId;
	}

	public String getClientLastSyncTime()
	{
		return clientLastSyncTime;
	}

	public void setClientLastSyncTime(String clientLastSyncTime)
	{
		this.clientLastSyncTime = clientLastSyncTime;
	}

	public int getIndexUserCustomItem()
	{
		return indexUserCustomItem;
	}

	public void setIndexUserCustomItem(int indexUserCustomItem)
	{
		this.indexUserCustomItem = indexUserCustomItem;
	}

	public int getIndexUserFavoriteItem()
	{
		return indexUserFavoriteItem;
	}

	public void setIndexUserFavoriteItem(int indexUserFavoriteItem)
	{
		this.indexUserFavoriteItem = indexUserFavoriteItem;
	}

	public int getIndexUserFavorite()
	{
		return indexUserFavorite;
	}

	public void setIndexUserFavorite(int indexUserFavorite)
	{
		this.indexUserFavorite = indexUserFavorite;
	}

	public int getIndexUserPlateItem()
	{
		return indexUserPlateItem;
	}

	public void setIndexUserPlateItem(int indexUserPlateItem)
	{
		this.indexUserPlateItem = indexUserPlateItem;
	}

	public int getIndexUserPlate()
	{
		return indexUserPlate;
	}

	public void setIndexUserPlate(int indexUserPlate)
	{
		this.indexUserPlate = indexUserPlate;
	}

	public String getSystemUserId()
	{
		return systemUserId;
	}

	public void setSystemUserId(String systemUserId)
	{
		this.systemUserId = systemUserId;
	}
	public int getTryCount()
	{
		return tryCount;
	}

	public void setTryCount(int tryCount)
	{
		this.tryCount = tryCount;
	}
	public String getUserAgent()
	{
		return userAgent;
	}

	public void setUserAgent(String userAgent)
	{
		this.userAgent = userAgent;
	}
}
