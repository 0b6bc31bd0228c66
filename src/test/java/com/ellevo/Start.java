package com.ellevo;

import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Starts the app as a phone's launcher would, with Robolectric as its host (README, "Starting the
 * app"): the manifest's MAIN/LAUNCHER screen under the real ElleVoApplication, against the backend
 * stand-in started in this process where ellevo.server points (default http://127.0.0.1:18089/).
 * Prints each text the first screen shows with its view id, and saves the screen as start.png in the
 * build folder (-DbuildDir, default target).
 */
public final class Start {

  public static void main(String[] args) throws Exception {
    System.setProperty("ellevo.server", System.getProperty("ellevo.server", "http://127.0.0.1:18089/"));
    System.setProperty("robolectric.usePreinstrumentedJars", "false");
    Jobs.startBackend();
    Result result = JUnitCore.runClasses(Screen.class);
    result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
    // The host's and the app's looper threads live as long as the process, as on a phone: end it.
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /** The host's part, under Robolectric's runner; frames are paused as in NewLoginActivityTest (endless animations). */
  @RunWith(RobolectricTestRunner.class)
  @Config(application = ElleVoApplication.class)
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public static class Screen {

    @Test
    public void firstScreen() throws Exception {
      ShadowChoreographer.setPaused(true);
      Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
          .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
      Activity activity = Robolectric.buildActivity(
          Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
      shadowMainLooper().idleFor(Duration.ofSeconds(1));

      View screen = activity.getWindow().getDecorView();
      System.out.println(activity.getClass().getSimpleName() + ":");
      print(screen, "(no id)");
      Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
      screen.draw(new Canvas(picture));
      File file = new File(System.getProperty("buildDir", "target"), "start.png");
      try (OutputStream out = new FileOutputStream(file)) {
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Picture: " + file.getAbsolutePath());
    }

    /** Each text on screen (a hint where a field is empty), with its view's id or else its nearest holder's. */
    private static void print(View view, String holder) {
      if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
        return;
      }
      String id = view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
      if (view instanceof TextView) {
        TextView text = (TextView) view;
        CharSequence shown = text.length() > 0 ? text.getText() : text.getHint();
        if (shown != null && shown.length() > 0) {
          System.out.println("  " + (id != null ? id : holder) + ": " + shown);
        }
      }
      if (view instanceof ViewGroup) {
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
          print(((ViewGroup) view).getChildAt(i), id != null ? "(in " + id + ")" : holder);
        }
      }
    }
  }
}
