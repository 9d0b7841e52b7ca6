/*
 * Concrete serving type entity; each constructor with arguments just hands id and servingType to
 * ServingTypeIDBase.
 */
package com.alrelor.GoMeals.gomealsdb;

public class ServingTypeID extends ServingTypeIDBase {

    /**
    * Constructors
    */
    public ServingTypeID() {
    }


    public ServingTypeID(Long id) {
        super(id);
    }

    public ServingTypeID(Long id, String servingType) {
        super(id, servingType);
    }
}
