package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.api.vo.CourseObject;

import java.util.ArrayList;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The course search's refusals: a query that is too short, and a name nothing matches. */
@RunWith(RobolectricTestRunner.class)
public class CourseListTest {

  private ActivityController<CourseList> controller;

  @BeforeClass
  public static void backend() throws Exception {
    Jobs.startBackend();
  }

  /** Closes the screen, so it leaves the app's bus. */
  @After
  public void close() {
    controller.pause().stop().destroy();
  }

  /** A query under four characters is refused with a toast, before any search. */
  @Test
  public void queryUnderFourCharactersIsRefused() {
    search(open(), "Peb");

    assertEquals("Please enter more characters in order to find your course", ShadowToast.getTextOfLatestToast());
  }

  /** A name no course has says so, and the list stays open. */
  @Test
  public void nameWithoutCoursesSaysNoResults() throws Exception {
    CourseList list = open();
    search(list, "Atlantis");

    Jobs.await("toast", () -> ShadowToast.getLatestToast() != null);
    assertEquals(list.getString(R.string.error_no_results), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(list).getResultIntent());
  }

  /** The list as the course screen opens it, with no other course nearby. */
  private CourseList open() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseList.class)
        .putExtra("latitude", 36.75).putExtra("longitude", -121.95)
        .putParcelableArrayListExtra("courses", new ArrayList<CourseObject>());
    controller = Robolectric.buildActivity(CourseList.class, intent).setup();
    shadowMainLooper().idle();
    return controller.get();
  }

  private static void search(CourseList list, String query) {
    Toolbar toolbar = (Toolbar) list.findViewById(R.id.course_list_toolbar);
    ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery(query, true);
  }
}
