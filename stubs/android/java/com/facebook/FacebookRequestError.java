/*
 * Stand-in for the Facebook SDK: sign-in and sharing are a service absent here. Login grants the
 * permissions asked for with a token from the system property ellevo.facebook.token; sharing only
 * logs the link.
 */
package com.facebook;

/**
 * The error of a request to Facebook. No request is made here, so none is ever created.
 */
public class FacebookRequestError {
}
