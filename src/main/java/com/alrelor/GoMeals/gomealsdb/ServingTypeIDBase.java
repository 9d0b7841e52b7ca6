/*
 * Holds an id and a serving type string, both nullable, with plain getters and setters.
 * updateNotNull overwrites each of the two fields only when the given ServingTypeID has it set, so
 * a partly filled object can patch a full one. onBeforeSave does nothing here.
 */
package com.alrelor.GoMeals.gomealsdb;

public abstract class ServingTypeIDBase extends com.norvotro.itskit.ITSEntity {

    protected Long id;
    protected String servingType;

    /**
    * Constructors
    */
    public ServingTypeIDBase() {
    }


    public ServingTypeIDBase(Long id) {
        this.id = id;
    }

    public ServingTypeIDBase(Long id, String servingType) {
        this.id = id;
        this.servingType = servingType;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getServingType() {
        return this.servingType;
    }

    public void setServingType(String servingType) {
        this.servingType = servingType;
    }

    /**
    * copies every non-null field of the given object into this one
    */
    public void updateNotNull(ServingTypeID aServingTypeID) {
        // A null argument throws NullPointerException here. A source with only servingType set
        // keeps this id and replaces the type; null values never clear anything.
        if (aServingTypeID.id != null) {
            this.id = aServingTypeID.id;
        }
        if (aServingTypeID.servingType != null) {
            this.servingType = aServingTypeID.servingType;
        }
    }

    /**
    * Pre-save hook
    */
    public void onBeforeSave() {
    }
}
