/*
 * Concrete vendor entity; its constructors only forward id, name and vendorOrderId to VendorBase.
 */
package com.alrelor.GoMeals.gomealsdb;

public class Vendor extends VendorBase {

    /**
    * Constructors
    */
    public Vendor() {
    }


    public Vendor(Long id) {
        super(id);
    }

    public Vendor(Long id, String name, Long vendorOrderId) {
        super(id, name, vendorOrderId);
    }
}
