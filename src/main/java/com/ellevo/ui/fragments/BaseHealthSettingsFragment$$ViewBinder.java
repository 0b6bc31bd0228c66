/*
 * Connects a BaseHealthSettingsFragment to its layout: bind looks up four required views in
 * source, stores the two text views on the target and makes the two clickable rows call
 * onClickHeight and onClickWeight through debounced listeners. The returned unbinder keeps the
 * clickable rows so unbind can detach their listeners and null the target's text fields; a second
 * unbind throws.
 */
package com.ellevo.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class BaseHealthSettingsFragment$$ViewBinder<T extends BaseHealthSettingsFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent, so a layout missing any of these views fails at
    // bind time.
    view = finder.findRequiredView(source, R.id.new_configure_height_text, "field 'heightText'");
    target.heightText = finder.castView(view, R.id.new_configure_height_text, "field 'heightText'");
    view = finder.findRequiredView(source, R.id.new_configure_weight_text, "field 'weightText'");
    target.weightText = finder.castView(view, R.id.new_configure_weight_text, "field 'weightText'");
    view = finder.findRequiredView(source, R.id.new_configure_height, "method 'onClickHeight'");
    unbinder.heightClickView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap calls the target
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickHeight();
      }
    });
    view = finder.findRequiredView(source, R.id.new_configure_weight, "method 'onClickWeight'");
    unbinder.weightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickWeight();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BaseHealthSettingsFragment> implements Unbinder {
    private T target;

    View heightClickView;

    View weightClickView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target turns the null check above into the guard against a second unbind.
      target = null;
    }

    protected void unbind(T target) {
      target.heightText = null;
      target.weightText = null;

      heightClickView.setOnClickListener(null);
      weightClickView.setOnClickListener(null);
    }
  }
}
