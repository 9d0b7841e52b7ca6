/*
 * Holds the sign-up form's values as plain strings between entry and validation. This class has no
 * logic; each setter stores the value unchanged.
 */
package com.alrelor.GoMeals.authentication;

/**
 * The sign-up form's entered values, as text. Every field is null until the form sets it;
 * RegistrationActivity validates them and copies them into the registration request.
 */
public class RegistrationObject {

    /**
     * No setter trims, checks or converts its value, and that includes empty strings.
     */
    private String fullName;
    private String userName;
    private String userEmail;
    /**
     * The confirm fields are kept apart from the originals so that the two can be compared.
     * Nothing here does that comparison.
     */
    private String confirmUserEmail;
    private String password;
    /**
     * The password is kept as the text that was entered.
     */
    private String confirmPassword;
    /**
     * "Male" or "Female".
     */
    private String gender;
    /**
     * A year such as "1980".
     */
    private String yearOfBirth;
    /**
     * The height label, such as "5ft 7in".
     */
    private String height;
    /**
     * Kept as text like the other fields, with no unit or format enforced here.
     */
    private String weight;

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

    public String getConfirmUserEmail() {
        return confirmUserEmail;
    }

    public void setConfirmUserEmail(String confirmUserEmail) {
        this.confirmUserEmail = confirmUserEmail;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getYearOfBirth() {
        return yearOfBirth;
    }

    public void setYearOfBirth(String yearOfBirth) {
        this.yearOfBirth = yearOfBirth;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
