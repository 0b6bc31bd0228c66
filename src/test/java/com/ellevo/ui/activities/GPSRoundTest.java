package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ellevo.ElleVoApplication;
import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.TLinkDefinedUUID;
import com.ellevo.api.vo.HolePerimeters;
import com.ellevo.api.vo.ScoreHole;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.PathPoint;
import com.ellevo.api.vo.mysql.Paths;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.device.SimulatedWatch;
import com.ellevo.events.CourseDataEvent;
import com.ellevo.events.CourseVectorDetailsEvent;
import com.ellevo.events.CreateUpdateRoundEvent;
import com.ellevo.events.NearestTournamentEvent;
import com.ellevo.events.RoundEvent;
import com.ellevo.interactors.CourseInteractor;
import com.ellevo.interactors.RoundInteractor;
import com.ellevo.interactors.TournamentInteractor;
import com.ellevo.services.BleAdapterService;
import com.ellevo.services.GPSApplicationService;
import com.ellevo.services.GPSService;
import com.ellevo.ui.dialogs.CustomAlertDialog;
import com.ellevo.ui.views.GPSApplicationScoreInput;
import com.google.android.gms.gcm.GcmPubSub;

import io.realm.Realm;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Playing a GPS round (GPSRound, and GPSTournament on the same base
 * screen) at Pebble Beach (blue tees), with or without the simulated watch. Robolectric starts no
 * services itself, so {@link #start} plays the system's part: it creates the round service, hands
 * it the intent the screen starts it with, and answers every bind with the service's own binder.
 */
@RunWith(RobolectricTestRunner.class)
public class GPSRoundTest {

  /** Blue tee of hole 1; its green centre is 346 m (379 yd) to the north. */
  private static final double TEE_LAT = 36.5686;
  private static final double TEE_LON = -121.9496;

  private final Application app = RuntimeEnvironment.getApplication();
  private CourseData course;
  private BleAdapterService ble;
  private SimulatedWatch watch;
  private ServiceController<GPSApplicationService> roundService;
  /** Every screen a test opened; closed afterwards, as they listen on the app's bus. */
  private final List<ActivityController<?>> screens = new ArrayList<>();
  private Intent menuRequest;

  @BeforeClass
  public static void backend() throws Exception {
    Jobs.startBackend();
  }

  @After
  public void tearDown() throws Exception {
    Jobs.close(screens);
    if (roundService != null) {
      roundService.destroy();
    }
    if (watch != null) {
      Jobs.disconnect(ble, watch);
    }
  }

  /** At the tee the phone and the watch show the same distances; the hazards are listed. */
  @Test
  public void distancesToTheGreenAndHazardsShowOnPhoneAndWatch() throws Exception {
    GPSRound round = startRound(null, true);
    standAt(TEE_LAT, TEE_LON);
    // Golf mode is an empty write to the same characteristic; the yardages are 8 bytes.
    Jobs.await("yardages on the watch", () -> watch.lastReceived(TLinkDefinedUUID.Characteristic.YARDAGE_CHARACTERISTIC) != null
        && watch.lastReceived(TLinkDefinedUUID.Characteristic.YARDAGE_CHARACTERISTIC).length == 8
        && text(round, R.id.current_par).length() > 0);

    assertEquals("379", text(round, R.id.middle_value));
    assertEquals("Par 4", text(round, R.id.current_par));
    assertEquals("Greenside bunker left", text(round, R.id.hazard_1_label));
    assertEquals(View.GONE, round.findViewById(R.id.hazard_3_label).getVisibility());
    ByteBuffer packet = ByteBuffer.wrap(watch.lastReceived(TLinkDefinedUUID.Characteristic.YARDAGE_CHARACTERISTIC));
    assertEquals(1, packet.get());
    assertEquals(text(round, R.id.front_value), String.valueOf(packet.getShort()));
    assertEquals(379, packet.getShort());
    assertEquals(text(round, R.id.back_value), String.valueOf(packet.getShort()));
    assertEquals(4, packet.get());
  }

  /** With yardage_unit=meters the same spot reads in metres. */
  @Test
  public void metresWhenTheUserChoseThem() throws Exception {
    prefs().edit().putString("yardage_unit", "meters").apply();
    GPSRound round = startRound(null, true);
    standAt(TEE_LAT, TEE_LON);
    Jobs.await("yardages", () -> text(round, R.id.current_par).length() > 0);
    assertEquals("346", text(round, R.id.middle_value));
  }

  /** Next, previous (wrapping from 1 to 18) and system Back change the hole shown. */
  @Test
  public void holeButtonsAndBackChangeTheHole() throws Exception {
    GPSRound round = startRound(null, true);
    standAt(TEE_LAT, TEE_LON);
    round.findViewById(R.id.next_hole_button).performClick();
    Jobs.await("hole 2", () -> text(round, R.id.current_hole).equals("2"));
    assertEquals("Par 5", text(round, R.id.current_par));

    round.findViewById(R.id.previous_hole_button).performClick();
    round.findViewById(R.id.previous_hole_button).performClick();
    Jobs.await("hole 18", () -> text(round, R.id.current_hole).equals("18"));
    round.onBackPressed();
    Jobs.await("hole 17", () -> text(round, R.id.current_hole).equals("17"));
    assertFalse(round.isFinishing());
  }

  /**
   * Without a watch the first Next opens score entry at par, the second stores the hole on
   * the server's round and moves on.
   */
  @Test
  public void phoneScoreEntryStoresTheHoleOnTheRound() throws Exception {
    Round stream = createRound();
    GPSRound round = startRound(stream, false);
    standAt(TEE_LAT, TEE_LON);
    GPSApplicationScoreInput input = (GPSApplicationScoreInput) round.findViewById(R.id.gpsapp_score_input);
    assertEquals(View.VISIBLE, round.findViewById(R.id.gpsapp_enter_score).getVisibility());

    round.findViewById(R.id.gpsapp_enter_score).performClick();
    Jobs.await("score input", () -> input.getVisibility() == View.VISIBLE && !input.isAnimating());
    // Strokes start at par on the first tap (hole 1 is a par 4).
    round.findViewById(R.id.gpsapp_score_input_strokes_plus).performClick();
    assertEquals("4", text(round, R.id.gpsapp_score_input_strokes));
    // Each tap is let through once the main looper has run (ButterKnife's click debouncing).
    shadowMainLooper().idle();
    round.findViewById(R.id.gpsapp_score_input_strokes_plus).performClick();
    round.findViewById(R.id.next_hole_button).performClick();

    Jobs.await("hole 2", () -> text(round, R.id.current_hole).equals("2"));
    Jobs.await("bogey stored", () -> serverRound(stream.id).result.total == 5);
  }

  /**
   * The watch's top button asks the watch for the score; its strokes, putts and fairway
   * are stored on the round and the round moves on, on the phone too.
   */
  @Test
  public void watchScoreEntryStoresTheHoleAndAdvances() throws Exception {
    Round stream = createRound();
    GPSRound round = startRound(stream, true);
    standAt(TEE_LAT, TEE_LON);
    Jobs.await("yardages", () -> text(round, R.id.current_par).length() > 0);

    watch.pressButton(2);
    Jobs.await("score asked", () -> watch.received(TLinkDefinedUUID.Characteristic.SCORE_CHARACTERISTIC).size() == 1);
    watch.sendScore(0, 3);
    watch.sendScore(1, 1);
    watch.sendScore(2, ScoreHole.FWY_CENTER);

    Jobs.await("hole 2", () -> text(round, R.id.current_hole).equals("2"));
    Jobs.await("birdie stored", () -> serverRound(stream.id).result.total == 3);
    assertEquals(1, roundService.get().getScoreValues().getHole(1).putts);
  }

  /** On the green of hole 1 the watch is asked for the score; once given, hole 2 follows. */
  @Test
  public void reachingTheGreenAsksForTheScoreAndMovesOn() throws Exception {
    GPSRound round = startRound(null, true);
    standAt(36.571721, -121.9496);
    Jobs.await("score asked", () -> !watch.received(TLinkDefinedUUID.Characteristic.SCORE_CHARACTERISTIC).isEmpty());
    watch.sendScore(0, 4);
    watch.sendScore(1, 2);
    watch.sendScore(2, ScoreHole.FWY_LEFT);
    Jobs.await("hole 2", () -> text(round, R.id.current_hole).equals("2"));
    assertEquals(4, roundService.get().getScoreValues().getHole(1).score);
  }

  /** With auto-advance off, standing on the green changes nothing. */
  @Test
  public void noAdvanceWhenAutoHoleIsOff() throws Exception {
    prefs().edit().putBoolean("autohole_advance", false).apply();
    GPSRound round = startRound(null, true);
    standAt(36.571721, -121.9496);
    Jobs.await("yardages", () -> text(round, R.id.middle_value).equals("0"));
    assertTrue(watch.received(TLinkDefinedUUID.Characteristic.SCORE_CHARACTERISTIC).isEmpty());
    assertEquals("1", text(round, R.id.current_hole));
  }

  /**
   * The scorecard tab opens the card of this round, bound to the round service; a score
   * changed there is stored on the round's server record and taken over by the round service.
   */
  @Test
  public void scorecardEditIsStoredAndTakenOverByTheRound() throws Exception {
    Round stream = createRound();
    GPSRound round = startRound(stream, false);
    round.findViewById(R.id.gpsapp_tab_bar_scorecard).performClick();
    Intent opened = started(round, ScorecardEditableActivity.class);
    assertTrue(opened.getBooleanExtra("bindService", false));
    ScorecardEditableActivity card = show(ScorecardEditableActivity.class, opened);
    shadowMainLooper().idle();
    assertEquals("Blue", text(card, R.id.scorecard_row_color));

    firstCell(card.findViewById(R.id.scorecard_view)).performClick();
    AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    firstOf(picker.getWindow().getDecorView(), NumberPicker.class).setValue(3);
    press(DialogInterface.BUTTON_POSITIVE);

    assertEquals("3(-1)", text(card, R.id.scorecard_score));
    assertEquals("1", text(card, R.id.scorecard_thru));
    assertEquals(3, roundService.get().getScoreValues().getHole(1).score);
    Jobs.await("birdie stored", () -> serverRound(stream.id).result.total == 3);
  }

  /** The map tab hides the hole map and shows it again. */
  @Test
  public void mapTabTogglesTheHoleMap() throws Exception {
    GPSRound round = startRound(null, false);
    View map = round.findViewById(R.id.gpsapp_tab_bar_map);
    View recentre = round.findViewById(R.id.gps_application_yardages_user_location);
    assertTrue(map.isSelected());

    map.performClick();
    Jobs.await("map hidden", () -> map.isEnabled() && recentre.getVisibility() == View.GONE);
    assertFalse(map.isSelected());
    map.performClick();
    Jobs.await("map shown", () -> map.isEnabled() && map.isSelected());
    assertEquals(View.VISIBLE, recentre.getVisibility());
  }

  /** Weather in the menu opens the weather of the first green. */
  @Test
  public void weatherFromTheMenuIsForTheCourse() throws Exception {
    GPSRound round = startRound(null, false);
    GPSApplicationMenuActivity menu = openMenu(round);
    menu.doAction(GPSApplicationMenuActivity.ACTION_WEATHER);
    returnFromMenu(round, menu);

    Intent weather = started(round, WeatherActivity.class);
    assertEquals(36.571721, weather.getDoubleExtra("latitude", 0), 1e-6);
    assertEquals(-121.9496, weather.getDoubleExtra("longitude", 0), 1e-6);
  }

  /**
   * When the watch drops the link, the round offers to reconnect; Yes connects it again and
   * the enter-score button stays hidden.
   */
  @Test
  public void lostWatchIsReconnected() throws Exception {
    GPSRound round = startRound(null, true);
    watch.disconnect();
    Jobs.await("reconnect offered", () -> round.reconnectAlert != null && round.reconnectAlert.isShowing());
    assertEquals(round.getString(R.string.tlink_reconnect), shadowOf(round.reconnectAlert).getMessage().toString());
    round.reconnectAlert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowMainLooper().idle();

    Jobs.await("reconnected", () -> watch.isNotifying(TLinkDefinedUUID.Characteristic.SCORE_CHARACTERISTIC)
        && !round.reconnectProgress.isShowing());
    assertEquals(View.GONE, round.findViewById(R.id.gpsapp_enter_score).getVisibility());
  }

  /** GPS fixes more than 25 m apart are kept as the round's walked path. */
  @Test
  public void walkedPathIsRecorded() throws Exception {
    startRound(null, false);
    long path = roundService.get().getPathLocationsId();
    // Fixes come seconds apart as the player walks: the first is stored before the next arrive.
    standAt(TEE_LAT, TEE_LON);
    Jobs.await("the first point", () -> pathLatitudes(path).size() == 1);
    standAt(TEE_LAT + 0.0001, TEE_LON);
    standAt(TEE_LAT + 0.0005, TEE_LON);
    Jobs.await("two points", () -> pathLatitudes(path).size() == 2);
    // The fix 11 m from the tee was left out.
    assertEquals(TEE_LAT + 0.0005, pathLatitudes(path).get(1), 1e-9);
  }

  /**
   * The steps the watch counted since the round began are sent with the round once a hole
   * is stored.
   */
  @Test
  public void roundActivityIsSentWithTheRound() throws Exception {
    Round stream = createRound();
    GPSRound round = startRound(stream, true);
    standAt(TEE_LAT, TEE_LON);
    Jobs.await("baseline read", () -> roundService.get().getInitialActivity() != null);
    Calendar today = Calendar.getInstance();
    watch.currentDay = SimulatedWatch.day(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
        today.get(Calendar.DAY_OF_MONTH), 1200, 900, 60, 15, 12, 2);

    watch.pressButton(2);
    Jobs.await("score asked", () -> watch.received(TLinkDefinedUUID.Characteristic.SCORE_CHARACTERISTIC).size() == 1);
    watch.sendScore(0, 4);
    watch.sendScore(2, ScoreHole.FWY_CENTER);
    Jobs.await("activity sent", () -> serverRound(stream.id).activity != null);
    assertEquals(1200, serverRound(stream.id).activity.steps);
  }

  /** On a par 3 the card takes no fairway, and says so. */
  @Test
  public void scorecardRefusesAFairwayOnAPar3() throws Exception {
    GPSRound round = startRound(null, false);
    round.findViewById(R.id.gpsapp_tab_bar_scorecard).performClick();
    ScorecardEditableActivity card = show(ScorecardEditableActivity.class,
        started(round, ScorecardEditableActivity.class));
    shadowMainLooper().idle();

    // Hole 5 is Pebble Beach's first par 3; fairway cells are image cells tagged by hole index.
    for (ImageView cell : all(card.findViewById(R.id.scorecard_view), ImageView.class)) {
      if (cell.hasOnClickListeners() && Integer.valueOf(4).equals(cell.getTag())) {
        cell.performClick();
      }
    }
    assertEquals("Fairway can be added only if Par is over 3.", ShadowToast.getTextOfLatestToast());
    assertFalse(ShadowAlertDialog.getLatestDialog() instanceof CustomAlertDialog);
  }

  /**
   * A tournament round ends in the round summary, with its tournament, even
   * without stat tracking.
   */
  @Test
  public void tournamentRoundEndsInTheSummary() throws Exception {
    prefs().edit().putBoolean("statTracking", false).apply();
    Tournament tournament = nearestTournament();
    GPSTournament round = start(GPSTournament.class, null, tournament, false);
    GPSApplicationMenuActivity menu = openMenu(round);
    menu.findViewById(R.id.gpsapp_menu_end_round).performClick();
    press(DialogInterface.BUTTON_POSITIVE);
    returnFromMenu(round, menu);

    Tournament passed = started(round, RoundSummaryActivity.class).getParcelableExtra("tournament");
    assertEquals(tournament.getId(), passed.getId());
  }

  /** A tournament round takes its tournament's push topic, and its end gives it up. */
  @Test
  public void tournamentRoundHasItsPushTopicUntilItEnds() throws Exception {
    Tournament tournament = nearestTournament();
    String topic = "/topics/tournament-" + tournament.getId();
    start(GPSTournament.class, null, tournament, false);
    ElleVoApplication application = (ElleVoApplication) app;
    Jobs.await("push token", () -> application.getGcmToken() != null);
    GcmPubSub push = GcmPubSub.getInstance(app);
    Jobs.await("tournament topic", () -> push.getTopics(application.getGcmToken()).contains(topic));

    roundService.destroy();
    roundService = null;
    Jobs.await("topic given up", () -> !push.getTopics(application.getGcmToken()).contains(topic));
  }

  /** GPSTournament: the tournament tab opens the tournament hub. */
  @Test
  public void tournamentTabOpensTheHub() throws Exception {
    GPSTournament round = start(GPSTournament.class, null, nearestTournament(), false);
    round.findViewById(R.id.gpsapp_tab_bar_tournament).performClick();
    started(round, TournamentHubActivity.class);
  }

  /**
   * After nine holes, End Round in the menu and Yes stop the round service and
   * open the round summary.
   */
  @Test
  public void endRoundFromTheMenuOpensTheSummary() throws Exception {
    GPSRound round = startRound(null, false);
    // Nine holes played, each scored as the phone's score entry stores it.
    for (int hole = 1; hole <= 9; hole++) {
      roundService.get().getScoreValues().getHole(hole).score = 4;
    }
    GPSApplicationMenuActivity menu = openMenu(round);
    menu.findViewById(R.id.gpsapp_menu_end_round).performClick();
    press(DialogInterface.BUTTON_POSITIVE);
    returnFromMenu(round, menu);

    assertTrue(round.isFinishing());
    started(round, RoundSummaryActivity.class);
    assertEquals(GPSApplicationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
  }

  /** Without stat tracking, a round with the watch ends in the activity summary. */
  @Test
  public void endRoundWithoutStatTrackingShowsTheActivitySummary() throws Exception {
    prefs().edit().putBoolean("statTracking", false).apply();
    GPSRound round = startRound(null, true);
    GPSApplicationMenuActivity menu = openMenu(round);
    menu.findViewById(R.id.gpsapp_menu_end_round).performClick();
    press(DialogInterface.BUTTON_POSITIVE);
    returnFromMenu(round, menu);

    assertTrue(round.isFinishing());
    started(round, PedometerActivitySummaryActivity.class);
  }

  /** Ending before nine holes warns; Continue deletes the streamed round and leaves. */
  @Test
  public void endingEarlyDeletesTheRound() throws Exception {
    Round stream = createRound();
    GPSRound round = startRound(stream, false);
    GPSApplicationMenuActivity menu = openMenu(round);
    menu.findViewById(R.id.gpsapp_menu_end_round).performClick();
    assertEquals("Attention", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
    press(DialogInterface.BUTTON_POSITIVE);
    returnFromMenu(round, menu);

    assertTrue(round.isFinishing());
    started(round, NearestCourseActivity.class);
    Jobs.await("round deleted", () -> !Jobs.event(RoundEvent.class,
        () -> RoundInteractor.getRound(stream.id, 0)).result.isSuccess());
  }

  /** Edit Scorecard in the warning opens the card instead of ending. */
  @Test
  public void endingEarlyCanGoToTheScorecard() throws Exception {
    GPSRound round = startRound(null, false);
    GPSApplicationMenuActivity menu = openMenu(round);
    menu.findViewById(R.id.gpsapp_menu_end_round).performClick();
    press(DialogInterface.BUTTON_NEGATIVE);
    returnFromMenu(round, menu);

    assertFalse(round.isFinishing());
    started(round, ScorecardEditableActivity.class);
  }

  /**
   * The round's notification opens the launcher, which finds the running round service
   * and reopens the round at the hole being played.
   */
  @Test
  public void notificationResumesTheRoundAtItsHole() throws Exception {
    GPSRound round = startRound(null, true);
    standAt(TEE_LAT, TEE_LON);
    round.findViewById(R.id.next_hole_button).performClick();
    Jobs.await("hole 2", () -> text(round, R.id.current_hole).equals("2"));

    Intent tap = shadowOf(shadowOf(roundService.get()).getLastForegroundNotification().contentIntent).getSavedIntent();
    assertEquals(NewLoginActivity.class.getName(), tap.getComponent().getClassName());
    ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
    running.service = new ComponentName(app, GPSApplicationService.class);
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
    NewLoginActivity launcher = show(NewLoginActivity.class, tap);

    Intent resumed = started(launcher, GPSRound.class);
    assertEquals(2, resumed.getIntExtra("startingHole", 0));
    assertEquals(course.getName(), resumed.getStringExtra("courseName"));
  }

  /** A round with the watch opens the stat tutorial, three rounds at most. */
  @Test
  public void statTutorialOpensAtRoundStartWithTheWatch() throws Exception {
    GPSRound round = startRound(null, true);
    started(round, StatTutorialActivity.class);
    assertEquals(1, prefs().getInt("stat_tracking_shown_times", 0));
  }

  /** After three showings the tutorial stays away. */
  @Test
  public void statTutorialNotAfterThreeShowings() throws Exception {
    prefs().edit().putInt("stat_tracking_shown_times", 3).apply();
    GPSRound round = startRound(null, true);
    for (Intent next; (next = shadowOf(round).getNextStartedActivity()) != null; ) {
      assertFalse(next.getComponent().getClassName().equals(StatTutorialActivity.class.getName()));
    }
  }

  private GPSRound startRound(Round round, boolean withWatch) throws Exception {
    return start(GPSRound.class, round, null, withWatch);
  }

  /**
   * Starts the round screen as NearestCourseActivity (GPSRound) or HoleSelectionActivity
   * (GPSTournament) does, with the services a phone would run.
   */
  private <T extends GPSApplicationBase> T start(Class<T> type, Round round, Tournament tournament,
      boolean withWatch) throws Exception {
    Jobs.logIn();
    course = Jobs.event(CourseDataEvent.class, () -> CourseInteractor.getCourseData(1, 0)).result.getBody();
    HolePerimeters perimeters = Jobs.event(CourseVectorDetailsEvent.class,
        () -> CourseInteractor.getHolePerimeters(course.getCourseId(), 0)).result.getBody().getHolePerimeters();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

    ble = Robolectric.buildService(BleAdapterService.class).create().get();
    Jobs.serve(BleAdapterService.class, ble.onBind(null));
    if (withWatch) {
      watch = new SimulatedWatch(app);
      Jobs.connect(ble, watch);
    }
    Intent gpsIntent = GPSService.getStartIntent(app, GPSService.MODE_FREQUENT_UPDATES);
    Jobs.serve(GPSService.class, Robolectric.buildService(GPSService.class, gpsIntent).create().get().onBind(gpsIntent));
    roundService = Robolectric.buildService(GPSApplicationService.class).create();
    Jobs.serve(GPSApplicationService.class, roundService.get().onBind(null));

    // As NearestCourseActivity.startGPSApplication starts the round.
    GPSApplicationService.playingWithoutTLink = !withWatch;
    Intent intent = new Intent(app, type);
    intent.putExtra("courseName", course.getName());
    intent.putExtra("courseId", course.getCourseId());
    intent.putExtra("courseNumHoles", course.getHoles().size());
    intent.putExtra("courseData", course);
    intent.putExtra("holePerimeters", perimeters);
    intent.putExtra("selectedTeeBox", course.getTees().get(0));
    intent.putExtra("startingHole", 1);
    if (round != null) {
      intent.putExtra("round", round);
    }
    if (tournament != null) {
      intent.putExtra("tournament", tournament);
    }
    ActivityController<T> controller = Robolectric.buildActivity(type, intent);
    screens.add(controller);
    controller.create();
    for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
      if (started.hasExtra("courseData")) {
        roundService.withIntent(started).startCommand(0, 1);
      }
    }
    return controller.start().postCreate(null).resume().visible().get();
  }

  /** A round on the server as the live-stream screen creates it. */
  private Round createRound() throws Exception {
    Jobs.logIn();
    CourseData pebble = Jobs.event(CourseDataEvent.class, () -> CourseInteractor.getCourseData(1, 0)).result.getBody();
    return Jobs.event(CreateUpdateRoundEvent.class, () -> RoundInteractor.createRound(pebble.id,
        pebble.getTees().get(0).colorValue, 0, 0, 1, false, null, null, false, 0)).result.getBody();
  }

  private static Round serverRound(int id) throws Exception {
    return Jobs.event(RoundEvent.class, () -> RoundInteractor.getRound(id, 0)).result.getBody();
  }

  /** Opens a screen with the intent the app started it with, as the system would. */
  private <A extends Activity> A show(Class<A> type, Intent intent) {
    ActivityController<A> controller = Robolectric.buildActivity(type, intent);
    screens.add(controller);
    return controller.setup().get();
  }

  /** Opens the menu the menu tab starts, as the system would. */
  private GPSApplicationMenuActivity openMenu(GPSApplicationBase round) {
    round.findViewById(R.id.gpsapp_tab_bar_menu).performClick();
    menuRequest = started(round, GPSApplicationMenuActivity.class);
    return show(GPSApplicationMenuActivity.class, menuRequest);
  }

  /** Hands the menu's result back to the round, as the system does when the menu finishes. */
  private void returnFromMenu(GPSApplicationBase round, GPSApplicationMenuActivity menu) {
    assertTrue(menu.isFinishing());
    shadowOf(round).receiveResult(menuRequest, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
  }

  /** The intent of the screen of the given class that the activity started; fails if none. */
  private static Intent started(Activity activity, Class<? extends Activity> screen) {
    for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
      if (next.getComponent().getClassName().equals(screen.getName())) {
        return next;
      }
    }
    throw new AssertionError(screen.getSimpleName() + " was not started");
  }

  /** The tournament being played at Pebble Beach today, as the welcome screen finds it. */
  private static Tournament nearestTournament() throws Exception {
    Jobs.logIn();
    return Jobs.event(NearestTournamentEvent.class,
        () -> TournamentInteractor.getNearestTournament(TEE_LAT, TEE_LON, 0)).tournament;
  }

  private static List<Double> pathLatitudes(long id) {
    Realm realm = Realm.getDefaultInstance();
    Paths paths = realm.where(Paths.class).equalTo("id", id).findFirst();
    List<Double> latitudes = new ArrayList<>();
    if (paths != null) {
      for (PathPoint point : paths.getLocations()) {
        latitudes.add(point.getLat());
      }
    }
    realm.close();
    return latitudes;
  }

  /** The first tappable cell of the scorecard: hole 1 of the score row. */
  private static View firstCell(View card) {
    for (TextView cell : all(card, TextView.class)) {
      if (cell.hasOnClickListeners() && Integer.valueOf(0).equals(cell.getTag())) {
        return cell;
      }
    }
    throw new AssertionError("no score cell");
  }

  private static <V extends View> V firstOf(View root, Class<V> type) {
    return all(root, type).get(0);
  }

  private static <V extends View> List<V> all(View root, Class<V> type) {
    List<V> found = new ArrayList<>();
    if (type.isInstance(root)) {
      found.add(type.cast(root));
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        found.addAll(all(((ViewGroup) root).getChildAt(i), type));
      }
    }
    return found;
  }

  /** Taps a button of the dialog on screen; the dialog hands the tap on through the main looper. */
  private static void press(int button) {
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
    shadowMainLooper().idle();
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private android.content.SharedPreferences prefs() {
    return PreferenceManager.getDefaultSharedPreferences(app);
  }

  private void standAt(double latitude, double longitude) {
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(latitude);
    fix.setLongitude(longitude);
    fix.setAccuracy(5);
    fix.setTime(System.currentTimeMillis());
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
  }
}
