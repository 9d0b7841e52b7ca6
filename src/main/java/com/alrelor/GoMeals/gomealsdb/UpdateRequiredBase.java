/*
 * Stores one id and an updatedDate string, with accessors and a merge of non-null fields; nothing
 * here parses or checks the text, so its format is left to the callers.
 */
package com.alrelor.GoMeals.gomealsdb;

/**
 * Holds the date of the last reference data update, as text.
 */
public abstract class UpdateRequiredBase extends com.norvotro.itskit.ITSEntity {

    protected Long id;
    protected String updatedDate;

    /**
    * Constructors
    */
    public UpdateRequiredBase() {
    }


    public UpdateRequiredBase(Long id) {
        this.id = id;
    }

    public UpdateRequiredBase(Long id, String updatedDate) {
        this.id = id;
        this.updatedDate = updatedDate;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUpdatedDate() {
        return this.updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    /**
    * copies every non-null field of the given object into this one
    */
    public void updateNotNull(UpdateRequired aUpdateRequired) {
        // Fields are merged one by one: a source with only updatedDate set replaces the date and
        // keeps this object's id, and a null argument throws NullPointerException.
        if (aUpdateRequired.id != null) {
            this.id = aUpdateRequired.id;
        }
        if (aUpdateRequired.updatedDate != null) {
            this.updatedDate = aUpdateRequired.updatedDate;
        }
    }

    /**
    * Pre-save hook
    */
    public void onBeforeSave() {
    }
}
