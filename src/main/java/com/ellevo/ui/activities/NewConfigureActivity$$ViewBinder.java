/*
 * Binds NewConfigureActivity's layout. bind looks up six required views by id, casts each to its
 * field's type and stores it on the target, and attaches no click listeners. The returned
 * InnerUnbinder clears those six fields once and throws if unbind is called again.
 */
package com.ellevo.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class NewConfigureActivity$$ViewBinder<T extends NewConfigureActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent and castView throws when the view has a
    // different type. Either layout mismatch therefore surfaces during the bind call in onCreate.
    view = finder.findRequiredView(source, R.id.new_configure_fragment_container, "field 'fragmentContainer'");
    target.fragmentContainer = (ViewGroup) finder.castView(view, R.id.new_configure_fragment_container, "field 'fragmentContainer'");
    view = finder.findRequiredView(source, R.id.new_configure_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.new_configure_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.new_configure_tabs, "field 'tabs'");
    target.tabs = (LinearLayout) finder.castView(view, R.id.new_configure_tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.new_configure_yards, "field 'yards'");
    target.yards = (TextView) finder.castView(view, R.id.new_configure_yards, "field 'yards'");
    view = finder.findRequiredView(source, R.id.new_configure_stat_tracking, "field 'stats'");
    target.stats = (TextView) finder.castView(view, R.id.new_configure_stat_tracking, "field 'stats'");
    view = finder.findRequiredView(source, R.id.new_configure_fitness, "field 'fitness'");
    target.fitness = (TextView) finder.castView(view, R.id.new_configure_fitness, "field 'fitness'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds only the target. With no listeners attached, unbinding just nulls the fields so the
   * activity stops referencing the views.
   */
  protected static class InnerUnbinder<T extends NewConfigureActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the reference makes a second unbind() hit the check above and throw.
      target = null;
    }

    protected void unbind(T target) {
      target.fragmentContainer = null;
      target.title = null;
      target.tabs = null;
      target.yards = null;
      target.stats = null;
      target.fitness = null;
    }
  }
}
