/*
 * Binds HealthAveragesView's four TextView fields to views looked up by id in the source: a title
 * and the per-day, per-week and per-month values. No listeners are attached, so the returned
 * InnerUnbinder only has to null those fields. It holds the target until unbind is called and
 * refuses a second call.
 */
package com.ellevo.ui.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class HealthAveragesView$$ViewBinder<T extends HealthAveragesView>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The single local view is reused for each lookup. findRequiredView fails with the quoted
    // description if the id is missing, so all four views must be present under source.
    view = finder.findRequiredView(source, R.id.health_averages_title, "field 'title'");
    target.title = finder.castView(view, R.id.health_averages_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.health_averages_per_day_value, "field 'perDay'");
    target.perDay = finder.castView(view, R.id.health_averages_per_day_value, "field 'perDay'");
    view = finder.findRequiredView(source, R.id.health_averages_per_week_value, "field 'perWeek'");
    target.perWeek = finder.castView(view, R.id.health_averages_per_week_value, "field 'perWeek'");
    view = finder.findRequiredView(source, R.id.health_averages_per_month_value, "field 'perMonth'");
    target.perMonth = finder.castView(view, R.id.health_averages_per_month_value, "field 'perMonth'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HealthAveragesView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a repeated call throws instead of silently
      // succeeding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected, so a subclass can clear extra fields. The public unbind method passes in the held
     * target and then drops it.
     */
    protected void unbind(T target) {
      target.title = null;
      target.perDay = null;
      target.perWeek = null;
      target.perMonth = null;
    }
  }
}
