/*
 * Fetches weather for a point on the shared executor and posts it as events. getWeather chains the
 * current-conditions and forecast requests and shifts every time onto the forecast's time zone,
 * while getCurrentWeather posts the current-conditions result on its own.
 */
package com.ellevo.interactors;

import com.ellevo.api.vo.mysql.WeatherConditions;
import com.ellevo.api.vo.mysql.WeatherContext;
import com.ellevo.events.CurrentWeatherEvent;
import com.ellevo.events.WeatherEvent;
import com.ellevo.util.retrofit.RetrofitResult;

import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;

public class WeatherInteractor extends BaseInteractor {

    /**
     * The forecast is requested only after the current conditions succeed; any failure posts the
     * failing result with null data.
     */
    public static void getWeather(double latitude, double longitude) {
        executor.execute(() -> {
            Call<WeatherConditions> callCurrent = api.getWeather(latitude, longitude);
            RetrofitResult<WeatherConditions> resultCurrent = RetrofitResult.interpretCall(callCurrent);

            if (resultCurrent.isSuccess()) {
                Call<WeatherContext> callForecast = api.getWeatherForecast(latitude, longitude);
                RetrofitResult<WeatherContext> resultForecast = RetrofitResult.interpretCall(callForecast);

                if (resultForecast.isSuccess()) {
                    // The time zone ID comes from the forecast body and is applied to both the
                    // current and the hourly conditions, so all times share one zone.
                    // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise.
                    TimeZone timezone = TimeZone.getTimeZone(resultForecast.getBody().getTimezone());

                    WeatherConditions current = resultCurrent.getBody();
                    current.convertTimes(timezone);

                    List<WeatherConditions> forecast = resultForecast.getBody().getForecast();
                    for (WeatherConditions forecastHour : forecast) {
                        forecastHour.convertTimes(timezone);
                    }

                    // The event carries the forecast result together with the converted current
                    // conditions and forecast list.
                    postOnUi(new WeatherEvent(resultForecast, current, forecast));
                } else {
                    postOnUi(new WeatherEvent(resultForecast, null, null));
                }
            } else {
                postOnUi(new WeatherEvent(resultCurrent, null, null));
            }
        });
    }

    /**
     * Makes a single request with no time-zone conversion, so the times stay as the response body
     * holds them.
     */
    public static void getCurrentWeather(double latitude, double longitude) {
        executor.execute(() -> {
            Call<WeatherConditions> call = api.getWeather(latitude, longitude);
            RetrofitResult<WeatherConditions> result = RetrofitResult.interpretCall(call);

            postOnUi(new CurrentWeatherEvent(result));
        });
    }
}
