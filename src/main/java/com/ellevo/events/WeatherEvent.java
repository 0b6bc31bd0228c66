/*
 * Event holding a weather request's raw RetrofitResult together with the current conditions and a
 * list of forecast conditions. The constructor fills all three public fields, and each also has a
 * getter and a setter, so a subscriber can read them either way or replace them after the event is
 * built.
 */
package com.ellevo.events;

import com.ellevo.api.vo.mysql.WeatherConditions;
import com.ellevo.util.retrofit.RetrofitResult;

import java.util.List;

public class WeatherEvent {

    public RetrofitResult result;

    public WeatherConditions current;

    public List<WeatherConditions> forecast;

    public WeatherEvent(RetrofitResult result, WeatherConditions current, List<WeatherConditions> forecast) {
        this.result = result;
        this.current = current;
        this.forecast = forecast;
    }

    public RetrofitResult getResult() {
        return result;
    }

    public void setResult(RetrofitResult result) {
        this.result = result;
    }

    public WeatherConditions getCurrent() {
        return current;
    }

    public void setCurrent(WeatherConditions current) {
        this.current = current;
    }

    public List<WeatherConditions> getForecast() {
        return forecast;
    }

    public void setForecast(List<WeatherConditions> forecast) {
        this.forecast = forecast;
    }
}
