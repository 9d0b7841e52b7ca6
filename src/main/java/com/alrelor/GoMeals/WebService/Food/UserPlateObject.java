/*
 * Describes one user plate for the web service: its id, name, date, owning profile, sync and audit
 * dates, and the nested list of UserPlateItemObject entries. Jackson fills and writes every field
 * through its annotation, and unknown keys are ignored.
 */
package com.alrelor.GoMeals.WebService.Food;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPlateObject {
	
	/**
	 * Here ClientEntityPrimaryKey is the plate's id; each item's UserPlateId holds the same kind
	 * of value.
	 */
	@JsonProperty ("ClientEntityPrimaryKey")
	private String userPlateId;
	@JsonProperty ("PlateName")
	private String userPlateName;
	@JsonProperty ("PlateDate")
	private String userPlateDate;
	@JsonProperty ("UserProfileID")
	private String profileId;
	@JsonProperty ("SyncDate")
	private String syncDate;
	@JsonProperty ("CreatedDate")
	private String createdDate;
	@JsonProperty ("UpdatedDate")
	private String updatedDate;
	/**
	 * Stays null when the JSON has no UserPlateItemList key.
	 */
	@JsonProperty ("UserPlateItemList")
	private List<UserPlateItemObject> userPlateItemList;
	
	public String getUserPlateId() {
		return userPlateId;
	}
	public void setUserPlateId(String userPlateId) {
		this.userPlateId = userPlateId;
	}
	public String getUserPlateName() {
		return userPlateName;
	}
	public void setUserPlateName(String userPlateName) {
		this.userPlateName = userPlateName;
	}
	public String getUserPlateDate() {
		return userPlateDate;
	}
	public void setUserPlateDate(String userPlateDate) {
		this.userPlateDate = userPlateDate;
	}
	public String getProfileId() {
		return profileId;
	}
	public void setProfileId(String profileId) {
		this.profileId = profileId;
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
	/**
	 * Returns the stored list itself, so changes by the caller show up in this object.
	 */
	public List<UserPlateItemObject> getUserPlateItemList() {
		return userPlateItemList;
	}
	public void setUserPlateItemList(List<UserPlateItemObject> userPlateItemList) {
		this.userPlateItemList = userPlateItemList;
	}
	

}
