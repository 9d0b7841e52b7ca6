/*
 * Holds the reply to an insulin fetch: an optional SyncError, the two integer indexes under the
 * same JSON names as in InsulinGetRequest, and two separate lists, one of day records and one of
 * day-item records. Unknown JSON keys are skipped on reading.
 */
package com.alrelor.GoMeals.WebService.BloodGlucose.Insulin;

import com.alrelor.GoMeals.WebService.SyncError;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InsulinGetResponse {
    /**
     * Package-private rather than private, yet still mapped by its annotation; stays null when the
     * reply has no Error key.
     */
    @JsonProperty("Error")
    SyncError error;
    /**
     * Primitive ints, so they read as 0 when the reply omits them.
     */
    @JsonProperty(value="IndexUserInsulinDay")	private int indexUserInsulinDay;
    @JsonProperty(value="IndexUserInsulinDayItem")	private int indexUserInsulinDayItem;
    @JsonProperty("UserInsulinDayList")	private List<InsulinDayObject> userInsulinDayList;
    /**
     * Items arrive here as a flat list apart from the days, even though each InsulinDayObject can
     * also carry its own item list; either list is null when its key is absent.
     */
    @JsonProperty("UserInsulinDayItemList")	private List<InsulinItemObject> userInsulinDayItemList;

    public SyncError getError() {
        return error;
    }

    public void setError(SyncError error) {
        this.error = error;
    }

    public int getIndexUserInsulinDay() {
        return indexUserInsulinDay;
    }

    public void setIndexUserInsulinDay(int indexUserInsulinDay) {
        this.indexUserInsulinDay = indexUserInsulinDay;
    }

    public int getIndexUserInsulinDayItem() {
        return indexUserInsulinDayItem;
    }

    public void setIndexUserInsulinDayItem(int indexUserInsulinDayItem) {
        this.indexUserInsulinDayItem = indexUserInsulinDayItem;
    }

    public List<InsulinDayObject> getUserInsulinDayList() {
        return userInsulinDayList;
    }

    public void setUserInsulinDayList(List<InsulinDayObject> userInsulinDayList) {
        this.userInsulinDayList = userInsulinDayList;
    }

    public List<InsulinItemObject> getUserInsulinDayItemList() {
        return userInsulinDayItemList;
    }

    public void setUserInsulinDayItemList(List<InsulinItemObject> userInsulinDayItemList) {
        this.userInsulinDayItemList = userInsulinDayItemList;
    }
}
