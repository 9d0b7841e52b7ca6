/*
 * Holds the service's reply to a Twitter login request: the sign-in Url to open and an optional
 * error block, both mapped from JSON by Jackson.
 */
package com.alrelor.GoMeals.WebService.Authentication;

import com.alrelor.GoMeals.WebService.SyncError;

import org.codehaus.jackson.annotate.JsonProperty;

public class TwitterLoginResponse {

	@JsonProperty("Url")
	String twitterURL;

	@JsonProperty("ErrorInformation")
	SyncError error;
	
	public String getTwitterURL() {
		return twitterURL;
	}

	public void setTwitterURL(String twitterURL) {
		this.twitterURL = twitterURL;
	}

	public SyncError getError() {
		return error;
	}

	public void setError(SyncError error) {
		this.error = error;
	}

}
