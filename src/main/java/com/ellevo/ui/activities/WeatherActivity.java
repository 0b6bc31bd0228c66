/*
 * Shows current weather and a multi-row forecast for a latitude and longitude pair. Coordinates
 * come from the start intent; while either one is still 0.0, a LocationEvent supplies them.
 * tryFetchWeather asks WeatherInteractor for data only when both are non-zero. The WeatherEvent
 * handler fills the current-conditions views and inflates one row per forecast entry, or hands the
 * error on and closes. The temperature unit is read from shared preferences, changed through a
 * dialog, saved back, and re-applied to the current view and every row.
 */
package com.ellevo.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.api.vo.mysql.WeatherConditions;
import com.ellevo.events.LocationEvent;
import com.ellevo.events.WeatherEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.WeatherInteractor;
import com.ellevo.ui.views.WeatherForecastRowView;

import java.util.ArrayList;
import java.util.List;

public class WeatherActivity extends BaseActivity {
	
	/**
	 * onCreate reads these extras with a 0.0 default, so an intent without them leaves the
	 * coordinates unset.
	 */
	public static Intent getStartIntent(Context context, double latitude, double longitude) {
		Intent startIntent = new Intent(context, WeatherActivity.class);
		startIntent.putExtra("latitude", latitude);
		startIntent.putExtra("longitude", longitude);
		return startIntent;
	}
	
	@BindView(R.id.weather_title)
	public TextView title;
	@BindView(R.id.weather_icon)
	public ImageView icon;
	@BindView(R.id.weather_desc)
	public TextView desc;
	@BindView(R.id.weather_degrees)
	public TextView degrees;
	@BindView(R.id.weather_degrees_unit)
	public TextView degreesUnit;
	@BindView(R.id.weather_wind)
	public TextView wind;
	@BindView(R.id.weather_humidity)
	public TextView humidity;
	@BindView(R.id.weather_precip)
	public TextView precip;
	@BindView(R.id.weather_sunset)
	public TextView sunset;
	@BindView(R.id.weather_forecast_content)
	public LinearLayout forecastContent;
	@BindView(R.id.weather_current_progress)
	public FrameLayout currentProgress;
	@BindView(R.id.weather_forecast_progress)
	public ProgressBar forecastProgress;
	
	/**
	 * A value of 0.0 in either coordinate counts as not yet known and blocks fetching.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Holds "fahrenheit" or "celsius", persisted under "user_temperature_unit".
	 */
	private String temperatureUnit;
	/**
	 * The rows are kept so a unit change can update them in place without inflating them again.
	 */
	private List<WeatherForecastRowView> forecastRows;
	/**
	 * This stays null until the first successful WeatherEvent, which is why updateTemperatureUnit
	 * checks it.
	 */
	private WeatherConditions currentConditions;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather);
		// Binding must come before setProgress, which touches the bound views.
		ButterKnife.bind(this);
		this.latitude = getIntent().getDoubleExtra("latitude", 0.0);
		this.longitude = getIntent().getDoubleExtra("longitude", 0.0);
		this.temperatureUnit = getAppSharedPreference().getString("user_temperature_unit", "fahrenheit");
		this.forecastRows = new ArrayList<>();
		setProgress(true);
		tryFetchWeather();
	}
	
	@OnClick(R.id.weather_back)
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Subscribe
	public void onEvent(LocationEvent event) {
		// The event location is adopted only while a coordinate is unset, so once both are
		// non-zero, later location events trigger no refetch.
		if(latitude == 0.0 || longitude == 0.0) {
			this.latitude = event.location.getLatitude();
			this.longitude = event.location.getLongitude();
			tryFetchWeather();
		}
	}
	
	private void tryFetchWeather() {
		if(latitude != 0.0 && longitude != 0.0) {
			WeatherInteractor.getWeather(latitude, longitude);
		}
	}
	
	@OnClick(R.id.weather_unit)
	public void onUnit() {
		// Index 1 means celsius, matching the order of the units array; any other stored string
		// maps to fahrenheit at index 0.
		int checked = temperatureUnit.equals("celsius") ? 1 : 0;
		
		String[] units = new String[]{getString(R.string.weather_unit_fahrenheit),
				getString(R.string.weather_unit_celsius)};
		
		addActiveDialog(new AlertDialog.Builder(this).setTitle(R.string.weather_unit)
				.setSingleChoiceItems(units, checked,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
								temperatureUnit = i == 1
										? "celsius" : "fahrenheit";
								
								// The choice is saved before the views refresh, so the next launch
								// starts in the same unit.
								getAppSharedPreference().edit()
										.putString("user_temperature_unit", temperatureUnit).apply();
								
								updateTemperatureUnit();
							}
						}).show());
	}
	
	@Subscribe
	public void onEvent(WeatherEvent event) {
		if(event.result.isSuccess()) {
			setProgress(false);
			this.currentConditions = event.current;
			applyConditions();
			LayoutInflater inflater = LayoutInflater.from(this);
			List<WeatherConditions> forecast = event.forecast;
			// Layouts alternate by index: even rows are white and odd rows light blue, so three
			// entries give white, light blue, white.
			for(int i = 0; i < forecast.size(); i++) {
				int layoutId = i % 2 == 0 ? R.layout.view_weather_forecast_row_white : R.layout.view_weather_forecast_row_light_blue;
				WeatherForecastRowView rowView = (WeatherForecastRowView) inflater.inflate(layoutId, forecastContent, false);
				rowView.bindWeatherConditions(forecast.get(i), temperatureUnit);
				forecastContent.addView(rowView);
				// Rows are appended, so each further successful event adds rows after the existing
				// ones.
				forecastRows.add(rowView);
			}
		} else {
			BaseInteractor.tryHandleErrors(this, event.result);
			// A failed fetch closes the screen after the error has been handled.
			finish();
		}
	}
	
	/**
	 * This needs currentConditions to be set; the wind speed unit follows the selected temperature
	 * unit.
	 */
	private void applyConditions() {
		icon.setImageResource(currentConditions.getBlackIconResource(this));
		desc.setText(currentConditions.getDescription());
		degrees.setText(currentConditions.getFormattedTemperature(temperatureUnit));
		degreesUnit.setText(currentConditions.getTemperatureUnitSymbol(temperatureUnit));
		wind.setText(String.format("%s %s %s", currentConditions.getFormattedWindSpeed(temperatureUnit),
				currentConditions.getWindSpeedUnitSymbol(temperatureUnit),
				currentConditions.getWindBearingCardinal()));
		humidity.setText(currentConditions.getFormattedHumidity());
		precip.setText(currentConditions.getFormattedPrecipProbability());
		// "N/A" is shown when no formatted sunset time is available.
		sunset.setText(currentConditions.getSunsetTimeFormatted() != null
				? currentConditions.getSunsetTimeFormatted() : "N/A");
	}
	
	private void updateTemperatureUnit() {
		if(currentConditions != null) {
			applyConditions();
		}
		for(WeatherForecastRowView forecastRow : forecastRows) {
			forecastRow.updateTemperatureUnit(temperatureUnit);
		}
	}
	
	/**
	 * true shows both progress indicators and hides the icon; false does the reverse.
	 */
	private void setProgress(boolean progress) {
		currentProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
		forecastProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
		icon.setVisibility(progress ? View.GONE : View.VISIBLE);
	}
}
