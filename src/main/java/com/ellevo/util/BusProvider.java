package com.ellevo.util;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's event bus. Events are posted from worker threads (network executor, Bluetooth
 * callbacks) as well as from the main thread, so the bus accepts any thread and calls subscribers
 * on the posting thread. Subscribers that touch views move to the main thread themselves.
 */
public class BusProvider {

  private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

  /**
   * Otto refuses an object registered twice, and unregister of an object that is not registered.
   */
  public static void register(Object object) {
    BUS.register(object);
  }

  public static void unregister(Object object) {
    BUS.unregister(object);
  }

  public static void post(Object event) {
    BUS.post(event);
  }
}
