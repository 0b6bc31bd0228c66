package com.ellevo;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import com.ellevo.events.LoginEvent;
import com.ellevo.interactors.UserInteractor;
import com.ellevo.stubs.server.BackendServer;
import com.ellevo.util.BusProvider;
import com.ellevo.util.SafeBusProvider;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the job tests share: the backend stand-in on this machine, and waiting for the app. */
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
}
