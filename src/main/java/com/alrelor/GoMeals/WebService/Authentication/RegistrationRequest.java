/*
 * Holds a new user's details for the registration body; Jackson writes each field under the
 * capitalised key on its annotation. Nothing here checks or converts values, so the caller must
 * set every field in the form the server expects before the object is written.
 */
package com.alrelor.GoMeals.WebService.Authentication;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Body for GoMeals/AddNewUser. The e-mail and password are sent encrypted with the transmission
 * key; device keys follow LoginRequest. Age carries the year of birth.
 */
public class RegistrationRequest {

    @JsonProperty("FullName")
    private String fullName;

    @JsonProperty("UserName")
    private String userName;

    /**
     * The e-mail and password are sent exactly as set, so they must already be encrypted when
     * setUserEmail and setPassword are called.
     */
    @JsonProperty("UserEmail")
    private String userEmail;

    @JsonProperty("Password")
    private String password;

    @JsonProperty("Gender")
    private String gender;

    /**
     * Height travels as text, not as a number, unlike weight and age.
     */
    @JsonProperty("Height")
    private String height;

    /**
     * A boxed Integer, so it can be left unset and written as JSON null, while Age is an int that
     * is written as 0 when never set.
     */
    @JsonProperty("Weight")
    private Integer weight;

    @JsonProperty("Age")
    private int age;

    @JsonProperty("DiabetesOption")
    private String diabetesOption;

    /**
     * Device id, device type and application version use the same keys as in SyncTokenRequest, so
     * both bodies identify the device in the same way.
     */
    @JsonProperty("ClientDeviceID")
    private String clientDeviceID;

    //IOS/ANDROID
    @JsonProperty("DeviceType")
    private String deviceType;

    @JsonProperty("ApplicationVersion")
    private String applicationVersion;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getDiabetesOption() {
        return diabetesOption;
    }

    public void setDiabetesOption(String diabetesOption) {
        this.diabetesOption = diabetesOption;
    }

    public String getClientDeviceID() {
        return clientDeviceID;
    }

    public void setClientDeviceID(String clientDeviceID) {
        this.clientDeviceID = clientDeviceID;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }
}
