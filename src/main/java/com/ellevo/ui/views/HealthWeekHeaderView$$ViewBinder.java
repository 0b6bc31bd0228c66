/*
 * Binds HealthWeekHeaderView's title, value and note text views by id into its public fields and
 * returns an unbinder that clears them. There are no click handlers, so unbinding only nulls the
 * fields.
 */
package com.ellevo.ui.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class HealthWeekHeaderView$$ViewBinder<T extends HealthWeekHeaderView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails binding when an id is missing from the layout, so all three fields
    // are non-null once bind returns.
    view = finder.findRequiredView(source, R.id.health_week_header_title, "field 'title'");
    target.title = finder.castView(view, R.id.health_week_header_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.health_week_header_value, "field 'value'");
    target.value = finder.castView(view, R.id.health_week_header_value, "field 'value'");
    view = finder.findRequiredView(source, R.id.health_week_header_note, "field 'note'");
    target.note = finder.castView(view, R.id.health_week_header_note, "field 'note'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HealthWeekHeaderView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A second call throws because the first call sets target to null.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulling the fields lets the views be released even while the header object itself stays
     * alive.
     */
    protected void unbind(T target) {
      target.title = null;
      target.value = null;
      target.note = null;
    }
  }
}
