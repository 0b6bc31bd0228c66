/*
 * Wires the fitness-setup fragment's views after the parent binder has bound the base
 * health-settings views. It looks up the unit picker and stores it on the target, then attaches
 * debounced click listeners to the continue and skip views, and both listeners call onContinue.
 * The returned unbinder keeps both button views, so unbind can detach their listeners and clear
 * the picker field after the parent has cleared its own bindings.
 */
package com.ellevo.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ellevo.R;
import com.ellevo.ui.views.NewConfigurationPicker;

public class NewConfigureFitnessFragment$$ViewBinder<T extends NewConfigureFitnessFragment> extends BaseHealthSettingsFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast holds only when the unbinder returned by the parent's bind is an instance of this
    // class's InnerUnbinder.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.new_configure_fitness_unit, "field 'unitPicker'");
    target.unitPicker = finder.castView(view, R.id.new_configure_fitness_unit, "field 'unitPicker'");
    view = finder.findRequiredView(source, R.id.new_configure_fitness_continue, "method 'onContinue'");
    unbinder.continueButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContinue();
      }
    });
    // Skip reuses the continue handler, so both views lead to the same next screen.
    view = finder.findRequiredView(source, R.id.new_configure_fitness_skip, "method 'onContinue'");
    unbinder.skipButton = view;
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

  protected static class InnerUnbinder<T extends NewConfigureFitnessFragment> extends BaseHealthSettingsFragment$$ViewBinder.InnerUnbinder<T> {
    View continueButton;
    View skipButton;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      target.unitPicker = null;

      // Both button fields are assigned in bind, so this unbind expects bind to have run to
      // completion first.
      continueButton.setOnClickListener(null);
      skipButton.setOnClickListener(null);
    }
  }
}
