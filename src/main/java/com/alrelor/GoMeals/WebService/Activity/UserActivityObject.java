/*
 * Serves as the top-level JSON envelope for a user's activity data, gathering three separate
 * groups: custom activity types, logged days with their items, and favorite lists with their
 * items. Jackson fills each list from its group key and ignores unknown keys. A group missing from
 * the payload leaves its list null, so readers must check each one before use.
 */
package com.alrelor.GoMeals.WebService.Activity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserActivityObject {
    /**
     * The groups refer to one another only through client key strings on the nested objects, never
     * through Java object references.
     */
    @JsonProperty("UserActivityCustomTypeGroup")
    private List<UserActivityCustomTypeObject> userActivityCustomTypeObjects;
    @JsonProperty("UserActivityDayGroup")
    private List<UserActivityDayObject> userActivityDayObjects;
    @JsonProperty("UserActivityFavoriteGroup")
    private List<UserActivityFavoriteListObject> userActivityFavoriteListObjects;

    public UserActivityObject() {
    }

    public List<UserActivityDayObject> getUserActivityDayObjects() {
        return userActivityDayObjects;
    }

    public void setUserActivityDayObjects(List<UserActivityDayObject> userActivityDayObjects) {
        this.userActivityDayObjects = userActivityDayObjects;
    }

    public List<UserActivityFavoriteListObject> getUserActivityFavoriteListObjects() {
        return userActivityFavoriteListObjects;
    }

    public void setUserActivityFavoriteListObjects(List<UserActivityFavoriteListObject> userActivityFavoriteListObjects) {
        this.userActivityFavoriteListObjects = userActivityFavoriteListObjects;
    }

    public List<UserActivityCustomTypeObject> getUserActivityCustomTypeObjects() {
        return userActivityCustomTypeObjects;
    }

    public void setUserActivityCustomTypeObjects(List<UserActivityCustomTypeObject> userActivityCustomTypeObjects) {
        this.userActivityCustomTypeObjects = userActivityCustomTypeObjects;
    }
}
