/*
 * Wires the back button of a RoundDetailsActivity layout. bind looks up the required view by id
 * and keeps it on the unbinder. It then attaches a debounced click listener that calls the
 * target's onBackPressed. The returned unbinder removes that listener once; calling unbind a
 * second time throws IllegalStateException.
 */
package com.ellevo.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class RoundDetailsActivity$$ViewBinder<T extends RoundDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.round_details_back, "method 'onBackPressed'");
    // The view is stored so that unbind can later detach its listener; until bind has run this
    // field is null.
    viewBinding.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    return viewBinding;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RoundDetailsActivity> implements Unbinder {
    private T target;

    View view;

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
      view.setOnClickListener(null);
    }
  }
}
