/*
 * Wraps one RetrofitResult of WeatherConditions in a public field set from the constructor
 * argument.
 */
package com.ellevo.events;

import com.ellevo.api.vo.mysql.WeatherConditions;
import com.ellevo.util.retrofit.RetrofitResult;

public class CurrentWeatherEvent {
    public RetrofitResult<WeatherConditions> result;

    public CurrentWeatherEvent(RetrofitResult<WeatherConditions> result) {
        this.result = result;
    }
}
