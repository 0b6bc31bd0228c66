package com.ellevo;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import com.ellevo.api.vo.ScoreHole;
import com.ellevo.api.vo.ScoreValues;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.Tee;
import com.ellevo.device.SimulatedWatch;
import com.ellevo.events.CreateUpdateRoundEvent;
import com.ellevo.events.LoginEvent;
import com.ellevo.events.SignupEvent;
import com.ellevo.interactors.RoundInteractor;
import com.ellevo.interactors.UserInteractor;
import com.ellevo.services.BleAdapterService;
import com.ellevo.stubs.server.BackendServer;
import com.ellevo.util.BusProvider;
import com.ellevo.util.SafeBusProvider;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the job tests share: the backend stand-in on this machine, waiting for the app, and the
 * set-up that several screens' tests need (a new player, the watch service, location).
 */
public final class Jobs {

  private Jobs() {
  }

  /** Starts the backend stand-in where the test build's ellevo.server points, once per run. */
  public static void startBackend() throws IOException {
    BackendServer.start(java.net.URI.create(System.getProperty("ellevo.server")).getPort());
  }

  /**
   * Runs the main looper until the condition holds, as the app's network calls end on workers. The
   * clock moves on with each pass, so delayed posts and paused frames run as they would on a phone.
   */
  public static void await(String what, Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    while (System.currentTimeMillis() < end) {
      shadowMainLooper().idleFor(Duration.ofMillis(20));
      if (condition.call()) {
        return;
      }
      Thread.sleep(20);
    }
    fail("timed out waiting for " + what);
  }

  /** Runs the action and returns the first event of the given type that the app posts on either bus. */
  public static <T> T event(Class<T> type, Runnable action) throws Exception {
    final List<Object> posted = new CopyOnWriteArrayList<>();
    Object subscriber = new Object() {
      @Subscribe
      public void onEvent(Object event) {
        posted.add(event);
      }
    };
    BusProvider.register(subscriber);
    SafeBusProvider.register(subscriber);
    try {
      action.run();
      await(type.getSimpleName(), () -> posted.stream().anyMatch(type::isInstance));
    } finally {
      BusProvider.unregister(subscriber);
      SafeBusProvider.unregister(subscriber);
    }
    return type.cast(posted.stream().filter(type::isInstance).findFirst().get());
  }

  /** Logs the seeded player in through the app's own UserInteractor, as the login screen does. */
  public static void logIn() throws Exception {
    LoginEvent login = event(LoginEvent.class,
        () -> UserInteractor.login("jamie.carter@example.com", "golfer123"));
    assertTrue(login.result.isSuccess());
  }

  /**
   * Registers a new player of the test's own through the app's UserInteractor, which also logs it
   * in, and returns its e-mail: the given name, a number unique to this call, then @example.com.
   */
  public static String register(String name, String password, Date born, String gender, Integer handicap,
      String firstName, String lastName) throws Exception {
    String email = name + "." + System.nanoTime() + "@example.com";
    SignupEvent signup = event(SignupEvent.class,
        () -> UserInteractor.register(email, password, born, gender, handicap, firstName, lastName, null));
    assertTrue(signup.result.isSuccess());
    return email;
  }

  /**
   * Saves a finished round at the course, as the round summary does: the given strokes on holes 1
   * on, with two putts and the centre of the fairway each and the yardages of the course's first
   * tee, sent under the tee colour given.
   */
  public static Round saveRound(CourseData course, String teeColour, int... strokes) throws Exception {
    Tee tee = course.getTees().get(0);
    ScoreValues scores = new ScoreValues();
    for (int i = 0; i < strokes.length; i++) {
      scores.addHole(new ScoreHole(i + 1, course.getHoles().get(i).id, tee.ydsHole.get(i), course.getHcp().get(i),
          course.getPar().get(i), strokes[i], 2, ScoreHole.FWY_CENTER));
    }
    CreateUpdateRoundEvent saved = event(CreateUpdateRoundEvent.class, () -> RoundInteractor.createRound(
        course.id, teeColour, 40, strokes.length, 1, true, null, scores, false, 0));
    assertTrue(saved.result.isSuccess());
    return saved.result.getBody();
  }

  /**
   * Creates the watch service and hands its binder to every bindService of the app, as Robolectric
   * starts no service by itself; returns the service.
   */
  public static BleAdapterService bindWatchService() {
    Application app = RuntimeEnvironment.getApplication();
    BleAdapterService service = Robolectric.buildService(BleAdapterService.class).create().get();
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleAdapterService.class),
        service.onBind(null));
    return service;
  }

  /** Connects the service to the simulated watch, with no health sync, and waits until the pairing is done. */
  public static void connect(BleAdapterService service, SimulatedWatch watch) throws Exception {
    service.connect(SimulatedWatch.DEFAULT_ADDRESS, false);
    await("watch connected", () -> watch.isNotifying(TLinkDefinedUUID.Characteristic.SCORE_CHARACTERISTIC));
  }

  /** Drops the service's link to the simulated watch, waits until the watch sees it go, and shuts the watch down. */
  public static void disconnect(BleAdapterService service, SimulatedWatch watch) throws Exception {
    service.disconnectCompletely();
    await("disconnect", () -> !watch.isConnected());
    watch.shutdown();
  }

  /** Grants the location permissions and turns the GPS provider on, as a phone ready to scan has. */
  public static void enableLocation() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
        .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
  }

  /** Hands the binder to the app's binds of the given service's own intent (several services may be served so). */
  public static void serve(Class<?> service, IBinder binder) {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
        new ComponentName(app, service), binder);
  }

  /** The device reports a location, taken now, on its GPS provider, which the app's GPS service follows. */
  public static void fix(double latitude, double longitude) {
    Location location = new Location(LocationManager.GPS_PROVIDER);
    location.setLatitude(latitude);
    location.setLongitude(longitude);
    location.setTime(System.currentTimeMillis());
    Context app = RuntimeEnvironment.getApplication();
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
  }

  /** Destroys the screens a test opened, so they leave the app's buses before the next test. */
  public static void close(List<ActivityController<?>> screens) {
    for (ActivityController<?> screen : screens) {
      screen.close();
    }
  }
}
