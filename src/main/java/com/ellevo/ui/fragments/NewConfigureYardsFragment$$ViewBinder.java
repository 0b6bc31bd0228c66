/*
 * Binds the yards setup fragment without a parent binder. It looks up the yardage unit and hazards
 * pickers, stores them on the target, and attaches a debounced listener to the continue view that
 * calls onContinue. The unbinder holds the target until unbind, which clears both picker fields
 * and detaches the listener. A second unbind throws IllegalStateException because the target is
 * null by then.
 */
package com.ellevo.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;
import com.ellevo.ui.views.NewConfigurationPicker;

public class NewConfigureYardsFragment$$ViewBinder<T extends NewConfigureYardsFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Built first, so each view can be recorded on it as bind proceeds.
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // Each findRequiredView call fails, naming the quoted field or method, when its id is missing,
    // so the layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.new_configure_yardage_unit, "field 'yardageUnit'");
    target.yardageUnit = finder.castView(view, R.id.new_configure_yardage_unit, "field 'yardageUnit'");
    view = finder.findRequiredView(source, R.id.new_configure_hazards, "field 'hazards'");
    target.hazards = finder.castView(view, R.id.new_configure_hazards, "field 'hazards'");
    view = finder.findRequiredView(source, R.id.new_configure_yards_continue, "method 'onContinue'");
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

  protected static class InnerUnbinder<T extends NewConfigureYardsFragment> implements Unbinder {
    View continueButton;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the target marks the bindings as released and lets the fragment be collected.
      target = null;
    }

    protected void unbind(T target) {
      target.yardageUnit = null;
      target.hazards = null;

      continueButton.setOnClickListener(null);
    }
  }
}
