/*
 * Concrete entity for a favorite list record; it adds no state and forwards each constructor to
 * UserFavoriteListBase.
 */
package com.alrelor.GoMeals.userdb;

public class UserFavoriteList
        extends UserFavoriteListBase {

    public UserFavoriteList() {
    }

    public UserFavoriteList(Long id) {
        super(id);
    }

    /**
     * isShared is an Integer, so a null argument and a zero argument stay distinct.
     */
    public UserFavoriteList(Long id, String guid, String name, String userProfileId, Integer isShared, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, Integer status, String jobId, Integer isDeleted) {
        super(id, guid, name, userProfileId, isShared, syncDate, createdDate, createdBy, updatedDate, updatedBy, status, jobId, isDeleted);
    }
}
