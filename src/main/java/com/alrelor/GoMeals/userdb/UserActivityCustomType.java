/*
 * Concrete subclass of UserActivityCustomTypeBase that adds nothing. Its constructors forward
 * their arguments unchanged. The full constructor takes twelve values, with activityCategoryId as
 * a Long and jobId as a String.
 */
package com.alrelor.GoMeals.userdb;

public class UserActivityCustomType extends com.alrelor.GoMeals.userdb.UserActivityCustomTypeBase {

    public UserActivityCustomType() {
        super();
    }

    public UserActivityCustomType(Long id) {
        super(id);
    }

    public UserActivityCustomType(Long id, String guid, String name, Long activityCategoryId, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, Integer status, String jobId, Integer isDeleted) {
        super(id, guid, name, activityCategoryId, syncDate, createdDate, createdBy, updatedDate, updatedBy, status, jobId, isDeleted);
    }
}
