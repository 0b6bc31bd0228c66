/*
 * Binds the single required view of a HealthSettingsActivity: bind finds the fragment container by
 * id, casts it to ViewGroup and stores it on the target's field. The returned InnerUnbinder holds
 * the target so unbind can clear that field. A second unbind throws IllegalStateException because
 * the target is set to null after the first.
 */
package com.ellevo.ui.activities;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class HealthSettingsActivity$$ViewBinder<T extends com.ellevo.ui.activities.HealthSettingsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.health_settings_fragment_container, "field 'fragmentContainer'");
    target.fragmentContainer = (ViewGroup) finder.castView(view, R.id.health_settings_fragment_container, "field 'fragmentContainer'");
    return unbinder;
  }

  /**
   * Subclasses can override this to supply their own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.ellevo.ui.activities.HealthSettingsActivity> implements Unbinder {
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
      target.fragmentContainer = null;
    }
  }
}
