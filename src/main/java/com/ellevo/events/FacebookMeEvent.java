/*
 * Holds either a JSONObject or a FacebookRequestError; each constructor sets one field and leaves
 * the other null.
 */
package com.ellevo.events;

import com.facebook.FacebookRequestError;

import org.json.JSONObject;

public class FacebookMeEvent {

    public JSONObject me;
    public FacebookRequestError error;

    public FacebookMeEvent(JSONObject me) {
        this.me = me;
    }

    public FacebookMeEvent(FacebookRequestError error) {
        this.error = error;
    }
}
