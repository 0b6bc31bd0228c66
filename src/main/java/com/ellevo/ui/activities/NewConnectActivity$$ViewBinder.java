/*
 * Connects three views in NewConnectActivity's layout to its back, connect and use-without
 * handlers through debouncing click listeners, keeping each view in the InnerUnbinder. Unbinding
 * removes the three listeners and may happen only once. No fields of the activity are assigned.
 */
package com.ellevo.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class NewConnectActivity$$ViewBinder<T extends NewConnectActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.new_connect_back, "method 'onBackPressed'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The back view calls the activity's onBackPressed override, the same path the system back
        // key takes.
        target.onBackPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.new_connect_connect, "method 'onConnect'");
    unbinder.connectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onConnect();
      }
    });
    view = finder.findRequiredView(source, R.id.new_connect_use_without, "method 'onUseWithout'");
    unbinder.useWithoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUseWithout();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends NewConnectActivity> implements Unbinder {
    private T target;

    View backView;

    View connectView;

    View useWithoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the listeners are removed; the views stay referenced by this unbinder.
     */
    protected void unbind(T target) {
      backView.setOnClickListener(null);
      connectView.setOnClickListener(null);
      useWithoutView.setOnClickListener(null);
    }
  }
}
