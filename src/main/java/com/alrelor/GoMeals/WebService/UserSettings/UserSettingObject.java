/*
 * Holds one setting row exactly as it is sent and received. Jackson binds the annotated fields.
 * The deleted flag can be set from a boolean or from a raw int, and it is always read back as an
 * int.
 */
package com.alrelor.GoMeals.WebService.UserSettings;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One profile setting (key and value) of the "UserProfileSettinglist" sent and received by the
 * settings sync. Values of keys in SettingsManager.keysToEncrypt travel encrypted with the
 * transmission key. Unknown keys are skipped rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSettingObject {
    /**
     * Settings are matched by this key. Nothing here checks it for null or duplicates.
     */
    @JsonProperty("Key")
    private String key;
    /**
     * For a key that is encrypted, this holds the encrypted text, and this class neither encrypts
     * nor decrypts it.
     */
    @JsonProperty("Value")
    private String value;
    /**
     * The three dates are kept as the text the server sends or receives. None of them is parsed or
     * validated here.
     */
    @JsonProperty("SyncDate")
    private String syncDate;
    @JsonProperty("CreatedDate")
    private String createdDate;
    @JsonProperty("UpdatedDate")
    private String updatedDate;
    /**
     * Held as an int (0 or 1), not a boolean, so it is written to JSON as a number.
     */
    @JsonProperty("IsDeleted")
    private int isDeleted;

    public UserSettingObject() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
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

    public int getIsDeleted() {
        return isDeleted;
    }

    /**
     * Stores 1 for true and 0 for false.
     */
    public void setIsDeleted(boolean isDeleted) {
        // Example: setIsDeleted(true) makes getIsDeleted() return 1, and setIsDeleted(false) makes
        // it return 0.
        if (isDeleted) {
            this.isDeleted = 1;
        } else {
            this.isDeleted = 0;
        }
    }

    /**
     * Stores the value unchanged with no range check.
     */
    public void setIsDeletedInteger(int isDeleted) {
        // Example: setIsDeletedInteger(2) stores 2, which is then sent exactly as given. Use the
        // boolean setter to keep the value at 0 or 1.
        this.isDeleted = isDeleted;
    }
}
