/*
 * Maps each pedometer metric to its value in a PedometerData record, to display text, and to
 * localized labels. getData picks the field for the constant, and the instance getFormattedData
 * passes that value to the static formatter. The graph variant gives shorter text such as "10k" or
 * "3km". Two shared Locale.US number formats, set up once in the static block, always use "." as
 * the decimal point. Distance values are meters and are shown in kilometers only when unitSystem
 * is exactly "metric", and in miles otherwise.
 */
package com.ellevo.api.vo;

import android.content.res.Resources;

import com.ellevo.R;
import com.ellevo.util.UnitLength;

import java.text.NumberFormat;
import java.util.Locale;

public enum HealthDataType
{
    STEPS,
    CALORIES,
    DISTANCE,
    ACTIVE_TIME;
    /**
     * Whole numbers with grouping, e.g. 12345 becomes "12,345".
     */
    private static final NumberFormat numberFormatDefault = NumberFormat.getNumberInstance(Locale.US);
    /**
     * Exactly one fraction digit, e.g. 2.36 becomes "2.4" and 3 becomes "3.0".
     */
    private static final NumberFormat numberFormatDecimal = NumberFormat.getNumberInstance(Locale.US);

    /**
     * Runs once at class load, before any call can use the two shared formats.
     */
    static
    {
        numberFormatDefault.setMinimumIntegerDigits(1);
        numberFormatDefault.setMaximumFractionDigits(0);

        numberFormatDecimal.setMinimumIntegerDigits(1);
        numberFormatDecimal.setMinimumFractionDigits(1);
        numberFormatDecimal.setMaximumFractionDigits(1);
    }

    /**
     * Returns data for a specific enum type.
     */
    public int getData(final PedometerData pedometerData)
    {
        // The switch has no default branch, so the start value is needed for definite assignment.
        int value = 0;
        switch (this)
        {
            case STEPS:
                value = pedometerData.getStepsRecorded();
                break;
            case CALORIES:
                value = pedometerData.getCaloriesBurned();
                break;
            case DISTANCE:
                value = pedometerData.getDistanceWalked();
                break;
            case ACTIVE_TIME:
                value = pedometerData.getActiveTime();
                break;
        }

        return value;
    }

    /**
     * Returns formatted data string for this enum type.
     *
     * Note: distance is being passed in meters.
     */
    public static String getFormattedData(HealthDataType healthDataType, int value, String unitSystem)
    {
        String result = null;
        // Switching on a null type throws NullPointerException, as does a null unitSystem for
        // DISTANCE.
        switch (healthDataType)
        {
            case STEPS:
                result = numberFormatDefault.format(value);
                break;
            case CALORIES:
                result = numberFormatDefault.format(value);
                break;
            case DISTANCE:
                // The int is meters; conversion to kilometers or miles is left to UnitLength.
                UnitLength distance = UnitLength.fromMeters(value);
                // String.equals is case-sensitive, so "Metric" or "imperial" both fall through to
                // miles.
                if(unitSystem.equals("metric"))
                    result = numberFormatDecimal.format(distance.formatKilometers());
                else
                    result = numberFormatDecimal.format(distance.formatMiles());
                break;
            case ACTIVE_TIME:
                // Active time is in minutes and is shown as hours and minutes, e.g. 125 gives
                // "2:05".
                result = formatMinutes(value);
                break;
        }

        return result;
    }

    /**
     * Returns formatted data string for this enum type for graphs.
     *
     * Note: distance is being passed in meters.
     */
    public static String getFormattedDataForGraph(HealthDataType healthDataType, int value, String unitSystem)
    {
        String result = null;
        switch (healthDataType)
        {
            case STEPS:
                // Exact thousands collapse to a "k" suffix, e.g. 10000 gives "10k" while 10500
                // stays "10500".
                result = formatThousands(value);
                break;
            case CALORIES:
                result = formatThousands(value);
                break;
            case DISTANCE:
                UnitLength distance = UnitLength.fromMeters(value);
                // Rounds to whole units for axis labels, so 3.6 km shows as "4km".
                if(unitSystem.equals("metric"))
                    result = String.format("%skm", Math.round(distance.formatKilometers()));
                else
                    result = String.format("%smi", Math.round(distance.formatMiles()));
                break;
            case ACTIVE_TIME:
                result = formatMinutes(value);
                break;
        }

        return result;
    }

    private static String formatThousands(int value)
    {
        // Zero is checked first because 0 % 1000 is 0 and would otherwise print as "0k".
        if (value == 0 || value % 1000 != 0)
        {
            return String.valueOf(value);
        }
        else
        {
            return String.format("%sk", String.valueOf(value / 1000));
        }
    }

    private static String formatMinutes(int value)
    {
        // Integer division and remainder split the minutes, e.g. 75 gives 1 and 15, printed "1:15"
        // with the minutes padded to two digits.
        int hours = value / 60;
        int minutes = value % 60;

        return String.format(Locale.US, "%d:%02d", hours, minutes);
    }

    /**
     * Returns formatted data string for this enum type.
     *
     * Note: distance is being passed in meters.
     */
    public String getFormattedData(final PedometerData pedometerData, String unitSystem)
    {
        // Reads the value for this constant from the record, so distance arrives in meters.
        return getFormattedData(this, this.getData(pedometerData), unitSystem);
    }

    /**
     * Get health data type name.
     */
    public String getName(Resources res, String unitSystem)
    {
        String result = null;

        switch (this)
        {
            case STEPS:
                result = res.getString(R.string.health_steps);
                break;
            case CALORIES:
                result = res.getString(R.string.health_calories);
                break;
            case DISTANCE:
                // Uses the same "metric" test as the formatters, so the label's unit matches the
                // formatted value.
                if(unitSystem.equals("metric"))
                    result = res.getString(R.string.health_distance_km);
                else
                    result = res.getString(R.string.health_distance_mi);
                break;
            case ACTIVE_TIME:
                result = res.getString(R.string.health_active_time);
                break;
        }

        return result;
    }

    /**
     * Gets extended name of this health data type.
     */
    public String getExtendedName(Resources res, String unitSystem)
    {
        String result = null;

        switch (this)
        {
            case STEPS:
                result = res.getString(R.string.health_steps_walked);
                break;
            case CALORIES:
                result = res.getString(R.string.health_calories_burned);
                break;
            case DISTANCE:
                if(unitSystem.equals("metric"))
                    result = res.getString(R.string.health_distance_km_walked);
                else
                    result = res.getString(R.string.health_distance_mi_walked);
                break;
            // Active time has no extended string and reuses the short label.
            case ACTIVE_TIME:
                result = res.getString(R.string.health_active_time);
                break;
        }

        return result;
    }
}
