/*
 * Concrete subclass with no state of its own. Fields, accessors and the null-skipping
 * updateNotNull merge all sit in UserActivityFavoriteItemBase, and every constructor forwards its
 * arguments unchanged.
 */
package com.alrelor.GoMeals.userdb;

public class UserActivityFavoriteItem extends com.alrelor.GoMeals.userdb.UserActivityFavoriteItemBase {

    public UserActivityFavoriteItem() {
        super();
    }

    public UserActivityFavoriteItem(Long id) {
        super(id);
    }

    /**
     * Takes sixteen positional values. duration is passed as a String here, not as the Integer
     * that UserActivityDayItem uses.
     */
    public UserActivityFavoriteItem(Long id, String guid, String duration, String userActivityFavoriteListId, String activityIntensityId, String activityTypeSource, Long activityCategoryId, String activityTypeId, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, Integer status, String jobId, Integer isDeleted) {
        super(id, guid, duration, userActivityFavoriteListId, activityIntensityId, activityTypeSource, activityCategoryId, activityTypeId, syncDate, createdDate, createdBy, updatedDate, updatedBy, status, jobId, isDeleted);
    }
}
