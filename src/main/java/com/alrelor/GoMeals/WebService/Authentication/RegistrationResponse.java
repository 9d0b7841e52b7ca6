/*
 * Holds one JSON reply from the web service about adding a user account: whether the user was
 * added, whether the user name already existed, whether emails were sent, plus an access token,
 * its expiry and user identifiers. Jackson fills the private fields directly through the
 * @JsonProperty names, which match the service's capitalised keys. The getters and setters only
 * read and write those same fields, with no checks or conversion.
 */
package com.alrelor.GoMeals.WebService.Authentication;

import com.alrelor.GoMeals.WebService.SyncError;

import org.codehaus.jackson.annotate.JsonProperty;

public class RegistrationResponse {
	/**
	 * Left null when the reply has no ErrorInformation object. SyncTokenManager treats the same
	 * null block on its own reply type as success.
	 */
	@JsonProperty("ErrorInformation")
	private SyncError errorInformation;
	/**
	 * These flags are primitive booleans, so any flag missing from the reply reads as false rather
	 * than as unknown.
	 */
	@JsonProperty("IsEmailSend")
	private boolean isEmailSend;
	@JsonProperty("IsUserAdded")
	private boolean isUserAdded;
	@JsonProperty("IsUserNameExists")
	private boolean isUserNameExists;
	@JsonProperty("IsVerificationEmailSend")
	private boolean isVerificationEmailSend;
	/**
	 * Kept exactly as the service sent it and paired with the expiry text below. Nothing in this
	 * class checks that either value is present.
	 */
	@JsonProperty("SyncAccessToken")
	private String syncAccessToken;
	/**
	 * Stored as raw text, and nothing here parses it into a date, so callers must handle its
	 * format themselves.
	 */
	@JsonProperty("SyncAccessTokenExpiryDate")
	private String syncAccessTokenExpiryDate;
	/**
	 * The JSON key ends in lowercase "Id" while the field ends in "ID". The reply must match the
	 * annotation, not the field name.
	 */
	@JsonProperty("SystemUserId")
	private String systemUserID;

	/**
	 * Mapped from its own key, separate from SystemUserId. The two identifiers are filled
	 * independently and either may be null.
	 */
	@JsonProperty("UserProfileLoginID")
	private String userProfileLoginID;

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
	 * @return The isEmailSend
	 */
	public boolean isEmailSend() {
		return isEmailSend;
	}

	/**
	 * 
	 * @param isEmailSend
	 *            The IsEmailSend
	 */
	public void setEmailSend(boolean isEmailSend) {
		this.isEmailSend = isEmailSend;
	}

	/**
	 * 
	 * @return The isUserAdded
	 */
	public boolean isUserAdded() {
		return isUserAdded;
	}

	/**
	 * 
	 * @param isUserAdded
	 *            The IsUserAdded
	 */
	public void setUserAdded(boolean isUserAdded) {
		this.isUserAdded = isUserAdded;
	}

	/**
	 * 
	 * @return The isUserNameExists
	 */
	public boolean isUserNameExists() {
		return isUserNameExists;
	}

	/**
	 * 
	 * @param isUserNameExists
	 *            The IsUserNameExists
	 */
	public void setUserNameExists(boolean isUserNameExists) {
		this.isUserNameExists = isUserNameExists;
	}

	/**
	 * 
	 * @return The isVerificationEmailSend
	 */
	public boolean isVerificationEmailSend() {
		return isVerificationEmailSend;
	}

	/**
	 * 
	 * @param isVerificationEmailSend
	 *            The IsVerificationEmailSend
	 */
	public void setVerificationEmailSend(boolean isVerificationEmailSend) {
		this.isVerificationEmailSend = isVerificationEmailSend;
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

	/**
	 * 
	 * @return The systemUserID
	 */
	public String getSystemUserID() {
		return systemUserID;
	}

	/**
	 * 
	 * @param systemUserID
	 *            The SystemUserId
	 */
	public void setSystemUserID(String systemUserID) {
		this.systemUserID = systemUserID;
	}

	/**
	 * 
	 * @return The userProfileLoginID
	 */
	public String getUserProfileLoginID() {
		return userProfileLoginID;
	}

	/**
	 * 
	 * @param userProfileLoginID
	 *            The UserProfileLoginID
	 */
	public void setUserProfileLoginID(String userProfileLoginID) {
		this.userProfileLoginID = userProfileLoginID;
	}
}
