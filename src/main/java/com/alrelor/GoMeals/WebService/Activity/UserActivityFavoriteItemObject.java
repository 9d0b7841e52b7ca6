/*
 * Represents one entry in a saved favorites list: a remembered activity with a duration, bound to
 * JSON through Jackson field annotations. It links to its owning list through that list's client
 * key. Like the day items, it names its activity type and intensity both by client string keys and
 * by integer lookup IDs, with a category and a source. The same 0/1 soft-delete convention and
 * string timestamps apply. Entries sit in the item list of UserActivityFavoriteListObject.
 */
package com.alrelor.GoMeals.WebService.Activity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserActivityFavoriteItemObject {
    /**
     * String key of a custom intensity, paired with the integer lookupIntensityId further down.
     */
    @JsonProperty("UserActivityCustomIntensity")
    private String activityIntensityId;
    /**
     * The wire key here is UserActivityCustomTypeId, while the day item class uses
     * UserActivityTypeID for its matching field, so the two shapes differ on this key.
     */
    @JsonProperty("UserActivityCustomTypeId")
    private String activityTypeId;
    /**
     * Back-reference to the owning list's ClientEntityPrimaryKey, not checked against the
     * enclosing list.
     */
    @JsonProperty("UserActivityFavoriteListId")
    private String favoriteListId;
    @JsonProperty("CreatedDate")
    private String createdDate;
    /**
     * A plain int with no unit or range enforced here.
     */
    @JsonProperty("Duration")
    private int duration;
    @JsonProperty("IsDeleted")
    private int isDeleted;
    @JsonProperty("ClientEntityPrimaryKey")
    private String favoriteItemId;
    @JsonProperty("SyncDate")
    private String syncDate;
    @JsonProperty("UpdatedDate")
    private String updatedDate;

    /**
     * This field is named lookupTypeId here but lookupActivityTypeId in UserActivityDayItemObject,
     * though both bind to ActivityTypeID.
     */
    @JsonProperty("ActivityTypeID")
    private int lookupTypeId;
    @JsonProperty("ActivityIntensity")
    private int lookupIntensityId;
    @JsonProperty("ActivitySource")
    private String source;
    @JsonProperty("ActivityCategory")
    private int categoryId;

    public UserActivityFavoriteItemObject() {
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getLookupTypeId() {
        return lookupTypeId;
    }

    public void setLookupTypeId(int lookupTypeId) {
        this.lookupTypeId = lookupTypeId;
    }

    public int getLookupIntensityId() {
        return lookupIntensityId;
    }

    public void setLookupIntensityId(int lookupIntensityId) {
        this.lookupIntensityId = lookupIntensityId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFavoriteItemId() {
        return favoriteItemId;
    }

    public void setFavoriteItemId(String favoriteItemId) {
        this.favoriteItemId = favoriteItemId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    /**
     * true stores 1 and false stores 0.
     */
    public void setIsDeleted(boolean isDeleted) {
        if (isDeleted){
            this.isDeleted = 1;
        }
        else {
            this.isDeleted = 0;
        }
    }

    /**
     * Stores the int untouched, so values other than 0 and 1 are kept.
     */
    public void setIsDeletedInteger(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getActivityTypeId() {
        return activityTypeId;
    }

    public void setActivityTypeId(String activityTypeId) {
        this.activityTypeId = activityTypeId;
    }

    public String getActivityIntensityId() {
        return activityIntensityId;
    }

    public void setActivityIntensityId(String activityIntensityId) {
        this.activityIntensityId = activityIntensityId;
    }

    public String getFavoriteListId() {
        return favoriteListId;
    }

    public void setFavoriteListId(String favoriteListId) {
        this.favoriteListId = favoriteListId;
    }
}
