/*
 * Models a named favorites list with its client key, timestamps, 0/1 soft-delete flag and a nested
 * list of UserActivityFavoriteItemObject entries. Jackson binds the fields to JSON keys through
 * the annotations and skips unknown keys. Each list is one element of the favorite group in
 * UserActivityObject.
 */
package com.alrelor.GoMeals.WebService.Activity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserActivityFavoriteListObject {
    @JsonProperty("ClientEntityPrimaryKey")
    private String favoriteListId;
    @JsonProperty("Name")
    private String name;
    @JsonProperty("CreatedDate")
    private String createdDate;
    @JsonProperty("IsDeleted")
    private int isDeleted;
    @JsonProperty("SyncDate")
    private String syncDate;
    @JsonProperty("UpdatedDate")
    private String updatedDate;
    /**
     * Null if the key is absent; each item also carries a favoriteListId, and nothing here
     * compares it with this list's key.
     */
    @JsonProperty("UserActivityFavoriteItems")
    private List<UserActivityFavoriteItemObject> favoriteItemList;

    public UserActivityFavoriteListObject() {
    }

    public List<UserActivityFavoriteItemObject> getFavoriteItemList() {
        return favoriteItemList;
    }

    public void setFavoriteItemList(List<UserActivityFavoriteItemObject> favoriteItemList) {
        this.favoriteItemList = favoriteItemList;
    }

    public String getFavoriteListId() {
        return favoriteListId;
    }

    public void setFavoriteListId(String favoriteListId) {
        this.favoriteListId = favoriteListId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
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

    public int getIsDeleted() {
        return isDeleted;
    }

    /**
     * true becomes 1 and false becomes 0.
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
     * Sets the raw int directly, skipping the boolean conversion.
     */
    public void setIsDeletedInteger(int isDeleted) {
        this.isDeleted = isDeleted;
    }
}
