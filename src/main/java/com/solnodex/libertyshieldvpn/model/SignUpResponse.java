/*
 * Gson sets errorMessage from the reply, and it stays null if the reply has none.
 */
package com.solnodex.libertyshieldvpn.model;

public class SignUpResponse {
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
