/*
 * Binds RoundAveragesActivity's five view fields by id, and wires its settings and back buttons to
 * debounced click listeners that call onSettings and onBackPressed. Only those two clickable views
 * are kept in the InnerUnbinder. Its unbind clears both listeners, nulls the fields, and may run
 * only once.
 */
package com.ellevo.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class RoundAveragesActivity$$ViewBinder<T extends RoundAveragesActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup fails through the Finder if the layout lacks the id; the string names the field
    // for that error.
    view = finder.findRequiredView(source, R.id.round_averages_other_container, "field 'otherContainer'");
    target.otherContainer = finder.castView(view, R.id.round_averages_other_container, "field 'otherContainer'");
    view = finder.findRequiredView(source, R.id.round_averages_list, "field 'list'");
    target.list = finder.castView(view, R.id.round_averages_list, "field 'list'");
    view = finder.findRequiredView(source, R.id.round_averages_progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.round_averages_progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.round_averages_message, "field 'message'");
    target.message = finder.castView(view, R.id.round_averages_message, "field 'message'");
    view = finder.findRequiredView(source, R.id.round_averages_settings, "field 'settings' and method 'onSettings'");
    target.settings = finder.castView(view, R.id.round_averages_settings, "field 'settings'");
    unbinder.settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSettings();
      }
    });
    // The back view has no activity field; only the unbinder holds it, so that its listener can be
    // removed.
    view = finder.findRequiredView(source, R.id.round_averages_back, "method 'onBackPressed'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RoundAveragesActivity> implements Unbinder {
    private T target;

    View settingsView;
    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of touching
      // fields that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Plain fields are only nulled; views with listeners are detached first.
     */
    protected void unbind(T target) {
      target.otherContainer = null;
      target.list = null;
      target.progress = null;
      target.message = null;
      settingsView.setOnClickListener(null);
      target.settings = null;

      backView.setOnClickListener(null);
    }
  }
}
