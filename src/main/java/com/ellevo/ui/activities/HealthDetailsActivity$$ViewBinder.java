/*
 * Connects a HealthDetailsActivity to its layout. bind looks up five required views by id, casts
 * each to its field type and stores it on the target. It then hooks the back and settings views to
 * the activity's onBackPressed and onSettings through debounced click listeners. It returns an
 * InnerUnbinder that keeps the target and those two clickable views, so a later unbind can null
 * the fields and detach the listeners. bind must run after the layout exists, and unbind may run
 * only once.
 */
package com.ellevo.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;
import com.ellevo.ui.views.HealthGoalWeeklyView;
import com.ellevo.ui.views.ScrollKeeperListView;

public class HealthDetailsActivity$$ViewBinder<T extends com.ellevo.ui.activities.HealthDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be stored on it as soon as it
    // is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted text names the field in the error the finder reports when the id is absent or the
    // view has a different type.
    view = finder.findRequiredView(source, R.id.health_details_content, "field 'content'");
    target.content = (FrameLayout) finder.castView(view, R.id.health_details_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.health_details_header, "field 'header'");
    target.header = (FrameLayout) finder.castView(view, R.id.health_details_header, "field 'header'");
    view = finder.findRequiredView(source, R.id.health_details_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.health_details_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.health_details_goal_weekly_view, "field 'goalWeeklyView'");
    target.goalWeeklyView = (HealthGoalWeeklyView) finder.castView(view, R.id.health_details_goal_weekly_view, "field 'goalWeeklyView'");
    view = finder.findRequiredView(source, R.id.health_details_list, "field 'list'");
    target.list = (ScrollKeeperListView) finder.castView(view, R.id.health_details_list, "field 'list'");
    view = finder.findRequiredView(source, R.id.health_details_back, "method 'onBackPressed'");
    // Kept so that unbind can remove this listener later, since the activity has no field for this
    // view.
    unbinder.backView = view;
    // DebouncingOnClickListener filters repeated taps that arrive together, so a burst of clicks
    // on the back view leads to a single onBackPressed call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.health_details_settings, "method 'onSettings'");
    unbinder.settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettings();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.ellevo.ui.activities.HealthDetailsActivity> implements Unbinder {
    private T target;

    View backView;

    View settingsView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is set to null after the first unbind, so a second call fails here instead of
      // touching views that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This overridable hook clears every field set in bind and removes both click listeners that
     * bind attached.
     */
    protected void unbind(T target) {
      target.content = null;
      target.header = null;
      target.title = null;
      target.goalWeeklyView = null;
      target.list = null;
      backView.setOnClickListener(null);
      settingsView.setOnClickListener(null);
    }
  }
}
