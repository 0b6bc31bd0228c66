/*
 * Stand-in for Google Cloud Messaging's topic subscriptions (Play services), a push service absent
 * here. It keeps each token's topics in this process, where they can be read back; no message is
 * ever delivered.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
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

    public synchronized void subscribe(String token, String topic, Bundle extras) throws IOException {
        topics(token).add(topic);
    }

    public synchronized void unsubscribe(String token, String topic) throws IOException {
        topics(token).remove(topic);
    }

    /** A copy of the topics that the token is subscribed to. */
    public synchronized Set<String> getTopics(String token) {
        return new HashSet<>(topics(token));
    }

    private Set<String> topics(String token) {
        return topicsByToken.computeIfAbsent(token, key -> new HashSet<>());
    }
}
