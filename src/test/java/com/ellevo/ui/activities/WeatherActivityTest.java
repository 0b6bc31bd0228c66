package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.ellevo.Jobs;
import com.ellevo.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The weather screen the in-round menu opens, for the green of Pebble Beach's
 * first hole (the backend stand-in has 16.5 °C and wind 18 km/h there).
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

  @BeforeClass
  public static void backend() throws Exception {
    Jobs.startBackend();
  }

  private ActivityController<WeatherActivity> screen;

  @After
  public void tearDown() {
    // The screen listens on the app's bus, which outlives the test.
    screen.close();
  }

  /** Current conditions in °F and mph, and the hourly forecast rows. */
  @Test
  public void courseWeatherShowsConditionsAndForecast() throws Exception {
    Jobs.logIn();
    WeatherActivity weather = open();

    assertEquals("62°", text(weather, R.id.weather_degrees));
    assertEquals("F", text(weather, R.id.weather_degrees_unit));
    assertTrue(text(weather, R.id.weather_wind).startsWith("11.2 mph"));
    assertEquals("72%", text(weather, R.id.weather_humidity));
    assertEquals(View.GONE, weather.findViewById(R.id.weather_current_progress).getVisibility());
    assertTrue(weather.forecastContent.getChildCount() > 0);
  }

  /** Switching to °C redraws temperature and wind and is remembered. */
  @Test
  public void unitSwitchRedrawsInCelsius() throws Exception {
    Jobs.logIn();
    WeatherActivity weather = open();

    weather.findViewById(R.id.weather_unit).performClick();
    AlertDialog units = (AlertDialog) ShadowDialog.getLatestDialog();
    units.getListView().performItemClick(null, 1, 1);
    shadowMainLooper().idle();

    assertEquals("C", text(weather, R.id.weather_degrees_unit));
    assertTrue(text(weather, R.id.weather_wind).startsWith("18 kph"));
    assertEquals("celsius", PreferenceManager.getDefaultSharedPreferences(weather)
        .getString("user_temperature_unit", null));
  }

  /** Picking °C while the weather is still loading (no place known yet) is remembered. */
  @Test
  public void unitSwitchWhileLoadingIsRemembered() {
    screen = Robolectric.buildActivity(WeatherActivity.class);
    WeatherActivity weather = screen.setup().get();

    weather.findViewById(R.id.weather_unit).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
    shadowMainLooper().idle();

    assertEquals("celsius", PreferenceManager.getDefaultSharedPreferences(weather)
        .getString("user_temperature_unit", null));
  }

  /** When the weather cannot be had (here: nobody logged in), a toast and the screen closes. */
  @Test
  public void failureClosesTheScreen() throws Exception {
    WeatherActivity weather = start();
    Jobs.await("closed", weather::isFinishing);
    assertTrue(ShadowToast.getLatestToast() != null);
  }

  /** Opens the screen for the first green, as the in-round menu does. */
  private WeatherActivity start() {
    screen = Robolectric.buildActivity(WeatherActivity.class,
        WeatherActivity.getStartIntent(RuntimeEnvironment.getApplication(), 36.571721, -121.9496));
    return screen.setup().get();
  }

  private WeatherActivity open() throws Exception {
    WeatherActivity weather = start();
    Jobs.await("weather", () -> weather.icon.getVisibility() == View.VISIBLE);
    return weather;
  }

  private static String text(WeatherActivity weather, int id) {
    return ((TextView) weather.findViewById(id)).getText().toString();
  }
}
