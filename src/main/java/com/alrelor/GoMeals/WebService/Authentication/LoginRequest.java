/*
 * Holds the fields of a login call, and the Jackson annotations name the JSON key each field maps
 * to. LoginManager hands it to Common.createJSONRequest. It is plain state with unchecked setters,
 * so any field left unset stays null.
 */
package com.alrelor.GoMeals.WebService.Authentication;

import org.codehaus.jackson.annotate.JsonProperty;

public class LoginRequest {

    @JsonProperty("UserEmail")
    private String userEmail;

    @JsonProperty("Password")
    private String password;

    @JsonProperty("RememberMe")
    private String rememberMe;

    @JsonProperty("ClientDeviceID")
    private String clientDeviceID;

    //IOS/ANDROID
    @JsonProperty("DeviceType")
    private String clientDeviceType;

    @JsonProperty("ApplicationVersion")
    private String applicationVersion;

    /**
     * Expects the value already encrypted with the transmission key, since LoginManager decrypts
     * getUserEmail() and getPassword() with it.
     */
    public void setUserEmail(String email) {
        this.userEmail = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRememberMe(String rememberMe) {
        this.rememberMe = rememberMe;
    }

    public void setClientDeviceId(String clientDeviceId) {
        this.clientDeviceID = clientDeviceId;
    }

    public void setClientDeviceType(String clientDeviceType) {
        this.clientDeviceType = clientDeviceType;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getPassword(){
        return password;
    }

    public String getRememberMe(){
        return rememberMe;
    }

    public String getClientDeviceID(){
        return clientDeviceID;
    }

    public String getClientDeviceType(){
        return clientDeviceType;
    }

    public String getapplicationVersion(){
        return applicationVersion;
    }
}
