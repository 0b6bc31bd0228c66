/*
 * Stand-in for Google Cloud Messaging (Play services), a push service absent here: the scope of
 * its instance ID tokens.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
