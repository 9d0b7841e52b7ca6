/*
 * Builds the body of a social-sharing post for Jackson to write as JSON: a device id, a system
 * user id, Facebook and Twitter credentials, and a list of message objects. Each field takes the
 * key named in its annotation, so renaming a Java field leaves the wire format unchanged. Unknown
 * keys are skipped if this class is ever read back from JSON.
 */
package com.alrelor.GoMeals.WebService.SocialSharing;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * ignoreUnknown only affects reading JSON into this class; it has no effect on what is written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SocialSharingPostRequest {

    @JsonProperty("CID")
    private String clientDeviceId;

    @JsonProperty("SystemUserId")
    private String systemUserID;

    @JsonProperty("FacebookAccessToken")
    private String facebookAccessToken;

    @JsonProperty("FacebookUserId")
    private String faceBookUserId;

    @JsonProperty("TwitterAccessToken")
    private String twiterAccessToken;

    @JsonProperty("TwitterAccessTokenSecret")
    private String twitterAccessTokenSecret;

    @JsonProperty("TwitterUserId")
    private String twitterUserId;

    @JsonProperty("SocialMediaMessage")
    private List<SocialMediaMessageRequestObject> socialMediaMessageRequestObject;

    public List<SocialMediaMessageRequestObject> getSocialMediaMessageRequestObject() {
        return socialMediaMessageRequestObject;
    }

    public void setSocialMediaMessageRequestObject(List<SocialMediaMessageRequestObject> socialMediaMessageRequestObject) {
        this.socialMediaMessageRequestObject = socialMediaMessageRequestObject;
    }

    public String getClientDeviceId() {
        return clientDeviceId;
    }

    public void setClientDeviceId(String clientDeviceId) {
        this.clientDeviceId = clientDeviceId;
    }

    public String getSystemUserID() {
        return systemUserID;
    }

    public void setSystemUserID(String systemUserID) {
        this.systemUserID = systemUserID;
    }

    public String getFacebookAccessToken() {
        return facebookAccessToken;
    }

    public void setFacebookAccessToken(String facebookAccessToken) {
        this.facebookAccessToken = facebookAccessToken;
    }

    public String getFaceBookUserId() {
        return faceBookUserId;
    }

    public void setFaceBookUserId(String faceBookUserId) {
        this.faceBookUserId = faceBookUserId;
    }

    public String getTwiterAccessToken() {
        return twiterAccessToken;
    }

    public void setTwiterAccessToken(String twiterAccessToken) {
        this.twiterAccessToken = twiterAccessToken;
    }

    public String getTwitterAccessTokenSecret() {
        return twitterAccessTokenSecret;
    }

    public void setTwitterAccessTokenSecret(String twitterAccessTokenSecret) {
        this.twitterAccessTokenSecret = twitterAccessTokenSecret;
    }

    public String getTwitterUserId() {
        return twitterUserId;
    }

    public void setTwitterUserId(String twitterUserId) {
        this.twitterUserId = twitterUserId;
    }
}
