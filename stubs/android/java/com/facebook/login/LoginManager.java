/*
 * Stand-in for the Facebook SDK: sign-in and sharing are a service absent here. Login grants the
 * permissions asked for with a token from the system property ellevo.facebook.token; sharing only
 * logs the link.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashSet;

/**
 * A login needs no user: it grants the permissions asked for, and its result comes back through
 * the fragment's onActivityResult, as if the login screen had returned, to the registered callback.
 */
public class LoginManager {

    private static final String TAG = "LoginManager";
    /**
     * The system property holding the token that a login hands out.
     */
    private static final String TOKEN_PROPERTY = "ellevo.facebook.token";
    private static final String DEFAULT_TOKEN = "stand-in-facebook-token";
    private static final String USER_ID = "stand-in-facebook-user";
    private static final int REQUEST_CODE = 0xFB;

    private static LoginManager instance;

    private LoginResult pendingResult;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager,
                                 final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                LoginResult result = pendingResult;
                pendingResult = null;
                if (resultCode == Activity.RESULT_OK && result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void logInWithReadPermissions(final Fragment fragment, Collection<String> permissions) {
        String token = System.getProperty(TOKEN_PROPERTY, DEFAULT_TOKEN);
        pendingResult = new LoginResult(
                new AccessToken(token, USER_ID, new HashSet<>(permissions)));
        Log.i(TAG, "log in with " + permissions);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fragment.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, null);
            }
        });
    }

    public void logOut() {
        pendingResult = null;
        Log.i(TAG, "log out");
    }
}
