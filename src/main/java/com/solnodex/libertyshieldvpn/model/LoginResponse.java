/*
 * Gson fills the private fields by their JSON names, and any field missing from the reply stays
 * null.
 */
package com.solnodex.libertyshieldvpn.model;

public class LoginResponse {
    private String errorMessage;
    private String vpnGatewayId;
    private String subscribedCountryCode;

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getVpnGatewayId() {
        return vpnGatewayId;
    }

    public String getSubscribedCountryCode() {
        return subscribedCountryCode;
    }
}
