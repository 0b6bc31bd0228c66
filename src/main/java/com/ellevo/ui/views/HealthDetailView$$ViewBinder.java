/*
 * Binds HealthDetailView's title, value and note TextViews to views found by id in the source. The
 * returned InnerUnbinder only nulls those three fields, because no listeners are attached. It
 * keeps the target until unbind and throws if unbind is called twice.
 */
package com.ellevo.ui.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class HealthDetailView$$ViewBinder<T extends HealthDetailView>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each findRequiredView call fails with its quoted description if the id is absent. castView
    // then gives the view the field's TextView type.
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

  protected static class InnerUnbinder<T extends HealthDetailView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against unbinding twice, because the target is cleared just below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected hook that a subclass can extend. It nulls the three bound fields.
     */
    protected void unbind(T target) {
      target.title = null;
      target.value = null;
      target.note = null;
    }
  }
}
