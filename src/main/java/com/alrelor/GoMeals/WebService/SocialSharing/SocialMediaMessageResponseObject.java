/*
 * Maps one per-message entry of a social-sharing reply to a bean: Jackson fills each private field
 * from the JSON key named in its annotation, and plain getters and setters expose it.
 */
package com.alrelor.GoMeals.WebService.SocialSharing;

import org.codehaus.jackson.annotate.JsonProperty;

public class SocialMediaMessageResponseObject {

    @JsonProperty("IndividualType")
    private String individulaType;

    @JsonProperty("MsgPostSuccess")
    private boolean messagePostSuccess;

    @JsonProperty("SocialMediaType")
    private String socialMediaType;

    @JsonProperty("Source")
    private String source;

    /**
     * The lowercase "id" key maps to socialSharingId.
     */
    @JsonProperty("id")
    private String socialSharingId;

    public String getIndividulaType() {
        return individulaType;
    }

    public void setIndividulaType(String individulaType) {
        this.individulaType = individulaType;
    }

    public boolean isMessagePostSuccess() {
        return messagePostSuccess;
    }

    public void setMessagePostSuccess(boolean messagePostSuccess) {
        this.messagePostSuccess = messagePostSuccess;
    }

    public String getSocialMediaType() {
        return socialMediaType;
    }

    public void setSocialMediaType(String socialMediaType) {
        this.socialMediaType = socialMediaType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSocialSharingId() {
        return socialSharingId;
    }

    public void setSocialSharingId(String socialSharingId) {
        this.socialSharingId = socialSharingId;
    }
}
