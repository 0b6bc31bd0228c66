package com.ellevo.ui.activities;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.api.vo.CourseObject;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.Tee;
import com.ellevo.events.CreateUpdateRoundEvent;
import com.ellevo.events.RoundEvent;
import com.ellevo.interactors.RoundInteractor;
import com.ellevo.services.BleAdapterService;
import com.ellevo.services.GPSService;
import com.ellevo.ui.views.MainTabBar;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The course screen, its pickers, the live-stream link and leaving it. Controls bound
 * by ButterKnife are tapped through the methods they are bound to.
 */
@RunWith(RobolectricTestRunner.class)
public class NearestCourseActivityTest {

  /** North of the Monterey courses: Spyglass Hill is nearest, and no tournament is within reach. */
  private static final double LAT = 36.75;
  private static final double LON = -121.95;

  private Application app;
  /** The screens a test opened; they are closed after it, so they leave the app's bus. */
  private final List<ActivityController<?>> opened = new ArrayList<>();

  @BeforeClass
  public static void backend() throws Exception {
    Jobs.startBackend();
  }

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    Jobs.logIn();
  }

  @After
  public void closeScreens() {
    Jobs.close(opened);
  }

  /** The first location fix finds the nearest course with its first tee and hole 1. */
  @Test
  public void firstFixShowsTheNearestCourse() throws Exception {
    NearestCourseActivity activity = open();
    Jobs.fix(LAT, LON);
    awaitCourse(activity);

    assertEquals("Spyglass Hill", text(activity, R.id.nearest_course_name));
    assertEquals("Pebble Beach, CA", text(activity, R.id.nearest_course_location));
    assertEquals("11.5 mi", text(activity, R.id.nearest_course_distance));
    assertEquals("Blue", text(activity, R.id.nearest_course_tees_value));
    assertEquals("Hole 1", text(activity, R.id.nearest_course_starting_hole_value));
  }

  /** Refusing the location permission closes the screen. */
  @Test
  public void refusedLocationPermissionClosesTheScreen() {
    NearestCourseActivity activity = open(false);
    shadowMainLooper().idleFor(Duration.ofMillis(500));
    ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
    int denied = PackageManager.PERMISSION_DENIED;
    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {denied, denied});
    shadowMainLooper().idleFor(Duration.ofMillis(500));

    assertTrue(activity.isFinishing());
  }

  /** When the course provider cannot be reached, retry looks the course up again. */
  @Test
  public void retryAfterANetworkErrorFindsTheCourse() throws Exception {
    String server = System.getProperty("ellevo.server");
    NearestCourseActivity activity = open();
    try {
      System.setProperty("ellevo.server", "http://127.0.0.1:" + closedPort() + "/");
      Jobs.fix(LAT, LON);
      Jobs.await("message", () -> activity.findViewById(R.id.nearest_course_retry).getVisibility() == View.VISIBLE);
    } finally {
      System.setProperty("ellevo.server", server);
    }
    assertEquals(activity.getString(R.string.error_fetching_data), text(activity, R.id.nearest_course_message));

    activity.findViewById(R.id.nearest_course_retry).performClick();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.nearest_course_progress).getVisibility());
    awaitCourse(activity);
    assertEquals("Spyglass Hill", text(activity, R.id.nearest_course_name));
  }

  /**
   * With no course near, going back from the search without a pick shows progress, and the
   * next fix looks the courses up again.
   */
  @Test
  public void backFromSearchLooksUpAgainOnTheNextFix() throws Exception {
    NearestCourseActivity activity = open();
    Jobs.fix(10, 10);
    Jobs.await("message", () -> activity.findViewById(R.id.nearest_course_message).getVisibility() == View.VISIBLE);
    activity.findViewById(R.id.nearest_course_search).performClick();
    Intent request = shadowOf(activity).getNextStartedActivity();
    CourseList list = start(CourseList.class, request);
    list.onBackPressed();
    returnResult(activity, request, list);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.nearest_course_progress).getVisibility());

    Jobs.fix(LAT, LON);
    awaitCourse(activity);
    assertEquals(View.GONE, activity.findViewById(R.id.nearest_course_progress).getVisibility());
    assertEquals("Spyglass Hill", text(activity, R.id.nearest_course_name));
  }

  /**
   * The course list offers the other course nearby; a search by name finds one far away,
   * and the picked course is loaded on the screen.
   */
  @Test
  public void searchByNamePicksAnotherCourse() throws Exception {
    NearestCourseActivity activity = ready();
    activity.findViewById(R.id.nearest_course_search).performClick();
    Intent request = shadowOf(activity).getNextStartedActivity();
    CourseList list = start(CourseList.class, request);
    shadowMainLooper().idle();

    final ListView rows = (ListView) list.findViewById(R.id.courseList);
    // The list opens with the other course nearby; the search replaces it.
    assertEquals(1, rows.getAdapter().getCount());
    assertEquals("Pebble Beach Golf Links", ((CourseObject) rows.getAdapter().getItem(0)).getCourseName());
    Toolbar toolbar = (Toolbar) list.findViewById(R.id.course_list_toolbar);
    ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("Bethpage", true);
    Jobs.await("search results", () -> ((CourseObject) rows.getAdapter().getItem(0)).getCourseName().startsWith("Bethpage"));
    View row = tapRow(rows, 0);
    assertEquals("2,600.82 Miles (4,185.61 KM)", ((TextView) row.findViewById(R.id.gpsDistance)).getText().toString());
    Jobs.await("course data", list::isFinishing);

    returnResult(activity, request, list);
    assertEquals("Bethpage State Park Black Course", text(activity, R.id.nearest_course_name));
    assertEquals("Farmingdale, NY", text(activity, R.id.nearest_course_location));
    assertEquals("Black", text(activity, R.id.nearest_course_tees_value));
  }

  /**
   * Pick a tee box and a starting hole, then start the round, which opens the
   * GPS round screen with the loaded course, the tee and the hole.
   */
  @Test
  public void teeAndHolePickedThenRoundStartsWithThem() throws Exception {
    NearestCourseActivity activity = ready();

    activity.findViewById(R.id.nearest_course_tees_button).performClick();
    Intent request = shadowOf(activity).getNextStartedActivity();
    TeeBoxSelectionActivity tees = start(TeeBoxSelectionActivity.class, request);
    tapRow((ListView) tees.findViewById(R.id.tee_box_list), 1);
    returnResult(activity, request, tees);
    assertEquals("White", text(activity, R.id.nearest_course_tees_value));

    activity.findViewById(R.id.nearest_course_starting_hole_button).performClick();
    request = shadowOf(activity).getNextStartedActivity();
    HoleSelectionActivity holes = start(HoleSelectionActivity.class, request);
    tapRow((ListView) holes.findViewById(R.id.hole_selection_list), 9);
    returnResult(activity, request, holes);
    assertEquals("Hole 10", text(activity, R.id.nearest_course_starting_hole_value));

    activity.findViewById(R.id.nearest_course_start_round).performClick();
    Intent round = shadowOf(activity).getNextStartedActivity();
    assertEquals(GPSRound.class.getName(), round.getComponent().getClassName());
    assertEquals("Spyglass Hill Golf Course", round.getStringExtra("courseName"));
    assertEquals(18, ((CourseData) round.getParcelableExtra("courseData")).getHoles().size());
    assertEquals("White", ((Tee) round.getParcelableExtra("selectedTeeBox")).getColor());
    assertEquals(10, round.getIntExtra("startingHole", 0));
    assertTrue(activity.isFinishing());
  }

  /**
   * The stream button creates a round and shows its link; back brings the round to
   * the course screen, and switching to another section deletes it from the server.
   */
  @Test
  public void streamLinkRoundIsDeletedWhenSwitchingSection() throws Exception {
    NearestCourseActivity activity = ready();
    activity.goToLiveStreaming();
    Intent request = shadowOf(activity).getNextStartedActivity();
    final LiveStreamingActivity streaming = start(LiveStreamingActivity.class, request);
    Jobs.await("link", () -> streaming.roundLink.getText().length() > 0);
    streaming.onBackPressed();
    final Round round = shadowOf(streaming).getResultIntent().getParcelableExtra("round");
    assertEquals(round.getShareLink(), streaming.roundLink.getText().toString());
    returnResult(activity, request, streaming);

    ((MainTabBar) activity.findViewById(R.id.nearest_course_main_tab_bar)).onClickStats();
    assertEquals(StatsActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    assertTrue(activity.isFinishing());
    awaitDeleted(round);
  }

  /** Back leaves the course screen and deletes the round made for streaming. */
  @Test
  public void backDeletesTheStreamingRound() throws Exception {
    NearestCourseActivity activity = ready();
    activity.goToLiveStreaming();
    Intent request = shadowOf(activity).getNextStartedActivity();
    final CourseData course = request.getParcelableExtra("courseData");
    Round round = Jobs.event(CreateUpdateRoundEvent.class, () -> RoundInteractor.createRound(
        course.id, "1E90FF", 0, 0, 1, false, null, null, true, 0L)).result.getBody();
    shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("round", round));

    activity.onBackPressed();
    assertTrue(activity.isFinishing());
    awaitDeleted(round);
  }

  /** The course screen after the first fix has loaded the nearest course. */
  private NearestCourseActivity ready() throws Exception {
    NearestCourseActivity activity = open();
    Jobs.fix(LAT, LON);
    awaitCourse(activity);
    return activity;
  }

  /**
   * Opens the course screen as a logged-in user who has granted location, with the watch and GPS
   * services bound as the system would bind them.
   */
  private NearestCourseActivity open() {
    return open(true);
  }

  private NearestCourseActivity open(boolean locationGranted) {
    if (locationGranted) {
      shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
    }
    Jobs.serve(BleAdapterService.class, Robolectric.buildService(BleAdapterService.class).create().get().onBind(null));
    Jobs.serve(GPSService.class, Robolectric.buildService(GPSService.class).create().get().onBind(new Intent()));
    NearestCourseActivity activity = start(NearestCourseActivity.class, null);
    shadowMainLooper().idle();
    return activity;
  }

  private <T extends Activity> T start(Class<T> type, Intent intent) {
    ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
    opened.add(controller);
    return controller.get();
  }

  /** Taps a row as the list does, and returns the row's view. */
  private static View tapRow(ListView list, int position) {
    View row = list.getAdapter().getView(position, null, list);
    list.performItemClick(row, position, list.getAdapter().getItemId(position));
    return row;
  }

  /** Hands the finished screen's result back to the course screen that asked for it. */
  private static void returnResult(NearestCourseActivity activity, Intent request, Activity child) {
    assertTrue(child.isFinishing());
    shadowOf(activity).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
  }

  private static void awaitDeleted(final Round round) throws Exception {
    Jobs.await("round deleted", () -> Jobs.event(RoundEvent.class,
        () -> RoundInteractor.getRound(round.id, 0)).result.getCode() == 404);
  }

  private static int closedPort() throws Exception {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  private static void awaitCourse(final NearestCourseActivity activity) throws Exception {
    Jobs.await("course", () -> activity.findViewById(R.id.nearest_course_name).getVisibility() == View.VISIBLE);
  }

  private static String text(NearestCourseActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }
}
