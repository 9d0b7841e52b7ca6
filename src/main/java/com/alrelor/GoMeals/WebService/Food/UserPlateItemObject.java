/*
 * Holds one food entry on a user's plate as it travels to and from the web service in JSON, read
 * and written by the Jackson 1.x annotations on each field. Nutrient amounts, names and dates are
 * kept as the raw strings from the JSON with no parsing, while quantity is a float and the unit id
 * and deletion flag are ints. Items point back to their plate through UserPlateId and
 * ParentUserPlate, and UserPlateObject nests them in its item list.
 */
package com.alrelor.GoMeals.WebService.Food;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Unknown JSON keys are skipped rather than failing the whole mapping, so extra server fields do
 * not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPlateItemObject {

	/**
	 * The JSON key ClientEntityPrimaryKey carries this item's own id; UserPlateObject maps the
	 * same key to the plate id.
	 */
	@JsonProperty("ClientEntityPrimaryKey")
    private String plateItemId;
	@JsonProperty ("UserPlateId")
	private String userPlateId;
	@JsonProperty ("FoodItemId")
	private String foodItemId;
	@JsonProperty ("FoodItemSource")
	private String foodItemSource;
	@JsonProperty ("PlateItemUOM")
	private String plateItemUOM;
	@JsonProperty ("PlateItemQuantity")
	private float plateItemQuantity;
	@JsonProperty ("PlateItemName")
	private String plateItemName;
	/**
	 * Nutrient values stay as strings; any arithmetic on them needs parsing by the caller.
	 */
	@JsonProperty ("PlateItemCalories")
	private String plateItemCalories;
	@JsonProperty ("PlateItemCarbs")
	private String plateItemCarbs;
	@JsonProperty ("PlateItemFat")
	private String plateItemFat;
	@JsonProperty ("PlateItemProtein")
	private String plateItemProteins;
	@JsonProperty ("PlateItemSugar")
	private String plateItemSugar;	
	@JsonProperty ("PlateItemSodium")
	private String plateItemSodium;
	@JsonProperty ("PlateItemSatFat")
	private String plateItemSatFat;
	@JsonProperty ("PlateItemFiber")
	private String plateItemFibre;
	@JsonProperty ("MealType")
	private String plateItemMealType;
	@JsonProperty ("UserCustomItemId")
	private String userCustomItemId;
	/**
	 * A primitive int, so an absent FoodUOMId leaves it at 0 rather than null.
	 */
	@JsonProperty ("FoodUOMId")
	private int foodItemUOMId;
	@JsonProperty ("SyncDate")
	private String syncDate;
	@JsonProperty ("CreatedDate")
	private String createdDate;
	@JsonProperty ("UpdatedDate")
	private String updatedDate;
	/**
	 * Stored as an int: the boolean setter writes 1 for deleted and 0 otherwise, while the integer
	 * setter stores any value as given.
	 */
	@JsonProperty ("IsDeleted")
	private int isDeleted;
	@JsonProperty ("ParentUserPlate")
	private String parentUserPlateId;
	/**
	 * Holds the parent plate's date next to the item, keyed as UserPlatePlateDate.
	 */
	@JsonProperty ("UserPlatePlateDate")
	private String parentUserPlateDate;
	
	
	public String getPlateItemId() {
		return plateItemId;
	}
	public void setPlateItemId(String plateItemId) {
		this.plateItemId = plateItemId;
	}
	public String getUserPlateId() {
		return userPlateId;
	}
	public void setUserPlateId(String userPlateId) {
		this.userPlateId = userPlateId;
	}
	public String getFoodItemId() {
		return foodItemId;
	}
	public void setFoodItemId(String foodItemId) {
		this.foodItemId = foodItemId;
	}
	public String getFoodItemSource() {
		return foodItemSource;
	}
	public void setFoodItemSource(String foodItemSource) {
		this.foodItemSource = foodItemSource;
	}
	public String getPlateItemUOM() {
		return plateItemUOM;
	}
	public void setPlateItemUOM(String plateItemUOM) {
		this.plateItemUOM = plateItemUOM;
	}
	public float getPlateItemQuantity() {
		return plateItemQuantity;
	}
	public void setPlateItemQuantity(float plateItemQuantity) {
		this.plateItemQuantity = plateItemQuantity;
	}
	public String getPlateItemName() {
		return plateItemName;
	}
	public void setPlateItemName(String plateItemName) {
		this.plateItemName = plateItemName;
	}
	public String getPlateItemCalories() {
		return plateItemCalories;
	}
	public void setPlateItemCalories(String plateItemCalories) {
		this.plateItemCalories = plateItemCalories;
	}
	public String getPlateItemCarbs() {
		return plateItemCarbs;
	}
	public void setPlateItemCarbs(String plateItemCarbs) {
		this.plateItemCarbs = plateItemCarbs;
	}
	public String getPlateItemFat() {
		return plateItemFat;
	}
	public void setPlateItemFat(String plateItemFat) {
		this.plateItemFat = plateItemFat;
	}
	public String getPlateItemProteins() {
		return plateItemProteins;
	}
	public void setPlateItemProteins(String plateItemProteins) {
		this.plateItemProteins = plateItemProteins;
	}
	public String getPlateItemSugar() {
		return plateItemSugar;
	}
	public void setPlateItemSugar(String plateItemSugar) {
		this.plateItemSugar = plateItemSugar;
	}
	public String getPlateItemSodium() {
		return plateItemSodium;
	}
	public void setPlateItemSodium(String plateItemSodium) {
		this.plateItemSodium = plateItemSodium;
	}
	public String getPlateItemSatFat() {
		return plateItemSatFat;
	}
	public void setPlateItemSatFat(String plateItemSatFat) {
		this.plateItemSatFat = plateItemSatFat;
	}
	public String getPlateItemFibre() {
		return plateItemFibre;
	}
	public void setPlateItemFibre(String plateItemFibre) {
		this.plateItemFibre = plateItemFibre;
	}
	public String getPlateItemMealType() {
		return plateItemMealType;
	}
	public void setPlateItemMealType(String plateItemMealType) {
		this.plateItemMealType = plateItemMealType;
	}
	public String getUserCustomItemId() {
		return userCustomItemId;
	}
	public void setUserCustomItemId(String userCustomItemId) {
		this.userCustomItemId = userCustomItemId;
	}
	public int getFoodItemUOMId() {
		return foodItemUOMId;
	}
	public void setFoodItemUOMId(int foodItemUMOId) {
		this.foodItemUOMId = foodItemUMOId;
	}
	public String getSyncDate() {
		return syncDate;
	}
	public void setSyncDate(String syncDate) {
		this.syncDate = syncDate;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public String getUpdatedDate() {
		return updatedDate;
	}
	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}
	public int getIsDeleted() {
		return isDeleted;
	}
	/**
	 * Turns the flag into the 0/1 form the field uses, e.g. true becomes 1.
	 */
	public void setIsDeleted(boolean deleted) {
		if (deleted)
			this.isDeleted = 1;
		else
			this.isDeleted = 0;
	}
	/**
	 * Stores the int unchanged, so values other than 0 and 1 are kept as they are.
	 */
	public void setIsDeletedInteger(int deleted){
		this.isDeleted = deleted;
	}
	public String getParentUserPlateId() {
		return parentUserPlateId;
	}
	public void setParentUserPlateId(String parentUserPlateId) {
		this.parentUserPlateId = parentUserPlateId;
	}
	public String getParentUserPlateDate() {
		return parentUserPlateDate;
	}
	public void setParentUserPlateDate(String parentUserPlateDate) {
		this.parentUserPlateDate = parentUserPlateDate;
	}
	
	
}
