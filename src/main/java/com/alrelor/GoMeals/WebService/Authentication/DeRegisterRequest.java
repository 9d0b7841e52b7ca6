/*
 * Carries the body of the deregister call. Jackson writes the client device ID under the key CID
 * and the previous system user under PreviousSystemUser.
 */
package com.alrelor.GoMeals.WebService.Authentication;

import org.codehaus.jackson.annotate.JsonProperty;

public class DeRegisterRequest {

    @JsonProperty("CID")
    private String clientDeviceID;

    @JsonProperty("PreviousSystemUser")
    private String systemUserID;

    public String getSystemUserID() {
        return systemUserID;
    }

    public void setSystemUserID(String systemUserID) {
        this.systemUserID = systemUserID;
    }

    public String getClientDeviceID() {
        return clientDeviceID;
    }

    public void setClientDeviceID(String clientDeviceID) {
        this.clientDeviceID = clientDeviceID;
    }
}
