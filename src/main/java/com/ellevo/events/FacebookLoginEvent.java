/*
 * Models a Facebook login outcome as one of three states, fixed by which constructor is called: a
 * LoginResult gives SUCCESS, a FacebookException gives ERROR, and no argument gives CANCELED. Only
 * the field matching the state is set; the others stay null. The token, user id and permission
 * accessors all read through the LoginResult, and toString combines them into one line.
 */
package com.ellevo.events;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import java.util.Set;

public class FacebookLoginEvent {
    public enum State { CANCELED, ERROR, SUCCESS }

    public State state;
    public FacebookException exception;
    public LoginResult loginResult;

    public FacebookLoginEvent(LoginResult loginResult) {
        state = State.SUCCESS;
        this.loginResult = loginResult;
    }

    public FacebookLoginEvent(FacebookException exception) {
        state = State.ERROR;
        this.exception = exception;
    }

    public FacebookLoginEvent() {
        state = State.CANCELED;
    }

    public boolean isSuccess() {
        return state == State.SUCCESS;
    }

    public boolean isError() {
        return state == State.ERROR;
    }

    public boolean isCanceled() {
        return state == State.CANCELED;
    }

    public State getState() {
        return state;
    }

    public FacebookException getException() {
        return exception;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    /**
     * Reads straight through loginResult, so call it only on a SUCCESS event built with a non-null
     * LoginResult; on ERROR or CANCELED events loginResult is null.
     */
    public AccessToken getAccessToken() {
        return loginResult.getAccessToken();
    }

    /**
     * Returns null when there is no LoginResult or it has no access token, as on ERROR and
     * CANCELED events.
     */
    public String getAccessTokenString() {
        return loginResult != null && loginResult.getAccessToken() != null
                ? loginResult.getAccessToken().getToken() : null;
    }

    public String getFacebookId() {
        return loginResult != null && loginResult.getAccessToken() != null
                ? loginResult.getAccessToken().getUserId() : null;
    }

    /**
     * Delegates to the static check only when a token exists and returns false otherwise, so it
     * works in every state.
     */
    public boolean isGrantedPublicAndEmail() {
        return loginResult != null && loginResult.getAccessToken() != null
                ? isGrantedPublicAndEmail(loginResult.getAccessToken()) : false;
    }

    /**
     * True only when the granted permissions include both public_profile and email; a null token
     * gives false. Example: {public_profile} gives false, while {public_profile, email,
     * user_friends} gives true.
     */
    public static boolean isGrantedPublicAndEmail(AccessToken accessToken) {
        boolean result = false;

        if (accessToken != null) {
            final Set<String> grantedPermissions = accessToken.getPermissions();

            if (grantedPermissions.contains("public_profile") && grantedPermissions.contains("email")) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Built only from the null-guarded accessors, so it can be called in any state without
     * touching getAccessToken.
     */
    @Override
    public String toString() {
        return "getState()=" + state
                + "; getAccessTokenString()=" + getAccessTokenString()
                + "; getFacebookId()=" + getFacebookId()
                + "; isGrantedPublicAndEmail()=" + isGrantedPublicAndEmail()
                ;
    }
}
