/*
 * Jackson mapping for a food item the user made: one id, a name, a float quantity with its unit,
 * nutrient values as text, a brand, three timestamps and an int deleted flag. Plate items point at
 * it through its id. The flag has a boolean setter that writes 0 or 1 and an int setter that
 * stores any value.
 */
package com.alrelor.GoMeals.WebService.Food;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A user's custom food item as it is sent and received (UserFood's "UserCustomItemList").
 * Unknown keys are skipped, so extra server fields do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserCustomItemObject
{
	/**
	 * This item's own key, the UserCustomItem guid. Plate items refer to it as
	 * UserCustomItemId.
	 */
	@JsonProperty("ClientEntityPrimaryKey")
	private String customItemId;
	@JsonProperty("CustomItemName")
	private String customItemName;
	/**
	 * Quantity is the only numeric measure. The nutrient values below are integer text, "0"
	 * when unknown.
	 */
	@JsonProperty("CustomItemQuantity")
	private float customItemQuantity;
	/**
	 * The unit the quantity is counted in; its accessors are getUOM and setUOM.
	 */
	@JsonProperty("UOM")
	private String uom;
	/**
	 * Calories through fiber are held as strings and nothing here checks they are integers, so a
	 * caller adding them up must parse each one and deal with text that is not a number.
	 */
	@JsonProperty("Calories")
	private String calories;
	@JsonProperty("Proteins")
	private String proteins;
	@JsonProperty("Carbs")
	private String carbs;
	@JsonProperty("Fats")
	private String fats;
	@JsonProperty("Sugar")
	private String sugar;
	@JsonProperty("Sodium")
	private String sodium;
	@JsonProperty("SaturatedFat")
	private String saturatedFat;
	@JsonProperty("Fiber")
	private String fiber;
	/**
	 * Free text, null when the key is absent.
	 */
	@JsonProperty("Brand")
	private String brand;
	/**
	 * The three dates stay as text; none is parsed or checked here.
	 */
	@JsonProperty("SyncDate")
	private String syncDate;
	@JsonProperty("CreatedDate")
	private String createdDate;
	@JsonProperty("UpdatedDate")
	private String updatedDate;
	/**
	 * Held as an int (0 or 1), not a boolean, so it is written to JSON as a number.
	 */
	@JsonProperty("IsDeleted")
	private int isDeleted;

	/**
	 * Jackson needs this no-argument constructor to create the object before filling its fields.
	 */
	public UserCustomItemObject()
	{
	}

	public String getCustomItemId()
	{
		return customItemId;
	}

	public void setCustomItemId(String customItemId)
	{
		this.customItemId = customItemId;
	}

	public String getCustomItemName()
	{
		return customItemName;
	}

	public void setCustomItemName(String customItemName)
	{
		this.customItemName = customItemName;
	}

	/**
	 * A JSON number such as 1.5 reads into this float; a whole number such as 2 is written back as
	 * 2.0.
	 */
	public float getCustomItemQuantity()
	{
		return customItemQuantity;
	}

	public void setCustomItemQuantity(float customItemQuantity)
	{
		this.customItemQuantity = customItemQuantity;
	}

	public String getUOM()
	{
		return uom;
	}

	public void setUOM(String uom)
	{
		this.uom = uom;
	}

	public String getCalories()
	{
		return calories;
	}

	public void setCalories(String calories)
	{
		this.calories = calories;
	}

	public String getProteins()
	{
		return proteins;
	}

	public void setProteins(String proteins)
	{
		this.proteins = proteins;
	}

	public String getCarbs()
	{
		return carbs;
	}

	public void setCarbs(String carbs)
	{
		this.carbs = carbs;
	}

	public String getFats()
	{
		return fats;
	}

	public void setFats(String fats)
	{
		this.fats = fats;
	}

	public String getSugar()
	{
		return sugar;
	}

	public void setSugar(String sugar)
	{
		this.sugar = sugar;
	}

	public String getSodium()
	{
		return sodium;
	}

	public void setSodium(String sodium)
	{
		this.sodium = sodium;
	}

	public String getSaturatedFat()
	{
		return saturatedFat;
	}

	public void setSaturatedFat(String saturatedFat)
	{
		this.saturatedFat = saturatedFat;
	}

	public String getFiber()
	{
		return fiber;
	}

	public void setFiber(String fiber)
	{
		this.fiber = fiber;
	}

	public String getBrand()
	{
		return brand;
	}

	public void setBrand(String brand)
	{
		this.brand = brand;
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

	/**
	 * 0 or 1 when only the boolean setter wrote it; after setIsDeletedInteger it can be any int,
	 * for example 2.
	 */
	public int getIsDeleted()
	{
		return isDeleted;
	}

	/**
	 * Stores 1 for true and 0 for false.
	 */
	public void setIsDeleted(boolean isDeleted)
	{
		if (isDeleted)
		{
			this.isDeleted = 1;
		}
		else
		{
			this.isDeleted = 0;
		}
	}

	/**
	 * Stores the value unchanged with no range check.
	 */
	public void setIsDeletedInteger(int isDeleted)
	{
		this.isDeleted = isDeleted;
	}
}
