package com.ellevo;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ellevo.events.LoginEvent;
import com.ellevo.interactors.UserInteractor;
import com.ellevo.stubs.server.BackendServer;
import com.ellevo.util.BusProvider;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the job tests share: the backend stand-in on this machine, and waiting for the app. */
public final class Jobs {

  private Jobs() {
  }

  /** Starts the backend stand-in where the test build's ellevo.server points, once per run. */
  public static void startBackend() throws IOException {
    BackendServer.start(java.net.URI.create(System.getProperty("ellevo.server")).getPort());
  }

  /** Runs the main looper until the condition holds, as the app's network calls end on workers. */
  public static void await(String what, Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.call()) {
        return;
      }
      Thread.sleep(20);
    }
    fail("timed out waiting for " + what);
  }

  /** Logs the seeded player in through the app's own UserInteractor, as the login screen does. */
  public static void logIn() throws Exception {
    final List<LoginEvent> logins = new ArrayList<>();
    Object subscriber = new Object() {
      @Subscribe
      public void onEvent(LoginEvent event) {
        logins.add(event);
      }
    };
    BusProvider.register(subscriber);
    UserInteractor.login("jamie.carter@example.com", "golfer123");
    await("the login", () -> !logins.isEmpty());
    BusProvider.unregister(subscriber);
    assertTrue(logins.get(0).result.isSuccess());
  }
}
