/*
 * Holds the service's reply to a sync token request, filled by Jackson from the capitalised JSON
 * keys named in the annotations. SyncTokenManager treats a null errorInformation as success and
 * then copies syncAccessToken and its expiry into GoMealsSync. The two validity flags are stored
 * as primitive booleans but exposed through Boolean getters and setters.
 */
package com.alrelor.GoMeals.WebService.Authentication;

import com.alrelor.GoMeals.WebService.SyncError;

import org.codehaus.jackson.annotate.JsonProperty;

public class SyncTokenResponse {

	@JsonProperty("ErrorInformation")
	private SyncError errorInformation;
	/**
	 * A reply missing either flag leaves it false. The Boolean getters box the stored value, so
	 * they never return null.
	 */
	@JsonProperty("IsSyncAccessTokenExpired")
	private boolean isSyncAccessTokenExpired;
	@JsonProperty("IsValidSyncAccessToken")
	private boolean isValidSyncAccessToken;
	/**
	 * Copied into GoMealsSync only when errorInformation is null.
	 */
	@JsonProperty("SyncAccessToken")
	private String syncAccessToken;
	/**
	 * Kept as raw text, and SyncTokenManager passes it on unparsed.
	 */
	@JsonProperty("SyncAccessTokenExpiryDate")
	private String syncAccessTokenExpiryDate;

	/**
	 * 
	 * @return The errorInformation
	 */
	public SyncError getErrorInformation() {
		return errorInformation;
	}

	/**
	 * 
	 * @param errorInformation
	 *            The ErrorInformation
	 */
	public void setErrorInformation(SyncError errorInformation) {
		this.errorInformation = errorInformation;
	}

	/**
	 * 
	 * @return The isSyncAccessTokenExpired
	 */
	public Boolean getIsSyncAccessTokenExpired() {
		return isSyncAccessTokenExpired;
	}

	/**
	 * 
	 * @param isSyncAccessTokenExpired
	 *            The IsSyncAccessTokenExpired
	 */
	public void setIsSyncAccessTokenExpired(Boolean isSyncAccessTokenExpired) {
		this.isSyncAccessTokenExpired = isSyncAccessTokenExpired;
	}

	/**
	 * 
	 * @return The isValidSyncAccessToken
	 */
	public Boolean getIsValidSyncAccessToken() {
		return isValidSyncAccessToken;
	}

	/**
	 * 
	 * @param isValidSyncAccessToken
	 *            The IsValidSyncAccessToken
	 */
	public void setIsValidSyncAccessToken(Boolean isValidSyncAccessToken) {
		this.isValidSyncAccessToken = isValidSyncAccessToken;
	}

	/**
	 * 
	 * @return The syncAccessToken
	 */
	public String getSyncAccessToken() {
		return syncAccessToken;
	}

	/**
	 * 
	 * @param syncAccessToken
	 *            The SyncAccessToken
	 */
	public void setSyncAccessToken(String syncAccessToken) {
		this.syncAccessToken = syncAccessToken;
	}

	/**
	 * 
	 * @return The syncAccessTokenExpiryDate
	 */
	public String getSyncAccessTokenExpiryDate() {
		return syncAccessTokenExpiryDate;
	}

	/**
	 * 
	 * @param syncAccessTokenExpiryDate
	 *            The SyncAccessTokenExpiryDate
	 */
	public void setSyncAccessTokenExpiryDate(String syncAccessTokenExpiryDate) {
		this.syncAccessTokenExpiryDate = syncAccessTokenExpiryDate;
	}

}
