package com.ellevo.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Reads and sets the system screen brightness (0-255) for a round's power-save setting. Setting
 * it needs the WRITE_SETTINGS grant from API 23 on; without it setBrightness opens the screen
 * where the user gives it. Follows its activity's onCreate, onResume and onDestroy.
 */
public class BrightnessHelper {

  public interface Listener {
    /**
     * Called with the brightness in force, each time it is read or set.
     */
    void onBrightnessWritten(int brightness);
  }

  private Activity activity;
  private Listener listener;

  public void onCreate(Activity activity) {
    this.activity = activity;
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  /**
   * Reads the brightness again: it may have changed, or the grant may have been given, while the
   * activity was away.
   */
  public void onResume() {
    if (canWriteBrightness()) {
      try {
        writeCurrentBrightness();
      } catch (Settings.SettingNotFoundException e) {
        e.printStackTrace();
      }
    }
  }

  public void onDestroy() {
    listener = null;
    activity = null;
  }

  public boolean canWriteBrightness() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(activity);
  }

  /**
   * Hands the current system brightness to the listener.
   */
  public void writeCurrentBrightness() throws Settings.SettingNotFoundException {
    int brightness = Settings.System.getInt(activity.getContentResolver(),
        Settings.System.SCREEN_BRIGHTNESS);
    if (listener != null) {
      listener.onBrightnessWritten(brightness);
    }
  }

  /**
   * Switches automatic brightness off and sets brightness, then tells the listener.
   */
  public void setBrightness(int brightness) {
    if (!canWriteBrightness()) {
      activity.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
          Uri.parse("package:" + activity.getPackageName())));
      return;
    }
    ContentResolver contentResolver = activity.getContentResolver();
    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
    if (listener != null) {
      listener.onBrightnessWritten(brightness);
    }
  }
}
