/*
 * Carries the body of a food POST in one object: sync token, client job id, CID, system user id,
 * paging counters, the per-list last-sync times, and a UserFoodObject holding the plate, favorite
 * and custom item lists. Jackson binds each field to the key in its @JsonProperty annotation and
 * ignores keys the class does not declare. Several field names differ from their wire keys. The
 * JSON must use "SyncToken", "CID" and "SystemUserId", not syncAccessToken, clientDeviceID and
 * systemUserID. The class neither validates the paging values nor relates them to the content of
 * userFood.
 */
package com.alrelor.GoMeals.WebService.Food;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * This is the common request object for all POST requests of Food.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FoodPostRequest
{
	@JsonProperty("SyncToken")
	private String syncAccessToken;
	@JsonProperty("ClientJobId")
	private String clientJobId;
	@JsonProperty("CID")
	private String clientDeviceID;
	@JsonProperty("SystemUserId")
	private String systemUserID;
	/**
	 * TotalPages and CurrentPageNumber are primitive ints that read as 0 when absent. Nothing here
	 * checks that the current page lies within the total, so a body with TotalPages 3 and
	 * CurrentPageNumber 5 is stored exactly as given.
	 */
	@JsonProperty("TotalPages")
	private int totalPages;
	@JsonProperty("CurrentPageNumber")
	private int currentPageNumber;
	/**
	 * The payload nested under "UserFood" is read through UserFoodObject's own key mapping. If the
	 * key is absent, the field stays null.
	 */
	@JsonProperty("UserFood")
	private UserFoodObject userFood;
	/**
	 * These are the same CLST keys as in FoodGetRequest, one last-sync time per list, held as
	 * unparsed Strings. Unlike the GET request, there is no single overall "ClientLastSyncTime"
	 * key here.
	 */
	@JsonProperty("CLSTUserPlateList")
	private String clientLastSyncTimeUserPlateList;
	@JsonProperty("CLSTUserFavoritesList")
	private String clientLastSyncTimeUserFavoriteList;
	@JsonProperty("CLSTUserCustomItemList")
	private String clientLastSyncTimeUserCustomItemList;
	@JsonProperty("CLSTUserPlateItemList")
	private String clientLastSyncTimeUserPlateItemList;
	@JsonProperty("CLSTUserFavoriteItemList")
	private String clientLastSyncTimeUserFavoriteItemList;
	/**
	 * A primitive int, so a body without "TryCount" yields 0.
	 */
	@JsonProperty("TryCount")
	private int tryCount;
	@JsonProperty("UserAgent")
	private String userAgent;

	public String getClientDeviceID()
	{
		return clientDeviceID;
	}

	public void setClientDeviceID(String clientDeviceID)
	{
		this.clientDeviceID = clientDeviceID;
	}

	public String getClientLastSyncTimeUserCustomItemList()
	{
		return clientLastSyncTimeUserCustomItemList;
	}

	public void setClientLastSyncTimeUserCustomItemList(String clientLastSyncTimeUserCustomItemList)
	{
		this.clientLastSyncTimeUserCustomItemList = clientLastSyncTimeUserCustomItemList;
	}

	public String getClientLastSyncTimeUserFavoriteItemList()
	{
		return clientLastSyncTimeUserFavoriteItemList;
	}

	public void setClientLastSyncTimeUserFavoriteItemList(String clientLastSyncTimeUserFavoriteItemList)
	{
		this.clientLastSyncTimeUserFavoriteItemList = clientLastSyncTimeUserFavoriteItemList;
	}

	public String getClientLastSyncTimeUserFavoriteList()
	{
		return clientLastSyncTimeUserFavoriteList;
	}

	public void setClientLastSyncTimeUserFavoriteList(String clientLastSyncTimeUserFavoriteList)
	{
		this.clientLastSyncTimeUserFavoriteList = clientLastSyncTimeUserFavoriteList;
	}

	public String getClientLastSyncTimeUserPlateItemList()
	{
		return clientLastSyncTimeUserPlateItemList;
	}

	public void setClientLastSyncTimeUserPlateItemList(String clientLastSyncTimeUserPlateItemList)
	{
		this.clientLastSyncTimeUserPlateItemList = clientLastSyncTimeUserPlateItemList;
	}

	public String getClientLastSyncTimeUserPlateList()
	{
		return clientLastSyncTimeUserPlateList;
	}

	public void setClientLastSyncTimeUserPlateList(String clientLastSyncTimeUserPlateList)
	{
		this.clientLastSyncTimeUserPlateList = clientLastSyncTimeUserPlateList;
	}

	public String getClientJobId()
	{
		return clientJobId;
	}

	public void setClientJobId(String clientJobId)
	{
		this.clientJobId = clientJobId;
	}

	public int getCurrentPageNumber()
	{
		return currentPageNumber;
	}

	public void setCurrentPageNumber(int currentPageNumber)
	{
		this.currentPageNumber = currentPageNumber;
	}

	public String getSyncAccessToken()
	{
		return syncAccessToken;
	}

	public void setSyncAccessToken(String syncAccessToken)
	{
		this.syncAccessToken = syncAccessToken;
	}

	public String getSystemUserID()
	{
		return systemUserID;
	}

	public void setSystemUserID(String systemUserID)
	{
		this.systemUserID = systemUserID;
	}

	public int getTotalPages()
	{
		return totalPages;
	}

	public void setTotalPages(int totalPages)
	{
		this.totalPages = totalPages;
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

	public UserFoodObject getUserFood()
	{
		return userFood;
	}

	public void setUserFood(UserFoodObject userFood)
	{
		this.userFood = userFood;
	}
}
