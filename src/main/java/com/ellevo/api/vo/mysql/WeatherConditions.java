/*
 * Holds one weather reading for display. Jackson fills it from JSON, the converting setters turn
 * raw numbers into typed temperature and length objects, and the formatting helpers produce the
 * strings and drawable ids a view shows. time arrives as epoch seconds and sunsetTime as UTC ISO
 * text. convertTimes must be called with the location's time zone before the formatted time
 * strings are read; otherwise they stay null. The Parcel form carries the formatted strings too,
 * so a copy keeps them without another convertTimes call.
 */
package com.ellevo.api.vo.mysql;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ellevo.api.vo.DateFormats;
import com.ellevo.util.UnitLength;
import com.ellevo.util.UnitTemperature;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class WeatherConditions implements Parcelable {

    public String icon;
    public Date time;
    @JsonProperty("sunset_time") public Date sunsetTime;
    public UnitTemperature temperature;
    @JsonProperty("wind_speed") public UnitLength windSpeed;
    @JsonProperty("wind_bearing") public int windBearing;
    public float pressure;
    public float humidity;
    @JsonProperty("precip_probability") public float precipProbability;
    @JsonProperty("precip_type") public String precipType;

    public String timeFormatted;
    public String sunsetTimeFormatted;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns epoch seconds by dividing the millisecond time by 1000; time must already be set.
     */
    public int getTime() {
        return (int) (time.getTime() / 1000);
    }

    /**
     * The cast to long comes before the multiply so that large second counts do not overflow int;
     * for example, 1,500,000,000 × 1000 is beyond the int range.
     */
    public void setTime(int time) {
        this.time = new Date((long) time * 1000);
    }

    public String getSunsetTime() {
        return sunsetTime != null ? DateFormats.isoDateTimeFormatUtc.format(sunsetTime) : null;
    }

    /**
     * Null or unparseable text keeps the previous sunset; a parse failure is only printed.
     */
    public void setSunsetTime(String sunsetTime) {
        if (sunsetTime != null) {
            try {
                this.sunsetTime = DateFormats.isoDateTimeFormatUtc.parse(sunsetTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public float getTemperature() {
        return temperature.getCelsius();
    }

    public void setTemperature(float temperature) {
        this.temperature = UnitTemperature.fromCelsius(temperature);
    }

    /**
     * Wind speed is stored as a UnitLength built from kilometers, so this method and
     * getFormattedWindSpeed read it back in kilometers or miles.
     */
    public float getWindSpeed() {
        return windSpeed.formatKilometers();
    }

    public void setWindSpeed(float windSpeed) {
        this.windSpeed = UnitLength.fromKilometers(windSpeed);
    }

    public int getWindBearing() {
        return windBearing;
    }

    public void setWindBearing(int windBearing) {
        this.windBearing = windBearing;
    }

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public float getHumidity() {
        return humidity;
    }

    public void setHumidity(float humidity) {
        this.humidity = humidity;
    }

    public float getPrecipProbability() {
        return precipProbability;
    }

    public void setPrecipProbability(float precipProbability) {
        this.precipProbability = precipProbability;
    }

    public String getPrecipType() {
        return precipType;
    }

    public void setPrecipType(String precipType) {
        this.precipType = precipType;
    }

    /**
     * Builds a fresh 12-hour format such as "5:07 PM" on each call, set to the given zone, so the
     * results do not depend on the device zone. A null date leaves its formatted string unchanged.
     */
    public void convertTimes(TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("h:mm a");
        format.setTimeZone(timeZone);

        if (time != null) {
            setTimeFormatted(format.format(time));
        }

        if (sunsetTime != null) {
            setSunsetTimeFormatted(format.format(sunsetTime));
        }
    }

    public String getTimeFormatted() {
        return timeFormatted;
    }

    public void setTimeFormatted(String timeFormatted) {
        this.timeFormatted = timeFormatted;
    }

    public String getSunsetTimeFormatted() {
        return sunsetTimeFormatted;
    }

    public void setSunsetTimeFormatted(String sunsetTimeFormatted) {
        this.sunsetTimeFormatted = sunsetTimeFormatted;
    }

    public int getPrimaryIconResource(Context context) {
        return getIconResource(context, "primary");
    }

    public int getBlackIconResource(Context context) {
        return getIconResource(context, "black");
    }

    /**
     * Builds a drawable name from the color suffix and the icon, with hyphens turned into
     * underscores: "primary" with "partly-cloudy-day" gives
     * "ic_weather_primary_partly_cloudy_day". getIdentifier returns 0 when no such drawable
     * exists.
     */
    public int getIconResource(Context context, String colorSuffix) {
        String resourceName = "ic_weather_" + colorSuffix + "_" + icon.replace("-", "_");
        return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
    }

    /**
     * Strips the day or night ending before turning the remaining hyphens into spaces, so
     * "partly-cloudy-night" becomes "partly cloudy".
     */
    public String getDescription() {
        return icon.replace("-day", "").replace("-night", "").replace("-", " ");
    }

    /**
     * The array has nine entries, with "N" both first and last, because rounding maps bearings
     * from 337.5 up to 359 onto index 8. For example, 350 gives 7.78, which rounds to 8, so "N";
     * -10 normalizes to 350 first; 100 gives index 2, so "E".
     */
    public String getWindBearingCardinal() {
        String cardinalDirections[] = {
                "N", "NE", "E", "SE", "S", "SW", "W", "NW", "N"
        };
        // Normalize to 0..359 and round to the nearest 45-degree sector
        return cardinalDirections[Math.round((((windBearing % 360) + 360) % 360) / 45f)];
    }

    /**
     * Any unit other than "celsius" gives Fahrenheit; the number comes from the temperature
     * object's own formatting, with a degree sign appended.
     */
    public String getFormattedTemperature(String temperatureUnit) {
        return temperatureUnit.equals("celsius")
                ? String.format("%s\u00B0", temperature.formatCelsius())
                : String.format("%s\u00B0", temperature.formatFahrenheit());
    }

    public String getTemperatureUnitSymbol(String temperatureUnit) {
        return temperatureUnit.equals("celsius") ? "C" : "F";
    }

    /**
     * Uses the temperature unit setting to choose: kilometers for "celsius", miles otherwise. The
     * output has at most one decimal digit plus locale grouping, so 12.345 shows as "12.3".
     */
    public String getFormattedWindSpeed(String temperatureUnit) {
        DecimalFormat format = new DecimalFormat();
        format.setMaximumFractionDigits(1);

        return temperatureUnit.equals("celsius")
                ? format.format(windSpeed.formatKilometers())
                : format.format(windSpeed.formatMiles());
    }

    public String getWindSpeedUnitSymbol(String temperatureUnit) {
        return temperatureUnit.equals("celsius") ? "kph" : "mph";
    }

    /**
     * Treats humidity as a fraction of 1: 0.654 scales to 65.4 and rounds to "65%".
     */
    public String getFormattedHumidity() {
        return String.format("%s%%", Math.round(humidity * 100.0f));
    }

    public String getFormattedPrecipProbability() {
        return String.format("%s%%", Math.round(precipProbability * 100.0f));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        // Each date goes out as epoch milliseconds, with -1 for null, which the Parcel constructor
        // turns back into null.
        dest.writeLong(this.time != null ? this.time.getTime() : -1);
        dest.writeLong(this.sunsetTime != null ? this.sunsetTime.getTime() : -1);
        dest.writeParcelable(this.temperature, flags);
        dest.writeParcelable(this.windSpeed, flags);
        dest.writeInt(this.windBearing);
        dest.writeFloat(this.pressure);
        dest.writeFloat(this.humidity);
        dest.writeFloat(this.precipProbability);
        dest.writeString(this.precipType);
        dest.writeString(this.timeFormatted);
        dest.writeString(this.sunsetTimeFormatted);
    }

    public WeatherConditions() {
    }

    /**
     * Field order here must match writeToParcel exactly.
     */
    protected WeatherConditions(Parcel in) {
        this.icon = in.readString();
        long tmpTime = in.readLong();
        this.time = tmpTime == -1 ? null : new Date(tmpTime);
        long tmpSunsetTime = in.readLong();
        this.sunsetTime = tmpSunsetTime != -1 ? new Date(tmpSunsetTime) : null;
        this.temperature = in.readParcelable(UnitTemperature.class.getClassLoader());
        this.windSpeed = in.readParcelable(UnitLength.class.getClassLoader());
        this.windBearing = in.readInt();
        this.pressure = in.readFloat();
        this.humidity = in.readFloat();
        this.precipProbability = in.readFloat();
        this.precipType = in.readString();
        this.timeFormatted = in.readString();
        this.sunsetTimeFormatted = in.readString();
    }

    public static final Parcelable.Creator<WeatherConditions> CREATOR =
            new Parcelable.Creator<WeatherConditions>() {
                @Override
                public WeatherConditions createFromParcel(Parcel source) {
                    return new WeatherConditions(source);
                }

                @Override
                public WeatherConditions[] newArray(int size) {
                    return new WeatherConditions[size];
                }
            };
}
