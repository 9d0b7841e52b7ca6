/*
 * Reply to a user-settings fetch: a list of setting objects and an optional error, filled by
 * Jackson from the server keys named on each field.
 */
package com.alrelor.GoMeals.WebService.UserSettings;

import com.alrelor.GoMeals.WebService.SyncError;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSettingsGetResponse {

    /**
     * The key keeps its mixed casing "Settinglist"; changing it would leave this list null.
     */
    @JsonProperty("UserProfileSettinglist")
    List<UserSettingObject> userSettingsList;

    @JsonProperty("Error")
    SyncError error;

    public SyncError getError() {
        return error;
    }

    public void setError(SyncError error) {
        this.error = error;
    }

    public List<UserSettingObject> getUserSettingsList() {
        return userSettingsList;
    }

    public void setUserSettingsList(List<UserSettingObject> userSettingsList) {
        this.userSettingsList = userSettingsList;
    }
}
