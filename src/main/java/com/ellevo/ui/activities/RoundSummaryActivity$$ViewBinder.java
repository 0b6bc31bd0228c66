/*
 * Connects the round summary's back button to the activity's onBackPressed and can undo that link
 * later. bind looks up the required view, stores it in the InnerUnbinder and attaches a debouncing
 * click listener; unbind removes that listener again. Unbinding is allowed once: the target is
 * then cleared, and a second call throws IllegalStateException.
 */
package com.ellevo.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class RoundSummaryActivity$$ViewBinder<T extends RoundSummaryActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the bound method in that failure message.
    view = finder.findRequiredView(source, R.id.round_summary_back, "method 'onBackPressed'");
    unbinder.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RoundSummaryActivity> implements Unbinder {
    View view;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Clearing the listener drops the listener's reference to the target activity.
      view.setOnClickListener(null);
    }
  }
}
