/*
 * Models one favorite list as Jackson reads it. It holds an id under "ClientEntityPrimaryKey", a
 * name, sync, creation and update times kept as Strings, an int deleted flag, and the list's items
 * nested as UserFavoriteItemObject entries. Unknown keys are skipped while reading.
 */
package com.alrelor.GoMeals.WebService.Food;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserFavoriteListObject
{
	@JsonProperty("ClientEntityPrimaryKey")
	private String favoriteListId;
	/**
	 * Each element is read with UserFavoriteItemObject's mapping. If the key is absent, the field
	 * stays null rather than becoming an empty list.
	 */
	@JsonProperty("FavoriteItemList")
	private List<UserFavoriteItemObject> favoriteItemList;
	@JsonProperty("FavoriteListName")
	private String favoriteListName;
	@JsonProperty("SyncDate")
	private String syncDate;
	@JsonProperty("CreatedDate")
	private String createdDate;
	@JsonProperty("UpdatedDate")
	private String updatedDate;
	@JsonProperty("IsDeleted")
	private int isDeleted;

	public String getFavoriteListId()
	{
		return favoriteListId;
	}

	public void setFavoriteListId(String favoriteListId)
	{
		this.favoriteListId = favoriteListId;
	}

	public String getFavoriteListName()
	{
		return favoriteListName;
	}

	public void setFavoriteListName(String favoriteListName)
	{
		this.favoriteListName = favoriteListName;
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
	 * Writes 1 for true and 0 for false into the same field that setIsDeletedInteger writes. That
	 * method accepts any int as given.
	 */
	public void setIsDeleted(boolean isDeleted)
	{
		if(isDeleted)
			this.isDeleted = 1;
		else
			this.isDeleted = 0;
	}

	public void setIsDeletedInteger(int isDeleted)
	{
		this.isDeleted = isDeleted;
	}

	public List<UserFavoriteItemObject> getFavoriteItemList()
	{
		return favoriteItemList;
	}

	public void setFavoriteItemList(List<UserFavoriteItemObject> favoriteItemList)
	{
		this.favoriteItemList = favoriteItemList;
	}
}
