/*
 * Extends the parent settings binder. bind runs the parent binding first, then wires the back
 * button to onBack; unbind clears the parent's bindings before detaching the back listener.
 */
package com.ellevo.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ellevo.R;

public class ScoreNotificationSettingsFragment$$ViewBinder<T extends ScoreNotificationSettingsFragment> extends BaseStatSettingsFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast assumes the parent's bind gets its unbinder from createUnbinder, which is
    // overridden below to return this class's InnerUnbinder.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.score_notification_settings_back, "method 'onBack'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBack();
      }
    });
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ScoreNotificationSettingsFragment> extends BaseStatSettingsFragment$$ViewBinder.InnerUnbinder<T> {
    View backView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);

      backView.setOnClickListener(null);
    }
  }
}
