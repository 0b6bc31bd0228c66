/*
 * Fills WeatherForecastRowView's eight forecast views from a view source into its public fields,
 * attaching no listeners. bind fetches each required id, casts the view into the matching field
 * and returns an InnerUnbinder, whose single use nulls all eight fields again.
 */
package com.ellevo.ui.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class WeatherForecastRowView$$ViewBinder<T extends WeatherForecastRowView>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView reports a missing id using the description text, and castView fails if the
    // found view does not fit the field type, e.g. a TextView under the id that icon expects as an
    // ImageView.
    view = finder.findRequiredView(source, R.id.weather_forecast_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.weather_forecast_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.weather_forecast_desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.weather_forecast_desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.weather_forecast_time, "field 'time'");
    target.time = finder.castView(view, R.id.weather_forecast_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.weather_forecast_degrees, "field 'degrees'");
    target.degrees = finder.castView(view, R.id.weather_forecast_degrees, "field 'degrees'");
    view = finder.findRequiredView(source, R.id.weather_forecast_wind, "field 'wind'");
    target.wind = finder.castView(view, R.id.weather_forecast_wind, "field 'wind'");
    view = finder.findRequiredView(source, R.id.weather_forecast_wind_unit, "field 'windUnit'");
    target.windUnit = finder.castView(view, R.id.weather_forecast_wind_unit, "field 'windUnit'");
    view = finder.findRequiredView(source, R.id.weather_forecast_wind_direction, "field 'windDirection'");
    target.windDirection = finder.castView(view, R.id.weather_forecast_wind_direction, "field 'windDirection'");
    view = finder.findRequiredView(source, R.id.weather_forecast_precip, "field 'precip'");
    target.precip = finder.castView(view, R.id.weather_forecast_precip, "field 'precip'");
    // The unbinder is created before any lookup, but bind returns it only if all eight lookups
    // succeed.
    return unbinder;
  }

  /**
   * Creates an unbinder contract to be returned by {@link #bind(Finder, Object, Object)}.
   * Extend this method to customize the unbinder or strengthen type hierarchy.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WeatherForecastRowView> implements Unbinder {
    /**
     * Non-null until the first unbind; its null value is what marks the bindings as cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared through the saved target before that reference is dropped, so unbind(T)
      // still has an object to work on.
      unbind(target);
      target = null;
    }

    /**
     * Only fields are reset here, since this binder never installs listeners that would need
     * detaching.
     */
    protected void unbind(T target) {
      target.icon = null;
      target.desc = null;
      target.time = null;
      target.degrees = null;
      target.wind = null;
      target.windUnit = null;
      target.windDirection = null;
      target.precip = null;
    }
  }
}
