/*
 * Connects the settings screen's views to the activity's fields and click methods, and undoes that
 * link later. bind looks up each required view by resource id and casts it into the matching
 * public field of the target. For the nine clickable rows and buttons it also installs a debounced
 * click listener that forwards to the activity's handler method. Those nine views are kept on an
 * InnerUnbinder, which bind returns; its first unbind call clears the listeners and nulls every
 * field, and any later call throws.
 */
package com.ellevo.ui.activities;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

/**
 * The type bound is T extends DeviceSettingsActivity, so a subclass of the activity can reuse
 * these bindings through the same binder.
 */
public class DeviceSettingsActivity$$ViewBinder<T extends DeviceSettingsActivity> implements ViewBinder<T> {
  /**
   * Each lookup passes a description naming the field or method, so a missing or wrongly typed
   * view fails with a message pointing at it. One local view variable is reused for every id. That
   * is why each clickable view is copied into the unbinder right after its lookup, before the
   * variable is overwritten.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so that each clickable view can be recorded on it as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.device_info_title, "field 'title'");
    target.title = finder.castView(view, R.id.device_info_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.device_info_device_settings, "field 'deviceSettings'");
    target.deviceSettings = finder.castView(view, R.id.device_info_device_settings, "field 'deviceSettings'");
    view = finder.findRequiredView(source, R.id.device_info_device_settings_title, "field 'deviceSettingsTitle'");
    target.deviceSettingsTitle = finder.castView(view, R.id.device_info_device_settings_title, "field 'deviceSettingsTitle'");
    view = finder.findRequiredView(source, R.id.device_info_yardage_unit, "field 'yardageUnit' and method 'onYardageUnit'");
    target.yardageUnit = finder.castView(view, R.id.device_info_yardage_unit, "field 'yardageUnit'");
    unbinder.yardageUnitView = view;
    // A debouncing listener is used, so taps arriving in quick succession are collapsed and do not
    // each reach the handler and open several dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYardageUnit();
      }
    });
    view = finder.findRequiredView(source, R.id.device_info_time_format, "field 'timeFormat' and method 'onTimeFormat'");
    target.timeFormat = finder.castView(view, R.id.device_info_time_format, "field 'timeFormat'");
    unbinder.timeFormatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeFormat();
      }
    });
    view = finder.findRequiredView(source, R.id.device_info_autohole, "field 'autohole' and method 'onAutohole'");
    target.autohole = finder.castView(view, R.id.device_info_autohole, "field 'autohole'");
    unbinder.autoholeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAutohole();
      }
    });
    view = finder.findRequiredView(source, R.id.device_info_stat_tracking, "field 'statTracking' and method 'onStatTracking'");
    target.statTracking = finder.castView(view, R.id.device_info_stat_tracking, "field 'statTracking'");
    unbinder.statTrackingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStatTracking();
      }
    });
    view = finder.findRequiredView(source, R.id.device_info_hazards, "field 'hazards' and method 'onHazards'");
    target.hazards = finder.castView(view, R.id.device_info_hazards, "field 'hazards'");
    unbinder.hazardsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHazards();
      }
    });
    view = finder.findRequiredView(source, R.id.device_info_score_notifications, "field 'scoreNotifications' and method 'onScoreNotifications'");
    target.scoreNotifications = finder.castView(view, R.id.device_info_score_notifications, "field 'scoreNotifications'");
    unbinder.scoreNotificationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScoreNotifications();
      }
    });
    // The value labels and switches below are only assigned here and get no click listener from
    // this binder; the activity attaches the switches' change listeners itself.
    view = finder.findRequiredView(source, R.id.device_info_yardage_unit_value, "field 'yardageUnitValue'");
    target.yardageUnitValue = finder.castView(view, R.id.device_info_yardage_unit_value, "field 'yardageUnitValue'");
    view = finder.findRequiredView(source, R.id.device_info_time_format_value, "field 'timeFormatValue'");
    target.timeFormatValue = finder.castView(view, R.id.device_info_time_format_value, "field 'timeFormatValue'");
    view = finder.findRequiredView(source, R.id.device_info_autohole_value, "field 'autoholeValue'");
    target.autoholeValue = finder.castView(view, R.id.device_info_autohole_value, "field 'autoholeValue'");
    view = finder.findRequiredView(source, R.id.device_info_stat_tracking_value, "field 'statTrackingValue'");
    target.statTrackingValue = finder.castView(view, R.id.device_info_stat_tracking_value, "field 'statTrackingValue'");
    view = finder.findRequiredView(source, R.id.device_info_hazards_value, "field 'hazardsValue'");
    target.hazardsValue = finder.castView(view, R.id.device_info_hazards_value, "field 'hazardsValue'");
    view = finder.findRequiredView(source, R.id.device_info_tlink_not_connected, "field 'notConnected'");
    target.notConnected = finder.castView(view, R.id.device_info_tlink_not_connected, "field 'notConnected'");
    view = finder.findRequiredView(source, R.id.device_info_tlink_connect, "field 'connect' and method 'onConnectTLink'");
    target.connect = finder.castView(view, R.id.device_info_tlink_connect, "field 'connect'");
    unbinder.connectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectTLink();
      }
    });
    view = finder.findRequiredView(source, R.id.device_info_tlink_device_info, "field 'deviceInfo'");
    target.deviceInfo = finder.castView(view, R.id.device_info_tlink_device_info, "field 'deviceInfo'");
    view = finder.findRequiredView(source, R.id.device_settings_tlink_name, "field 'tlinkName'");
    target.tlinkName = finder.castView(view, R.id.device_settings_tlink_name, "field 'tlinkName'");
    view = finder.findRequiredView(source, R.id.device_settings_fw_version, "field 'fwVersion'");
    target.fwVersion = finder.castView(view, R.id.device_settings_fw_version, "field 'fwVersion'");
    view = finder.findRequiredView(source, R.id.device_settings_battery_life, "field 'batteryLife'");
    target.batteryLife = finder.castView(view, R.id.device_settings_battery_life, "field 'batteryLife'");
    // The back and software-update views have no field in the activity. They are looked up only to
    // attach a listener, and are kept only so unbind can detach it again.
    view = finder.findRequiredView(source, R.id.device_settings_back, "method 'onBackPressed'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.device_info_software_update, "method 'onSoftwareUpdate'");
    unbinder.softwareUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSoftwareUpdate();
      }
    });
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can return its own InnerUnbinder subclass that adds
   * cleanup in unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the views that received listeners during bind. A null target marks the
   * bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends DeviceSettingsActivity> implements Unbinder {
    private T target;

    View yardageUnitView;

    View timeFormatView;

    View autoholeView;

    View statTrackingView;

    View hazardsView;

    View scoreNotificationsView;

    View connectView;

    View backView;

    View softwareUpdateView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Runs the cleanup at most once. The first call clears the bindings and nulls target, and any
     * later call throws IllegalStateException instead of touching the views again.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaches the listener from each stored view and nulls each bound field in the order they
     * were bound, so the activity no longer holds its views afterwards. The back and
     * software-update views only lose their listeners, since the activity has no fields for them.
     */
    protected void unbind(T target) {
      target.title = null;
      target.deviceSettings = null;
      target.deviceSettingsTitle = null;
      yardageUnitView.setOnClickListener(null);
      target.yardageUnit = null;
      timeFormatView.setOnClickListener(null);
      target.timeFormat = null;
      autoholeView.setOnClickListener(null);
      target.autohole = null;
      statTrackingView.setOnClickListener(null);
      target.statTracking = null;
      hazardsView.setOnClickListener(null);
      target.hazards = null;
      scoreNotificationsView.setOnClickListener(null);
      target.scoreNotifications = null;
      target.yardageUnitValue = null;
      target.timeFormatValue = null;
      target.autoholeValue = null;
      target.statTrackingValue = null;
      target.hazardsValue = null;
      target.notConnected = null;
      connectView.setOnClickListener(null);
      target.connect = null;
      target.deviceInfo = null;
      target.tlinkName = null;
      target.fwVersion = null;
      target.batteryLife = null;
      backView.setOnClickListener(null);
      softwareUpdateView.setOnClickListener(null);
    }
  }
}
