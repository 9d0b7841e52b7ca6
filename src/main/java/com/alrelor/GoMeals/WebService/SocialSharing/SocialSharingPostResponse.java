/*
 * Holds a social-sharing reply as read by Jackson: an error block and a list of per-message
 * results, each taken from the JSON key named in its annotation.
 */
package com.alrelor.GoMeals.WebService.SocialSharing;

import com.alrelor.GoMeals.WebService.SyncError;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class SocialSharingPostResponse {

    @JsonProperty("ErrorInformation")
    private SyncError errorInformation;

    @JsonProperty("SocialMediaMessageResponse")
    private List<SocialMediaMessageResponseObject> socialMediaMessageResponseObjects;

    public List<SocialMediaMessageResponseObject> getSocialMediaMessageResponseObjects() {
        return socialMediaMessageResponseObjects;
    }

    public void setSocialMediaMessageResponseObjects(List<SocialMediaMessageResponseObject> socialMediaMessageResponseObjects) {
        this.socialMediaMessageResponseObjects = socialMediaMessageResponseObjects;
    }

    public SyncError getErrorInformation() {
        return errorInformation;
    }

    public void setErrorInformation(SyncError errorInformation) {
        this.errorInformation = errorInformation;
    }
}
