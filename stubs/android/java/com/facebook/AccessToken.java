/*
 * Stand-in for the Facebook SDK: sign-in and sharing are a service absent here. Login grants the
 * permissions asked for with a token from the system property ellevo.facebook.token; sharing only
 * logs the link.
 */
package com.facebook;

import java.util.Set;

public class AccessToken {

    private final String token;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String token, String userId, Set<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = permissions;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
