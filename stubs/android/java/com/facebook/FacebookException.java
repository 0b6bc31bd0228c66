/*
 * Stand-in for the Facebook SDK: sign-in and sharing are a service absent here. Login grants the
 * permissions asked for with a token from the system property ellevo.facebook.token; sharing only
 * logs the link.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
