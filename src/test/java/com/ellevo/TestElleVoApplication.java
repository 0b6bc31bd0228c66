package com.ellevo;

import android.support.v4.content.LocalBroadcastManager;

import com.ellevo.events.GCMTokenEvent;
import com.ellevo.events.SubscribeToUserNotifsEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.services.GPSApplicationService;
import com.ellevo.ui.activities.BaseActivity;
import com.ellevo.util.BusProvider;
import com.ellevo.util.SafeBusProvider;
import com.ellevo.util.UserHelper;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.TestLifecycleApplication;

/**
 * The app as the tests run it (robolectric.properties): ElleVoApplication itself, which after each
 * test puts back the process-wide state that Robolectric leaves alone, so that no test sees what an
 * earlier one left behind: ButterKnife's click debounce (re-armed by a main-looper post that
 * Robolectric drops between tests), the app's two buses and the support LocalBroadcastManager
 * (screens and services that a test did not destroy stay registered there), the app's own statics,
 * and what BaseInteractor.init makes once per process on a phone: Picasso's singleton, which
 * accepts no second one, and the interactors' thread pools.
 */
public class TestElleVoApplication extends ElleVoApplication implements TestLifecycleApplication {

  // Otto finds @Subscribe methods on the registered object's own class only, not on its superclass.
  @Override
  @Subscribe
  public void onEvent(GCMTokenEvent event) {
    super.onEvent(event);
  }

  @Override
  @Subscribe
  public void onEvent(SubscribeToUserNotifsEvent event) {
    super.onEvent(event);
  }

  @Override
  public void beforeTest(Method method) {
  }

  @Override
  public void prepareTest(Object test) {
  }

  @Override
  public void afterTest(Method method) {
    try {
      set(DebouncingOnClickListener.class, "enabled", true);
      set(LocalBroadcastManager.class, "mInstance", null);
      set(Picasso.class, "singleton", null);
      set(BaseActivity.class, "logoutLockExpiresAt", 0L);
      clear(BusProvider.class);
      clear(SafeBusProvider.class);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    BaseInteractor.executor.shutdownNow();
    BaseInteractor.realmExecutor.shutdownNow();
    UserHelper.setUser(null);
    GPSApplicationService.playingWithoutTLink = false;
  }

  private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
    Field field = owner.getDeclaredField(name);
    field.setAccessible(true);
    field.set(null, value);
  }

  /** Drops every subscriber and producer from the bus that the provider holds. */
  private static void clear(Class<?> provider) throws ReflectiveOperationException {
    Field bus = provider.getDeclaredField("BUS");
    bus.setAccessible(true);
    for (String registry : new String[] {"handlersByType", "producersByType"}) {
      Field map = Bus.class.getDeclaredField(registry);
      map.setAccessible(true);
      ((Map<?, ?>) map.get(bus.get(null))).clear();
    }
  }
}
