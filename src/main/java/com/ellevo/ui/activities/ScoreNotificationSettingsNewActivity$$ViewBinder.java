/*
 * Attaches the settings screen's container view to the activity's public fragmentContainer field
 * and clears it again. bind looks up the required view, fails if the layout lacks it, casts it and
 * assigns the field; the unbinder sets the field back to null. Unbinding is allowed once: the
 * target is then dropped, and a second call throws IllegalStateException.
 */
package com.ellevo.ui.activities;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class ScoreNotificationSettingsNewActivity$$ViewBinder<T extends ScoreNotificationSettingsNewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.score_notification_settings_fragment_container, "field 'fragmentContainer'");
    // castView checks the found view against the field's ViewGroup type and uses the description
    // in its error message.
    target.fragmentContainer = finder.castView(view, R.id.score_notification_settings_fragment_container, "field 'fragmentContainer'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ScoreNotificationSettingsNewActivity> implements Unbinder {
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
