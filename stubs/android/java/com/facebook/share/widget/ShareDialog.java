/*
 * Stand-in for the Facebook SDK: sign-in and sharing are a service absent here. Login grants the
 * permissions asked for with a token from the system property ellevo.facebook.token; sharing only
 * logs the link.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

/**
 * Shows nothing and hands nothing on: the shared link goes to the log.
 */
public class ShareDialog {

    private static final String TAG = "ShareDialog";

    public static void show(Activity activity, ShareLinkContent content) {
        log(content);
    }

    public static void show(Fragment fragment, ShareLinkContent content) {
        log(content);
    }

    private static void log(ShareLinkContent content) {
        Log.i(TAG, "share " + content.getContentUrl() + " title=" + content.getContentTitle()
                + " description=" + content.getContentDescription()
                + " image=" + content.getImageUrl());
    }
}
