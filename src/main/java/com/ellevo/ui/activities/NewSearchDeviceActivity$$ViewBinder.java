/*
 * Wires the views of NewSearchDeviceActivity's layout into the activity's fields and click
 * handlers, and returns an object that undoes that wiring. bind looks up each view by resource id
 * as required, casts it into the matching public field, and attaches debounced click listeners
 * that call onBackPressed and onTroubleConnecting on the target. The two views that get listeners
 * are kept in the unbinder, so unbind can detach the listeners and null the fields; unbind works
 * once per bind.
 */
package com.ellevo.ui.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class NewSearchDeviceActivity$$ViewBinder<T extends NewSearchDeviceActivity> implements ViewBinder<T> {
  /**
   * One lookup of the back view serves both its field and its listener. The trouble-connecting
   * view gets only a listener, so it is kept solely in the unbinder.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.new_search_device_back, "field 'back' and method 'onBackPressed'");
    target.back = finder.castView(view, R.id.new_search_device_back, "field 'back'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.new_search_device_list, "field 'list'");
    target.list = finder.castView(view, R.id.new_search_device_list, "field 'list'");
    view = finder.findRequiredView(source, R.id.new_search_device_status, "field 'status'");
    target.status = finder.castView(view, R.id.new_search_device_status, "field 'status'");
    view = finder.findRequiredView(source, R.id.new_search_device_swipe_refresh, "field 'swipeRefresh'");
    target.swipeRefresh = finder.castView(view, R.id.new_search_device_swipe_refresh, "field 'swipeRefresh'");
    view = finder.findRequiredView(source, R.id.new_search_device_trouble_connecting, "method 'onTroubleConnecting'");
    unbinder.troubleConnectingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTroubleConnecting();
      }
    });
    return unbinder;
  }

  /**
   * Protected, so a subclass of this binder can supply a different unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NewSearchDeviceActivity> implements Unbinder {
    private T target;

    View backView;

    View troubleConnectingView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first call, so a second unbind throws instead of clearing the
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      backView.setOnClickListener(null);
      target.back = null;
      target.list = null;
      target.status = null;
      target.swipeRefresh = null;
      troubleConnectingView.setOnClickListener(null);
    }
  }
}
