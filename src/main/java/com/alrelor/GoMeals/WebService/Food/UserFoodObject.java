/*
 * Groups the records carried under "UserFood" in FoodPostRequest: plate lists, favorite lists and
 * custom item lists. Each is read through its element type's own Jackson mapping. Unknown keys are
 * skipped, and an absent list stays null.
 */
package com.alrelor.GoMeals.WebService.Food;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserFoodObject
{
	@JsonProperty("UserPlateList")
	private List<UserPlateObject> userPlateObjects;
	/**
	 * Uses the key "UserFavoriteList", not the "UserFavoritesList" key that FoodGetResponse reads.
	 * JSON built for one of them therefore does not fill this field in the other.
	 */
	@JsonProperty("UserFavoriteList")
	private List<UserFavoriteListObject> userFavoriteListObjects;
	@JsonProperty("UserCustomItemList")
	private List<UserCustomItemObject> userCustomItemObjects;

	public List<UserPlateObject> getUserPlateObjects()
	{
		return userPlateObjects;
	}

	public void setUserPlateObjects(List<UserPlateObject> userPlateObjects)
	{
		this.userPlateObjects = userPlateObjects;
	}

	public List<UserFavoriteListObject> getUserFavoriteListObjects()
	{
		return userFavoriteListObjects;
	}

	public void setUserFavoriteListObjects(List<UserFavoriteListObject> userFavoriteListObjects)
	{
		this.userFavoriteListObjects = userFavoriteListObjects;
	}

	public List<UserCustomItemObject> getUserCustomItemObjects()
	{
		return userCustomItemObjects;
	}

	public void setUserCustomItemObjects(List<UserCustomItemObject> userCustomItemObjects)
	{
		this.userCustomItemObjects = userCustomItemObjects;
	}
}
