/*
 * Models one favorite item as Jackson maps it from JSON. It holds its own key, a String under
 * "UserFavoritesId", a food item id or custom item id, an int unit id, a float quantity, and sync,
 * creation and update times kept as Strings. The deleted flag is stored as an int. It can be
 * written either from a boolean or from a raw int, and both setters write the same field.
 */
package com.alrelor.GoMeals.WebService.Food;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserFavoriteItemObject
{
	/**
	 * The item's own key arrives as "ClientEntityPrimaryKey". UserFavoriteListObject uses the same
	 * JSON name for its id, so the key name alone does not tell the two record kinds apart.
	 */
	@JsonProperty("ClientEntityPrimaryKey")
	private String userFavoriteItemId;
	@JsonProperty("UserFavoritesId")
	private String userFavoriteListId;
	@JsonProperty("FoodItemId")
	private String foodItemId;
	@JsonProperty("FoodUOMId")
	private int foodItemUOMId;
	@JsonProperty("UserCustomItem")
	private String userCustomItemId;
	@JsonProperty("UserFavoriteItemName")
	private String userFavoriteItemName;
	@JsonProperty("FoodItemSource")
	private String foodItemSource;
	/**
	 * A float, so fractional amounts such as 0.5 survive reading. The date fields beside it stay
	 * as unparsed Strings.
	 */
	@JsonProperty("Quantity")
	private float quantity;
	@JsonProperty("SyncDate")
	private String syncDate;
	@JsonProperty("CreatedDate")
	private String createdDate;
	@JsonProperty("UpdatedDate")
	private String updatedDate;
	/**
	 * Kept as an int rather than a boolean, so the JSON value passes through as a number.
	 */
	@JsonProperty("IsDeleted")
	private int isDeleted;

	public String getUserFavoriteItemId()
	{
		return userFavoriteItemId;
	}

	public void setUserFavoriteItemId(String userFavoriteItemId)
	{
		this.userFavoriteItemId = userFavoriteItemId;
	}

	public String getUserFavoriteListId()
	{
		return userFavoriteListId;
	}

	public void setUserFavoriteListId(String userFavoriteListId)
	{
		this.userFavoriteListId = userFavoriteListId;
	}

	public String getFoodItemId()
	{
		return foodItemId;
	}

	public void setFoodItemId(String foodItemId)
	{
		this.foodItemId = foodItemId;
	}

	public int getFoodItemUOMId()
	{
		return foodItemUOMId;
	}

	public void setFoodItemUOMId(int foodItemUOMId)
	{
		this.foodItemUOMId = foodItemUOMId;
	}

	public String getUserCustomItemId()
	{
		return userCustomItemId;
	}

	public void setUserCustomItemId(String userCustomItemId)
	{
		this.userCustomItemId = userCustomItemId;
	}

	public String getUserFavoriteItemName()
	{
		return userFavoriteItemName;
	}

	public void setUserFavoriteItemName(String userFavoriteItemName)
	{
		this.userFavoriteItemName = userFavoriteItemName;
	}

	public String getFoodItemSource()
	{
		return foodItemSource;
	}

	public void setFoodItemSource(String foodItemSource)
	{
		this.foodItemSource = foodItemSource;
	}

	public float getQuantity()
	{
		return quantity;
	}

	public void setQuantity(float quantity)
	{
		this.quantity = quantity;
	}

	public String getSyncDate()
	{
		return syncDate;
	}

	public void setSyncDate(String syncDate)
	{
		this.syncDate = syncDate;
	}

	public String getCreatedDate()
	{
		return createdDate;
	}

	public void setCreatedDate(String createdDate)
	{
		this.createdDate = createdDate;
	}

	public String getUpdatedDate()
	{
		return updatedDate;
	}

	public void setUpdatedDate(String updatedDate)
	{
		this.updatedDate = updatedDate;
	}

	public int getIsDeleted()
	{
		return isDeleted;
	}

	/**
	 * Maps true to 1 and false to 0. After this call, getIsDeleted returns one of those two
	 * values.
	 */
	public void setIsDeleted(boolean isDeleted)
	{
		if(isDeleted)
			this.isDeleted = 1;
		else
			this.isDeleted = 0;
	}
	/**
	 * Stores the int unchanged with no range check, so a value such as 2 is kept and getIsDeleted
	 * later returns 2.
	 */
	public void setIsDeletedInteger(int isDeleted)
	{
		this.isDeleted = isDeleted;
	}
}
