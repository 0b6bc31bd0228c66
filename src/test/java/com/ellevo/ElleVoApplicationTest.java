package com.ellevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ellevo.events.RefreshFeedEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.util.BusProvider;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts with its interactors ready: worker threads' results reach the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ElleVoApplicationTest {

  @Test
  public void appStartsWithInteractorsReady() throws Exception {
    ElleVoApplication app = (ElleVoApplication) RuntimeEnvironment.getApplication();
    assertSame(app, ElleVoApplication.getInstance());
    assertNotNull(BaseInteractor.api);

    final List<Thread> deliveredOn = new ArrayList<>();
    Object subscriber = new Object() {
      @Subscribe
      public void onEvent(RefreshFeedEvent event) {
        deliveredOn.add(Thread.currentThread());
      }
    };
    BusProvider.register(subscriber);
    try {
      Future<?> work = BaseInteractor.executor.submit(new Runnable() {
        @Override
        public void run() {
          BaseInteractor.postOnUi(new RefreshFeedEvent());
        }
      });
      work.get();
      shadowOf(Looper.getMainLooper()).idle();
    } finally {
      BusProvider.unregister(subscriber);
    }

    assertEquals(1, deliveredOn.size());
    assertSame(Looper.getMainLooper().getThread(), deliveredOn.get(0));
  }
}
