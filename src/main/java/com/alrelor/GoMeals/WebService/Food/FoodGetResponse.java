/*
 * Carries the reply to a food GET as a Jackson-mapped object: an error slot, five int indexes, and
 * five lists of plate, plate item, favorite list, favorite item and custom item records. The index
 * keys use the same JSON names as the Index keys of FoodGetRequest. Unknown keys are skipped while
 * reading. Any list whose key is absent stays null rather than becoming an empty list, so callers
 * must check before iterating.
 */
package com.alrelor.GoMeals.WebService.Food;

import com.alrelor.GoMeals.WebService.SyncError;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FoodGetResponse
{
	/**
	 * Declared without private, so other classes in this package can read and assign it directly
	 * without going through getError and setError.
	 */
	@JsonProperty("Error")
	SyncError error;
	/**
	 * Like the request's indexes, these are primitive ints that read as 0 when their key is
	 * missing from the reply.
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
	@JsonProperty("UserPlateList")
	private List<UserPlateObject> userPlateList;
	@JsonProperty("UserPlateItemList")
	private List<UserPlateItemObject> userPlateItemList;
	/**
	 * The favorites list uses the key "UserFavoritesList", while UserFoodObject uses
	 * "UserFavoriteList" for the same element type. The two spellings are not interchangeable.
	 */
	@JsonProperty("UserFavoritesList")
	private List<UserFavoriteListObject> userFavoriteList;
	/**
	 * Favorite items arrive here as a flat list beside the favorite lists. This is separate from
	 * the items that each UserFavoriteListObject may nest under "FavoriteItemList".
	 */
	@JsonProperty("UserFavoriteItemList")
	private List<UserFavoriteItemObject> userFavoriteItem;
	@JsonProperty("UserCustomItemList")
	private List<UserCustomItemObject> userCustomItemList;

	public SyncError getError()
	{
		return error;
	}

	public void setError(SyncError error)
	{
		this.error = error;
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

	public List<UserPlateObject> getUserPlateList()
	{
		return userPlateList;
	}

	public void setUserPlateList(List<UserPlateObject> userPlateList)
	{
		this.userPlateList = userPlateList;
	}

	public List<UserPlateItemObject> getUserPlateItemList()
	{
		return userPlateItemList;
	}

	public void setUserPlateItemList(List<UserPlateItemObject> userPlateItemList)
	{
		this.userPlateItemList = userPlateItemList;
	}

	public List<UserFavoriteListObject> getUserFavoriteList()
	{
		return userFavoriteList;
	}

	public void setUserFavoriteList(List<UserFavoriteListObject> userFavoriteList)
	{
		this.userFavoriteList = userFavoriteList;
	}

	public List<UserFavoriteItemObject> getUserFavoriteItem()
	{
		return userFavoriteItem;
	}

	public void setUserFavoriteItem(List<UserFavoriteItemObject> userFavoriteItem)
	{
		this.userFavoriteItem = userFavoriteItem;
	}

	public List<UserCustomItemObject> getUserCustomItemList()
	{
		return userCustomItemList;
	}

	public void setUserCustomItemList(List<UserCustomItemObject> userCustomItemList)
	{
		this.userCustomItemList = userCustomItemList;
	}
}
