/*
 * Stand-in for Google Cloud Messaging's topic subscriptions (Play services), a push service absent
 * here. It keeps each token's topics in this process, where they can be read back; no message is
 * ever delivered.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GcmPubSub {

    private static final GcmPubSub INSTANCE = new GcmPubSub();

    private final Map<String, Set<String>> topicsByToken = new HashMap<>();

    public static GcmPubSub getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized void subscribe(String token, String topic, Bundle extras) {
        getTopics(token).add(topic);
    }

    public synchronized void unsubscribe(String token, String topic) {
        getTopics(token).remove(topic);
    }

    /** The topics that the token is subscribed to. */
    public synchronized Set<String> getTopics(String token) {
        if (!topicsByToken.containsKey(token)) {
            topicsByToken.put(token, new HashSet<String>());
        }
        return topicsByToken.get(token);
    }
}
