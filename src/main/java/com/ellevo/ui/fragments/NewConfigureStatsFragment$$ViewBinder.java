/*
 * Extends the base stat-settings binder. After the parent binds its views, it looks up the stat
 * tracking picker and stores it on the stats fragment, then sets a debounced listener on the
 * continue view that calls onContinue. Its unbinder first runs the parent's unbind, then clears
 * the picker field and removes the continue listener.
 */
package com.ellevo.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ellevo.R;
import com.ellevo.ui.views.NewConfigurationPicker;

public class NewConfigureStatsFragment$$ViewBinder<T extends NewConfigureStatsFragment> extends BaseStatSettingsFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast holds only when the parent's bind returns an instance of this class's
    // InnerUnbinder.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.new_configure_stat_tracking, "field 'statTracking'");
    target.statTracking = finder.castView(view, R.id.new_configure_stat_tracking, "field 'statTracking'");
    view = finder.findRequiredView(source, R.id.new_configure_stats_continue, "method 'onContinue'");
    unbinder.continueButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContinue();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NewConfigureStatsFragment> extends BaseStatSettingsFragment$$ViewBinder.InnerUnbinder<T> {
    View continueButton;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      target.statTracking = null;

      // continueButton is assigned during bind, so this expects bind to have finished before
      // unbind runs.
      continueButton.setOnClickListener(null);
    }
  }
}
