/*
 * Concrete entity with an id and an updated-date string; both constructors with arguments just
 * call UpdateRequiredBase.
 */
package com.alrelor.GoMeals.gomealsdb;

public class UpdateRequired extends UpdateRequiredBase {

    /**
    * Constructors
    */
    public UpdateRequired() {
    }


    public UpdateRequired(Long id) {
        super(id);
    }

    public UpdateRequired(Long id, String updatedDate) {
        super(id, updatedDate);
    }
}
