/*
 * Pairs a display name with a country code, both set once in the constructor; with only getters, a
 * Server never changes.
 */
package com.solnodex.libertyshieldvpn.model;

public class Server {
    private String name;
    private String countryCode;

    public Server(String name, String countryCode) {
        this.name = name;
        this.countryCode = countryCode;
    }

    public String getName() {
        return name;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
