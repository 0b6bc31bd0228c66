package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ellevo.R;
import com.ellevo.ui.fragments.StatTutorialSelectingValuesFragment;
import com.ellevo.ui.fragments.StatTutorialStatScreensFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The stat tutorial a watch round opens, page by page. */
@RunWith(RobolectricTestRunner.class)
public class StatTutorialActivityTest {

  /**
   * A tap on the pocket page, Continue on the stat screens and "understood" twice lead to
   * the last page, whose Continue ends the tutorial.
   */
  @Test
  public void tutorialPagesLeadBackToTheRound() {
    StatTutorialActivity tutorial = Robolectric.buildActivity(StatTutorialActivity.class).setup().get();
    tutorial.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().performClick();
    settle();
    assertTrue(current(tutorial) instanceof StatTutorialStatScreensFragment);

    tutorial.findViewById(R.id.stat_screens_continue).performClick();
    understood();
    understood();
    assertTrue(current(tutorial) instanceof StatTutorialSelectingValuesFragment);

    tutorial.findViewById(R.id.selecting_values_continue).performClick();
    assertTrue(tutorial.isFinishing());
  }

  private static Object current(StatTutorialActivity tutorial) {
    return tutorial.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
  }

  private static void understood() {
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    assertEquals(dialog.getContext().getString(R.string.stat_tutorial_understood),
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
  }

  /** Runs the fragment transitions (their animations take well under a second). */
  private static void settle() {
    shadowMainLooper().idleFor(Duration.ofSeconds(1));
  }
}
