/*
 * Concrete subclass of UserActivityCustomIntensityBase that adds no fields. Its constructors only
 * forward their arguments. The full constructor passes thirteen values in order, with
 * caloriesPerHour and status as Integer and userActivityCustomTypeId and jobId as String.
 */
package com.alrelor.GoMeals.userdb;

public class UserActivityCustomIntensity extends com.alrelor.GoMeals.userdb.UserActivityCustomIntensityBase {

    public UserActivityCustomIntensity() {
        super();
    }

    public UserActivityCustomIntensity(Long id) {
        super(id);
    }

    public UserActivityCustomIntensity(Long id, String guid, String name, Integer caloriesPerHour, String userActivityCustomTypeId, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, Integer status, String jobId, Integer isDeleted) {
        super(id, guid, name, caloriesPerHour, userActivityCustomTypeId, syncDate, createdDate, createdBy, updatedDate, updatedBy, status, jobId, isDeleted);
    }
}
