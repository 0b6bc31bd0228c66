/*
 * Plain holder, with no behavior, for imported gender, birth date, weight, height, step and
 * calorie goals and unit setting.
 */
package com.ellevo.api.vo;

import com.ellevo.util.UnitLength;
import com.ellevo.util.UnitMass;

import java.util.Calendar;

/**
 * Data class to hold imported user details.
 */
public class ImportedUserDetails
{
    public String gender;
    public Calendar dateOfBirth;
    public UnitMass weight;
    public UnitLength height;
    public int stepsGoal;
    public int caloriesGoal;
    public String unit;
}
