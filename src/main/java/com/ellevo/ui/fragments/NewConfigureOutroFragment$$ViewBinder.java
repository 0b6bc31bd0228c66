/*
 * Binds the outro fragment's setup-complete view to its onSetupComplete method through a debounced
 * click listener, and returns an unbinder that holds that view. The unbinder can run only once.
 * unbind calls the protected hook to detach the listener and then drops its reference to the
 * target, so a second call throws IllegalStateException.
 */
package com.ellevo.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class NewConfigureOutroFragment$$ViewBinder<T extends NewConfigureOutroFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.new_configure_setup_complete, "method 'onSetupComplete'");
    unbinder.setupCompleteButton = view;
    // Debouncing keeps a burst of rapid taps from calling onSetupComplete several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSetupComplete();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NewConfigureOutroFragment> implements Unbinder {
    View setupCompleteButton;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run for this binding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      setupCompleteButton.setOnClickListener(null);
    }
  }
}
