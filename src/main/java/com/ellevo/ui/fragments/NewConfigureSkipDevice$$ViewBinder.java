/*
 * Runs the base health-settings binder first, then binds the yardage unit picker into the
 * skip-device fragment. It also routes the continue view to onContinue through a debounced
 * listener. Its unbinder extends the parent's: it clears the picker field and detaches the
 * continue listener after the parent's cleanup.
 */
package com.ellevo.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ellevo.R;
import com.ellevo.ui.views.NewConfigurationPicker;

public class NewConfigureSkipDevice$$ViewBinder<T extends NewConfigureSkipDevice> extends BaseHealthSettingsFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.new_configure_yardage_unit, "field 'yardageUnit'");
    target.yardageUnit = finder.castView(view, R.id.new_configure_yardage_unit, "field 'yardageUnit'");
    // findRequiredView fails when the id is missing, so the skip-device layout must contain the
    // same continue id the fitness layout uses.
    view = finder.findRequiredView(source, R.id.new_configure_fitness_continue, "method 'onContinue'");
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

  protected static class InnerUnbinder<T extends NewConfigureSkipDevice> extends BaseHealthSettingsFragment$$ViewBinder.InnerUnbinder<T> {
    View continueButton;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      // The parent's bindings are cleared first, then the picker field and the listener this
      // subclass added.
      super.unbind(target);

      target.yardageUnit = null;

      continueButton.setOnClickListener(null);
    }
  }
}
