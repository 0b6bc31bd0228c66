package com.ellevo;

import android.app.ActivityManager;
import android.app.Application;
import android.preference.PreferenceManager;

import com.ellevo.api.vo.mysql.User;
import com.ellevo.events.GCMTokenEvent;
import com.ellevo.events.SubscribeToUserNotifsEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.util.BusProvider;
import com.ellevo.util.IncompleteRounds;
import com.ellevo.util.NearestCourseLoader;
import com.ellevo.util.UserHelper;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.squareup.otto.Subscribe;

import java.io.IOException;

import io.realm.Realm;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The app's Application. It sets up the interactors, the user store, Realm and the default font,
 * and holds what lives as long as the process: the incomplete rounds, the nearest course loader
 * and the push token.
 *
 * Push messages come by Google Cloud Messaging topics: one per tournament, and one per user. The
 * token is fetched once the app has started and handed on as a GCMTokenEvent; until then,
 * subscriptions wait for it.
 */
public class ElleVoApplication extends Application {

    private static ElleVoApplication instance;

    private final IncompleteRounds incompleteRounds = new IncompleteRounds();
    private NearestCourseLoader nearestCourseLoader;
    private String gcmToken;

    public static ElleVoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // onCreate runs on the main thread, which BaseInteractor's handler needs.
        BaseInteractor.init(this);
        UserHelper.init(this);
        Realm.init(this);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/gotham-book.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        BusProvider.register(this);

        // The token call blocks, so it runs off the main thread.
        BaseInteractor.executor.execute(() -> {
            try {
                BaseInteractor.postOnUi(new GCMTokenEvent(
                        InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId),
                                GoogleCloudMessaging.INSTANCE_ID_SCOPE)));
            } catch (IOException e) {
                // No token this run; subscriptions keep waiting.
            }
        });
    }

    public IncompleteRounds getIncompleteRounds() {
        return incompleteRounds;
    }

    /**
     * Made on first use. It keeps the last course found, so screens opened later reuse it.
     */
    public synchronized NearestCourseLoader getNearestCourseLoader() {
        if (nearestCourseLoader == null) {
            nearestCourseLoader = new NearestCourseLoader();
        }
        return nearestCourseLoader;
    }

    /**
     * Forgets the user and every default preference, so NewLoginActivity.initApp writes the
     * first-run defaults again.
     */
    public void logout() {
        // Read before clear(), which also drops the stored user.
        User user = UserHelper.getUser();
        PreferenceManager.getDefaultSharedPreferences(this).edit().clear().apply();
        if (user != null) {
            setTopicSubscription(gcmToken, userTopic(user), false);
        }
        UserHelper.setUser(null);
    }

    /**
     * True when a service of this class is running in this app.
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service
                : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null until the push service has handed over its token.
     */
    public String getGcmToken() {
        return gcmToken;
    }

    /**
     * Subscribes to (on) or unsubscribes from a tournament's push messages. Without a token there is
     * nothing to do: GPSApplicationService subscribes again when GCMTokenEvent brings one.
     */
    public void handleTournamentNotifSubscription(String token, int tournamentId, boolean on) {
        setTopicSubscription(token, "/topics/tournament-" + tournamentId, on);
    }

    @Subscribe
    public void onEvent(GCMTokenEvent event) {
        gcmToken = event.token;
        if (UserHelper.getUser() != null) {
            setTopicSubscription(gcmToken, userTopic(UserHelper.getUser()), true);
        }
    }

    /**
     * Posted after each login: the user's own push messages.
     */
    @Subscribe
    public void onEvent(SubscribeToUserNotifsEvent event) {
        setTopicSubscription(gcmToken, userTopic(UserHelper.getUser()), true);
    }

    /**
     * The topic of a player's own push messages.
     */
    private static String userTopic(User user) {
        return "/topics/user-" + user.getId();
    }

    /**
     * Nothing to do without a token. The push calls block, so they run off the main thread.
     */
    private void setTopicSubscription(String token, String topic, boolean on) {
        if (token == null) {
            return;
        }
        BaseInteractor.executor.execute(() -> {
            try {
                if (on) {
                    GcmPubSub.getInstance(this).subscribe(token, topic, null);
                } else {
                    GcmPubSub.getInstance(this).unsubscribe(token, topic);
                }
            } catch (IOException e) {
                // The subscription stays as it was.
            }
        });
    }
}
