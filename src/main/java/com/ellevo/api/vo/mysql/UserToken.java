package com.ellevo.api.vo.mysql;

/**
 * The token the API hands out at login.
 */
public class UserToken {

    public String token;

    /**
     * The Authorization header value, sent exactly as returned: "Bearer " plus the token.
     */
    public String getBearer() {
        return "Bearer " + token;
    }

    @Override
    public String toString() {
        return "UserToken{" +
                "token='" + token + '\'' +
                '}';
    }
}
