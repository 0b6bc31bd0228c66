/*
 * Connects GolfSettingsActivity's views and handlers. bind looks up each view by id and stores it
 * in the matching activity field, then attaches a listener that calls the activity's handler
 * method. Each view that gets a listener is also kept in InnerUnbinder, so unbind can later detach
 * the listeners and null the activity fields. findRequiredView fails when a view is missing from
 * the layout, and its description string names the field or method involved.
 */
package com.ellevo.ui.activities;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class GolfSettingsActivity$$ViewBinder<T extends GolfSettingsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each view can be recorded in it as soon as its
    // listener is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.golf_settings_imperial, "field 'imperial' and method 'onChangeYardageUnit'");
    // castView turns the found view into the field's declared type, here LinearLayout.
    target.imperial = finder.castView(view, R.id.golf_settings_imperial, "field 'imperial'");
    unbinder.imperialView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap runs
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeYardageUnit(p0);
      }
    });
    // Metric shares the imperial row's handler, which tells the rows apart by the view it
    // receives.
    view = finder.findRequiredView(source, R.id.golf_settings_metric, "field 'metric' and method 'onChangeYardageUnit'");
    target.metric = finder.castView(view, R.id.golf_settings_metric, "field 'metric'");
    unbinder.metricView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeYardageUnit(p0);
      }
    });
    // handicapValue is display only, with no listener, so the unbinder does not keep its view.
    view = finder.findRequiredView(source, R.id.golf_settings_handicap_value, "field 'handicapValue'");
    target.handicapValue = finder.castView(view, R.id.golf_settings_handicap_value, "field 'handicapValue'");
    view = finder.findRequiredView(source, R.id.golf_settings_autohole_switch, "field 'autoholeSwitch' and method 'onAutohole'");
    target.autoholeSwitch = finder.castView(view, R.id.golf_settings_autohole_switch, "field 'autoholeSwitch'");
    unbinder.autoholeSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onAutohole(p0, p1);
      }
    });
    // The whole autohole row is clickable, and it is bound only to a method, with no field.
    view = finder.findRequiredView(source, R.id.golf_settings_autohole, "method 'onClickAutohole'");
    unbinder.autoholeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAutohole();
      }
    });
    view = finder.findRequiredView(source, R.id.golf_settings_back, "method 'onBackPressed'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.golf_settings_handicap, "method 'onHandicap'");
    unbinder.handicapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandicap();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends GolfSettingsActivity> implements Unbinder {
    private T target;

    View imperialView;

    View metricView;

    View autoholeSwitchView;

    View autoholeView;

    View backView;

    View handicapView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call to unbind throws, because the first call cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference keeps the unbinder from holding on to the activity after unbinding.
      target = null;
    }

    /**
     * Listeners are removed from the recorded views before the fields are nulled, and fields
     * without listeners, such as handicapValue, are only nulled.
     */
    protected void unbind(T target) {
      imperialView.setOnClickListener(null);
      target.imperial = null;
      metricView.setOnClickListener(null);
      target.metric = null;
      target.handicapValue = null;
      ((CompoundButton) autoholeSwitchView).setOnCheckedChangeListener(null);
      target.autoholeSwitch = null;
      autoholeView.setOnClickListener(null);
      backView.setOnClickListener(null);
      handicapView.setOnClickListener(null);
    }
  }
}
