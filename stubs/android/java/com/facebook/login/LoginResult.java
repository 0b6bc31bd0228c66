/*
 * Stand-in for the Facebook SDK: sign-in and sharing are a service absent here. Login grants the
 * permissions asked for with a token from the system property ellevo.facebook.token; sharing only
 * logs the link.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
