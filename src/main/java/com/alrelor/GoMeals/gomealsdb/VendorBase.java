/*
 * Holds one vendor as a nullable id, name and vendorOrderId, with plain getters and setters.
 * Constructors set nothing, only the id, or all three fields. updateNotNull merges another Vendor
 * in field by field, copying just the values the source has set. onBeforeSave does nothing here.
 */
package com.alrelor.GoMeals.gomealsdb;

public abstract class VendorBase extends com.norvotro.itskit.ITSEntity {

    protected Long id;
    protected String name;
    /**
     * Stored as a bare id; nothing here checks what it refers to.
     */
    protected Long vendorOrderId;

    /**
    * Constructors
    */
    public VendorBase() {
    }


    public VendorBase(Long id) {
        this.id = id;
    }

    public VendorBase(Long id, String name, Long vendorOrderId) {
        this.id = id;
        this.name = name;
        this.vendorOrderId = vendorOrderId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getVendorOrderId() {
        return this.vendorOrderId;
    }

    public void setVendorOrderId(Long vendorOrderId) {
        this.vendorOrderId = vendorOrderId;
    }

    /**
    * copies every non-null field of the given object into this one
    */
    public void updateNotNull(Vendor aVendor) {
        // Null argument throws NullPointerException. Null source fields are skipped, so a source
        // with only name set renames the vendor and keeps its id and vendorOrderId; a non-null
        // source id does replace this one.
        if (aVendor.id != null) {
            this.id = aVendor.id;
        }
        if (aVendor.name != null) {
            this.name = aVendor.name;
        }
        if (aVendor.vendorOrderId != null) {
            this.vendorOrderId = aVendor.vendorOrderId;
        }
    }

    /**
    * Pre-save hook
    */
    public void onBeforeSave() {
    }
}
