/*
 * Concrete entity for one favorite item record; it adds no state, and each constructor forwards to
 * UserFavoriteItemBase.
 */
package com.alrelor.GoMeals.userdb;

public class UserFavoriteItem
        extends UserFavoriteItemBase {

    public UserFavoriteItem() {
    }

    public UserFavoriteItem(Long id) {
        super(id);
    }

    /**
     * Forwards all arguments by position. foodItemUomId is the only Long link value; the other
     * link values are Strings.
     */
    public UserFavoriteItem(Long id, String guid, String name, String source, Float quantity, String userFavoriteListId, String foodItemId, Long foodItemUomId, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, Integer status, String jobId, Integer isDeleted) {
        super(id, guid, name, source, quantity, userFavoriteListId, foodItemId, foodItemUomId, syncDate, createdDate, createdBy, updatedDate, updatedBy, status, jobId, isDeleted);
    }
}
