/*
 * Holds the server's answer to an activity fetch as Jackson deserialises it. For each of six
 * activity groups it keeps an int Index value and a list of row objects of that group's type, plus
 * an optional SyncError under the Error key. The Index keys are the same ones the get request
 * sends, so a request and its response can be compared key by key. Keys the class does not declare
 * are ignored. Missing Index keys leave 0, and missing lists or a missing Error leave null.
 */
package com.alrelor.GoMeals.WebService.Activity;

import com.alrelor.GoMeals.WebService.SyncError;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * This is response object of Activity data.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivityGetEntityResponse {
    /**
     * There are six int Index values, one per group, using the request's keys; an absent key
     * leaves the value at 0.
     */
    @JsonProperty("IndexUserActivityCustomIntensity")
    private int indexUserActivityIntensity;

    @JsonProperty("IndexUserActivityCustomType")
    private int indexUserActivityType;

    @JsonProperty("IndexUserActivityDayItem")
    private int indexUserActivityDayItem;

    @JsonProperty("IndexUserActivityDay")
    private int indexUserActivityDay;

    @JsonProperty("IndexUserActivityFavoriteItem")
    private int indexUserActivityFavoriteItem;

    @JsonProperty("IndexUserActivityFavoriteList")
    private int indexUserActivityFavoriteList;

    /**
     * Each group has its own row list. Jackson leaves a list null when its key is missing and
     * builds an empty list for an empty JSON array, so check for null before iterating.
     */
    @JsonProperty(value = "UserActivityCustomIntensity")
    private List<UserActivityCustomIntensityObject> userActivityCustomIntensityObjects;

    @JsonProperty(value = "UserActivityCustomType")
    private List<UserActivityCustomTypeObject> userActivityCustomTypeObjects;

    @JsonProperty(value = "UserActivityDayItem")
    private List<UserActivityDayItemObject> userActivityDayItemObjects;

    @JsonProperty(value = "UserActivityDay")
    private List<UserActivityDayObject> userActivityDayObjects;

    @JsonProperty(value = "UserActivityFavoriteItem")
    private List<UserActivityFavoriteItemObject> userActivityFavoriteItemObjects;

    /**
     * The favorite-list rows arrive under UserActivityFavoriteItemList, not under a key ending in
     * FavoriteList like the matching Index field.
     */
    @JsonProperty(value = "UserActivityFavoriteItemList")
    private List<UserActivityFavoriteListObject> userActivityFavoriteListObjects;

    /**
     * Error
     */
    @JsonProperty("Error")
    SyncError error;

    /**
     * Returns the error instance
     *
     * @return SyncError error
     */
    public SyncError getError() {
        // Null when the JSON has no Error key or gives it as null.
        return error;
    }

    public void setError(SyncError error) {
        this.error = error;
    }

    /**
     * Reads the value sent as IndexUserActivityCustomIntensity; the request class names the same
     * key indexUserIntensity, so the Java names differ across the pair.
     */
    public int getIndexUserActivityIntensity() {
        return indexUserActivityIntensity;
    }

    public void setIndexUserActivityIntensity(int indexUserActivityIntensity) {
        this.indexUserActivityIntensity = indexUserActivityIntensity;
    }

    public int getIndexUserActivityType() {
        return indexUserActivityType;
    }

    public void setIndexUserActivityType(int indexUserActivityType) {
        this.indexUserActivityType = indexUserActivityType;
    }

    public int getIndexUserActivityDayItem() {
        return indexUserActivityDayItem;
    }

    public void setIndexUserActivityDayItem(int indexUserActivityDayItem) {
        this.indexUserActivityDayItem = indexUserActivityDayItem;
    }

    public int getIndexUserActivityDay() {
        return indexUserActivityDay;
    }

    public void setIndexUserActivityDay(int indexUserActivityDay) {
        this.indexUserActivityDay = indexUserActivityDay;
    }

    public int getIndexUserActivityFavoriteItem() {
        return indexUserActivityFavoriteItem;
    }

    public void setIndexUserActivityFavoriteItem(int indexUserActivityFavoriteItem) {
        this.indexUserActivityFavoriteItem = indexUserActivityFavoriteItem;
    }

    public int getIndexUserActivityFavoriteList() {
        return indexUserActivityFavoriteList;
    }

    public void setIndexUserActivityFavoriteList(int indexUserActivityFavoriteList) {
        this.indexUserActivityFavoriteList = indexUserActivityFavoriteList;
    }

    /**
     * List getters return the stored reference, so changes made through a returned list alter this
     * response.
     */
    public List<UserActivityCustomIntensityObject> getUserActivityCustomIntensityObjects() {
        return userActivityCustomIntensityObjects;
    }

    public void setUserActivityCustomIntensityObjects(List<UserActivityCustomIntensityObject> userActivityCustomIntensityObjects) {
        this.userActivityCustomIntensityObjects = userActivityCustomIntensityObjects;
    }

    public List<UserActivityCustomTypeObject> getUserActivityCustomTypeObjects() {
        return userActivityCustomTypeObjects;
    }

    public void setUserActivityCustomTypeObjects(List<UserActivityCustomTypeObject> userActivityCustomTypeObjects) {
        this.userActivityCustomTypeObjects = userActivityCustomTypeObjects;
    }

    /**
     * The day and day-item accessors sit in the opposite order to their fields; they pair with
     * fields by name, not by position.
     */
    public List<UserActivityDayObject> getUserActivityDayObjects() {
        return userActivityDayObjects;
    }

    public void setUserActivityDayObjects(List<UserActivityDayObject> userActivityDayObjects) {
        this.userActivityDayObjects = userActivityDayObjects;
    }

    public List<UserActivityDayItemObject> getUserActivityDayItemObjects() {
        return userActivityDayItemObjects;
    }

    public void setUserActivityDayItemObjects(List<UserActivityDayItemObject> userActivityDayItemObjects) {
        this.userActivityDayItemObjects = userActivityDayItemObjects;
    }

    public List<UserActivityFavoriteListObject> getUserActivityFavoriteListObjects() {
        return userActivityFavoriteListObjects;
    }

    public void setUserActivityFavoriteListObjects(List<UserActivityFavoriteListObject> userActivityFavoriteListObjects) {
        this.userActivityFavoriteListObjects = userActivityFavoriteListObjects;
    }

    public List<UserActivityFavoriteItemObject> getUserActivityFavoriteItemObjects() {
        return userActivityFavoriteItemObjects;
    }

    public void setUserActivityFavoriteItemObjects(List<UserActivityFavoriteItemObject> userActivityFavoriteItemObjects) {
        this.userActivityFavoriteItemObjects = userActivityFavoriteItemObjects;
    }
}
