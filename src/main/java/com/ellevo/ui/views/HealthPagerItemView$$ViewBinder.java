/*
 * Connects a HealthPagerItemView to its inflated layout. bind looks up six text views by id and
 * stores them in the target's public fields. It then attaches a click listener to each of four
 * button views, and each listener forwards to the matching target method. The returned
 * InnerUnbinder keeps those button views so unbind can null the fields and detach the listeners,
 * and it can be used only once.
 */
package com.ellevo.ui.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class HealthPagerItemView$$ViewBinder<T extends HealthPagerItemView> implements ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids makes binding fail
   * instead of leaving a field null. The description string names the field or method in that
   * failure message.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.health_pager_date, "field 'date'");
    target.date = finder.castView(view, R.id.health_pager_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.health_pager_steps, "field 'steps'");
    target.steps = finder.castView(view, R.id.health_pager_steps, "field 'steps'");
    view = finder.findRequiredView(source, R.id.health_pager_calories, "field 'calories'");
    target.calories = finder.castView(view, R.id.health_pager_calories, "field 'calories'");
    view = finder.findRequiredView(source, R.id.health_pager_distance_label, "field 'distanceLabel'");
    target.distanceLabel = finder.castView(view, R.id.health_pager_distance_label, "field 'distanceLabel'");
    view = finder.findRequiredView(source, R.id.health_pager_distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.health_pager_distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.health_pager_active_time, "field 'activeTime'");
    target.activeTime = finder.castView(view, R.id.health_pager_active_time, "field 'activeTime'");
    // The button view is stored only on the unbinder, not on the target, because unbind needs it
    // later to remove this listener.
    view = finder.findRequiredView(source, R.id.health_pager_steps_button, "method 'onClickSteps'");
    unbinder.stepsButton = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap reaches onClickSteps once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSteps();
      }
    });
    view = finder.findRequiredView(source, R.id.health_pager_calories_button, "method 'onClickCalories'");
    unbinder.caloriesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCalories();
      }
    });
    view = finder.findRequiredView(source, R.id.health_pager_distance_button, "method 'onClickDistance'");
    unbinder.distanceButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickDistance();
      }
    });
    view = finder.findRequiredView(source, R.id.health_pager_active_time_button, "method 'onClickActiveTime'");
    unbinder.activeTimeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickActiveTime();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HealthPagerItemView> implements Unbinder {
    private T target;

    View stepsButton;

    View caloriesButton;

    View distanceButton;

    View activeTimeButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A second call throws IllegalStateException because the first call sets target to null.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the view fields so the target no longer refers to them. It also removes the four
     * listeners, which otherwise keep the target reachable through their anonymous classes.
     */
    protected void unbind(T target) {
      target.date = null;
      target.steps = null;
      target.calories = null;
      target.distanceLabel = null;
      target.distance = null;
      target.activeTime = null;

      stepsButton.setOnClickListener(null);
      caloriesButton.setOnClickListener(null);
      distanceButton.setOnClickListener(null);
      activeTimeButton.setOnClickListener(null);
    }
  }
}
