/*
 * Concrete subclass of UserActivityFavoriteListBase with no state of its own. Each constructor
 * forwards unchanged; the full one takes eleven values: id, guid, name, then the sync, audit and
 * status fields.
 */
package com.alrelor.GoMeals.userdb;

public class UserActivityFavoriteList extends com.alrelor.GoMeals.userdb.UserActivityFavoriteListBase {

    public UserActivityFavoriteList() {
        super();
    }

    public UserActivityFavoriteList(Long id) {
        super(id);
    }

    public UserActivityFavoriteList(Long id, String guid, String name, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, Integer status, String jobId, Integer isDeleted) {
        super(id, guid, name, syncDate, createdDate, createdBy, updatedDate, updatedBy, status, jobId, isDeleted);
    }
}
