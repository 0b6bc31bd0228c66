/*
 * Displays one forecast row (icon, time, description, temperature, wind speed, unit, direction and
 * precipitation) from a WeatherConditions value. Construction inflates the row layout and binds
 * the views. bindWeatherConditions then stores the conditions and renders them, and
 * updateTemperatureUnit re-renders the stored conditions for a different unit.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellevo.R;
import com.ellevo.api.vo.mysql.WeatherConditions;

public class WeatherForecastRowView extends LinearLayout {

    /* Attributes */
    private WeatherConditions conditions;

    /* Views */
    @BindView(R.id.weather_forecast_icon)
    public ImageView icon;
    @BindView(R.id.weather_forecast_desc)
    public TextView desc;
    @BindView(R.id.weather_forecast_time)
    public TextView time;
    @BindView(R.id.weather_forecast_degrees)
    public TextView degrees;
    @BindView(R.id.weather_forecast_wind)
    public TextView wind;
    @BindView(R.id.weather_forecast_wind_unit)
    public TextView windUnit;
    @BindView(R.id.weather_forecast_wind_direction)
    public TextView windDirection;
    @BindView(R.id.weather_forecast_precip)
    public TextView precip;

    /* Methods */
    public WeatherForecastRowView(Context context) {
        super(context);
        init();
    }

    public WeatherForecastRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        // Inflation precedes ButterKnife.bind so the row's ids exist when the binder looks them
        // up.
        LayoutInflater.from(getContext()).inflate(R.layout.view_weather_forecast_row, this, true);

        ButterKnife.bind(this);
    }

    public void bindWeatherConditions(WeatherConditions conditions, String temperatureUnit) {
        this.conditions = conditions;

        updateTemperatureUnit(temperatureUnit);
    }


    /**
     * Needs bindWeatherConditions to have run first; otherwise conditions is null and
     * applyConditions throws.
     */
    public void updateTemperatureUnit(String temperatureUnit) {
        applyConditions(temperatureUnit);
    }

    private void applyConditions(String temperatureUnit) {
        icon.setImageResource(conditions.getPrimaryIconResource(getContext()));
        // A null formatted time shows as "N/A", while the other text fields take whatever the
        // conditions return.
        time.setText(conditions.getTimeFormatted() != null ? conditions.getTimeFormatted() : "N/A");
        desc.setText(conditions.getDescription());
        // Joins the number and the symbol with no space, e.g. "21" and "°C" give "21°C".
        degrees.setText(String.format("%s%s", conditions.getFormattedTemperature(temperatureUnit), conditions.getTemperatureUnitSymbol(temperatureUnit)));
        // The same temperature unit string also selects the wind speed formatting and its unit
        // symbol.
        wind.setText(conditions.getFormattedWindSpeed(temperatureUnit));
        windUnit.setText(conditions.getWindSpeedUnitSymbol(temperatureUnit));
        windDirection.setText(conditions.getWindBearingCardinal());
        precip.setText(conditions.getFormattedPrecipProbability());
    }
}
