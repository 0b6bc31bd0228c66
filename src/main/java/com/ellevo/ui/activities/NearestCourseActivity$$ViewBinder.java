/*
 * Binds two buttons of NearestCourseActivity's layout to its click methods and returns an unbinder
 * that detaches them. bind finds each required view in the source, keeps it in the unbinder and
 * gives it a debouncing listener that calls the target method; unbind later clears both listeners.
 */
package com.ellevo.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class NearestCourseActivity$$ViewBinder<T extends NearestCourseActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description if the view is absent from the layout.
    view = finder.findRequiredView(source, R.id.nearest_course_connect_tlink_device_button, "method 'onClickConnectDevice'");
    unbinder.connectDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConnectDevice();
      }
    });
    view = finder.findRequiredView(source, R.id.nearest_course_stream_round_button, "method 'goToLiveStreaming'");
    unbinder.streamRoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToLiveStreaming();
      }
    });
    return unbinder;
  }

  /**
   * Overridable so a subclass can return an unbinder that clears more bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends NearestCourseActivity> implements Unbinder {
    private T target;

    View connectDeviceView;

    View streamRoundView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Target is nulled after the first unbind, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      connectDeviceView.setOnClickListener(null);
      streamRoundView.setOnClickListener(null);
    }
  }
}
