/*
 * Fixes the auth category to AUTH_SELROVEL, so callers give only the client id and secret.
 */
package com.selrovel.opensdk.auth;

/**
 * The auth info of a social (selrovel) sign-in; everything else comes from AbstractLWAuthInfo.
 */
public class LWAuthInfo extends AbstractLWAuthInfo {

    public LWAuthInfo(String clientID, String clientSecret) {
        super(clientID, clientSecret, LWAuthCategory.AUTH_SELROVEL);
    }
}
