/*
 * Connects the averages filter dialog's five buttons to its fields and its click handler, and
 * later disconnects them. bind looks up each view by id, stores it on the dialog and in the
 * returned unbinder, and routes its clicks to onButton. The unbinder keeps those views so unbind
 * can remove the listeners and null the dialog's fields. unbind may be called only once per bind.
 */
package com.ellevo.ui.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class AveragesFilterDialogFragment$$ViewBinder<T extends com.ellevo.ui.dialogs.AveragesFilterDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and method that depend on this view. The lookup uses
    // it to report the problem when the layout lacks the id.
    view = finder.findRequiredView(source, R.id.averages_filter_button_last_5, "field 'last5' and method 'onButton'");
    target.last5 = view;
    // A second reference is kept in the unbinder so the listener can be removed even after the
    // target's field has been nulled.
    unbinder.last5Button = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap does not
    // run onButton twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.averages_filter_button_last_10, "field 'last10' and method 'onButton'");
    target.last10 = view;
    unbinder.last10Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.averages_filter_button_last_15, "field 'last15' and method 'onButton'");
    target.last15 = view;
    unbinder.last15Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.averages_filter_button_last_20, "field 'last20' and method 'onButton'");
    target.last20 = view;
    unbinder.last20Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.averages_filter_button_all, "field 'all' and method 'onButton'");
    target.all = view;
    unbinder.allButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButton(p0);
      }
    });
    return unbinder;
  }

  /**
   * Kept separate from bind so a subclass can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound dialog and its five buttons from one bind call until unbind releases them.
   */
  protected static class InnerUnbinder<T extends com.ellevo.ui.dialogs.AveragesFilterDialogFragment> implements Unbinder {
    private T target;

    View last5Button;

    View last10Button;

    View last15Button;

    View last20Button;

    View allButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings that were already released, so a second unbind fails loudly
      // instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes each click listener first and then clears the matching field on the target, so the
     * buttons no longer call into the dialog.
     */
    protected void unbind(T target) {
      last5Button.setOnClickListener(null);
      target.last5 = null;

      last10Button.setOnClickListener(null);
      target.last10 = null;

      last15Button.setOnClickListener(null);
      target.last15 = null;

      last20Button.setOnClickListener(null);
      target.last20 = null;

      allButton.setOnClickListener(null);
      target.all = null;
    }
  }
}
