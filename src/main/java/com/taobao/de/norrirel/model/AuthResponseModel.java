/*
 * Holds the result of an auth step: an auth type, an auth code and an optional token. The
 * constructors set them and no setters exist, so the values never change after construction.
 */
package com.taobao.de.norrirel.model;

public class AuthResponseModel {
    private String authCode;
    private String authToken;
    private int authType;

    /**
     * This form leaves authToken null. The three-argument form sets it.
     */
    public AuthResponseModel(int authType, String authCode) {
        this.authType = authType;
        this.authCode = authCode;
        authToken = null;
    }

    public AuthResponseModel(int authType, String authCode, String token) {
        this.authType = authType;
        this.authCode = authCode;
        authToken = token;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAuthToken() {
        return authToken;
    }

    public int getAuthType() {
        return authType;
    }
}
