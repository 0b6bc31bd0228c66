/*
 * Binds a WeatherActivity's view fields and two click handlers from an inflated layout and returns
 * an unbinder that undoes the binding. bind looks up each view in the source, casts it into the
 * target's public field, and attaches debounced listeners that call back into the activity. The
 * unbinder keeps the activity and the two clickable views. Its unbind nulls every bound field and
 * detaches both listeners, and it may be called only once.
 */
package com.ellevo.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class WeatherActivity$$ViewBinder<T extends WeatherActivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		// The unbinder is created first so each clickable view can be recorded on it as it is
		// found, letting unbind detach those listeners later.
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// The description string names the field or method being bound, so a lookup or cast
		// failure reports which binding failed.
		view = finder.findRequiredView(source, R.id.weather_title, "field 'title'");
		target.title = finder.castView(view, R.id.weather_title, "field 'title'");
		view = finder.findRequiredView(source, R.id.weather_icon, "field 'icon'");
		target.icon = finder.castView(view, R.id.weather_icon, "field 'icon'");
		view = finder.findRequiredView(source, R.id.weather_desc, "field 'desc'");
		target.desc = finder.castView(view, R.id.weather_desc, "field 'desc'");
		view = finder.findRequiredView(source, R.id.weather_degrees, "field 'degrees'");
		target.degrees = finder.castView(view, R.id.weather_degrees, "field 'degrees'");
		view = finder.findRequiredView(source, R.id.weather_degrees_unit, "field 'degreesUnit'");
		target.degreesUnit = finder.castView(view, R.id.weather_degrees_unit, "field 'degreesUnit'");
		view = finder.findRequiredView(source, R.id.weather_wind, "field 'wind'");
		target.wind = finder.castView(view, R.id.weather_wind, "field 'wind'");
		view = finder.findRequiredView(source, R.id.weather_humidity, "field 'humidity'");
		target.humidity = finder.castView(view, R.id.weather_humidity, "field 'humidity'");
		view = finder.findRequiredView(source, R.id.weather_precip, "field 'precip'");
		target.precip = finder.castView(view, R.id.weather_precip, "field 'precip'");
		view = finder.findRequiredView(source, R.id.weather_sunset, "field 'sunset'");
		target.sunset = finder.castView(view, R.id.weather_sunset, "field 'sunset'");
		view = finder.findRequiredView(source, R.id.weather_forecast_content, "field 'forecastContent'");
		target.forecastContent = finder.castView(view, R.id.weather_forecast_content, "field 'forecastContent'");
		view = finder.findRequiredView(source, R.id.weather_current_progress, "field 'currentProgress'");
		target.currentProgress = finder.castView(view, R.id.weather_current_progress, "field 'currentProgress'");
		view = finder.findRequiredView(source, R.id.weather_forecast_progress, "field 'forecastProgress'");
		target.forecastProgress = finder.castView(view, R.id.weather_forecast_progress, "field 'forecastProgress'");
		// The back and unit views have no field on the activity, so the unbinder stores them; that
		// is the only way unbind can reach them.
		view = finder.findRequiredView(source, R.id.weather_back, "method 'onBackPressed'");
		unbinder.backView = view;
		// The library's debouncing base class filters rapid repeated clicks before doClick
		// forwards to the activity.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBackPressed();
			}
		});
		view = finder.findRequiredView(source, R.id.weather_unit, "method 'onUnit'");
		unbinder.unitView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onUnit();
			}
		});
		return unbinder;
	}
	
	/**
	 * A subclass binder can override this protected factory to supply its own InnerUnbinder whose
	 * unbind(T) clears extra bindings.
	 */
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<>(target);
	}
	
	/**
	 * Holds the target until unbind; backView and unitView are package-private so bind can fill
	 * them before returning this object.
	 */
	protected static class InnerUnbinder<T extends WeatherActivity> implements Unbinder {
		private T target;
		View backView;
		View unitView;
		
		protected InnerUnbinder(T target) {
			this.target = target;
		}
		
		@Override
		public final void unbind() {
			// target is nulled after the first call, so a second unbind throws instead of clearing
			// the bindings twice.
			if(target == null) throw new IllegalStateException("Bindings already cleared.");
			unbind(target);
			target = null;
		}
		
		protected void unbind(T target) {
			target.title = null;
			target.icon = null;
			target.desc = null;
			target.degrees = null;
			target.degreesUnit = null;
			target.wind = null;
			target.humidity = null;
			target.precip = null;
			target.sunset = null;
			target.forecastContent = null;
			target.currentProgress = null;
			target.forecastProgress = null;
			// backView and unitView are always set by bind before the unbinder is returned, so
			// they are non-null here.
			backView.setOnClickListener(null);
			unitView.setOnClickListener(null);
		}
	}
}
