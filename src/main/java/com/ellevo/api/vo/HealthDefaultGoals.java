/*
 * Holds fixed default daily goals: 10000 steps and 3000 calories.
 */
package com.ellevo.api.vo;

public class HealthDefaultGoals
{
    public static final int STEPS_GOAL = 10000;
    public static final int CALORIES_GOAL = 3000;
}
