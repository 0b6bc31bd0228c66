package com.ellevo.api.vo.mysql;

import java.util.List;

/**
 * The weather forecast: hourly conditions and the IANA time zone of the place, used to format
 * their times.
 */
public class WeatherContext {

    public String timezone;
    public List<WeatherConditions> forecast;

    public String getTimezone() {
        return timezone;
    }

    public List<WeatherConditions> getForecast() {
        return forecast;
    }

    @Override
    public String toString() {
        return "WeatherContext{" +
                "timezone='" + timezone + '\'' +
                ", forecast=" + forecast +
                '}';
    }
}
