package com.ellevo.util;

import com.squareup.otto.Bus;

/**
 * A second bus, for screens that take some events only while started (they register in onStart
 * and unregister in onStop) although BaseActivity/BaseFragment already hold them on BusProvider:
 * Otto refuses the same object twice on one bus. Its events are posted through
 * BaseInteractor.postSafeOnUi, so everything here runs on the main thread, which Otto's default
 * enforcer checks.
 */
public class SafeBusProvider {

  private static final Bus BUS = new Bus();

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
