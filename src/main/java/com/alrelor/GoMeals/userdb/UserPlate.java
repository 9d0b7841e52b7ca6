/*
 * Concrete entity for a plate record; it adds no state and forwards each constructor to
 * UserPlateBase.
 */
package com.alrelor.GoMeals.userdb;

public class UserPlate
        extends UserPlateBase {

    public UserPlate() {
    }

    public UserPlate(Long id) {
        super(id);
    }

    /**
     * Passes date and the link value as adjacent Strings, so their order must match the
     * superclass.
     */
    public UserPlate(Long id, String guid, String name, String date, String userProfileId, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, Integer status, String jobId, Integer isDeleted) {
        super(id, guid, name, date, userProfileId, syncDate, createdDate, createdBy, updatedDate, updatedBy, status, jobId, isDeleted);
    }
}
