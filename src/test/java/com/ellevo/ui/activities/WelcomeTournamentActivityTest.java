package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.api.vo.ScoreValues;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.User;
import com.ellevo.events.NearestTournamentEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.TournamentInteractor;
import com.ellevo.ui.dialogs.ValuePickerDialog;
import com.ellevo.util.UserHelper;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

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
 * The welcome screen of the tournament at Pebble Beach, as the app offers it to
 * the user standing there.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTournamentActivityTest {

    private static final double LAT = 36.5686;
    private static final double LON = -121.9496;

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        Jobs.startBackend();
    }

    /** Screens stay on the app's bus until destroyed, and would answer the next test's events. */
    @After
    public void closeScreens() {
        Jobs.close(screens);
    }

    /** The screen names the tournament, and cancel goes back. */
    @Test
    public void cancelGoesBack() throws Exception {
        Jobs.logIn();
        WelcomeTournamentActivity welcome = open(offer());

        assertEquals("Monterey Peninsula Open",
                ((TextView) welcome.findViewById(R.id.welcome_tournament_name)).getText().toString());
        welcome.findViewById(R.id.welcome_tournament_cancel).performClick();
        assertTrue(welcome.isFinishing());
    }

    /** Joining as a spectator opens the tournament's live page. */
    @Test
    public void spectatorOpensTheLivePage() throws Exception {
        Jobs.logIn();
        NearestTournamentEvent offer = offer();
        WelcomeTournamentActivity welcome = open(offer);

        join(welcome, 0);

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(offer.tournament.getUrl(), next.getStringExtra("url"));
        assertTrue(welcome.isFinishing());
    }

    /**
     * A new player with no birth date or handicap joins: both are asked for and stored,
     * then a tee and a hole are picked, the tournament round is created and its screen is next.
     */
    @Test
    public void newPlayerJoinsAndStartsATournamentRound() throws Exception {
        Jobs.register("joiner", "golfer123", new GregorianCalendar(1985, 0, 1).getTime(), "male", null, "Wes", "Joiner");
        NearestTournamentEvent offer = offer();
        assertNull(offer.round);
        WelcomeTournamentActivity welcome = open(offer);

        join(welcome, 1);
        DatePickerDialog birthDate = (DatePickerDialog) ShadowDialog.getLatestDialog();
        birthDate.updateDate(1990, 5, 15);
        birthDate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        ValuePickerDialog handicap = (ValuePickerDialog) ShadowDialog.getLatestDialog();
        handicap.getValuePicker().setText("12");
        handicap.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        Intent teeIntent = nextStarted(welcome);

        User stored = BaseInteractor.api.getOwnDetails(UserHelper.getBearer()).execute().body();
        assertEquals(12, stored.getHandicap().intValue());
        assertEquals(TeeBoxSelectionActivity.class.getName(), teeIntent.getComponent().getClassName());
        TeeBoxSelectionActivity tees = start(TeeBoxSelectionActivity.class, teeIntent);
        tapFirstRow((ListView) tees.findViewById(R.id.tee_box_list));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        Intent holeIntent = shadowOf(tees).getNextStartedActivity();
        HoleSelectionActivity holes = start(HoleSelectionActivity.class, holeIntent);
        tapFirstRow((ListView) holes.findViewById(R.id.hole_selection_list));
        Intent play = nextStarted(holes);

        assertEquals(GPSTournament.class.getName(), play.getComponent().getClassName());
        Round round = play.getParcelableExtra("round");
        assertEquals(offer.tournament.getId(), BaseInteractor.api.getRound(round.getId()).execute().body().getTournamentId());
        assertEquals(1, play.getIntExtra("startingHole", 0));
    }

    /** A handicap outside -10..50 is refused and not stored. */
    @Test
    public void handicapOutOfRangeIsRefused() throws Exception {
        WelcomeTournamentActivity welcome = joinWithHandicap("60");

        assertEquals(welcome.getString(R.string.error_handicap), ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(welcome).contains("handicap"));
    }

    /** Confirming the handicap picker left empty is refused the same way. */
    @Test
    public void emptyHandicapIsRefused() throws Exception {
        WelcomeTournamentActivity welcome = joinWithHandicap("");

        assertEquals(welcome.getString(R.string.error_handicap), ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(welcome).contains("handicap"));
    }

    /** A player with a round in the tournament goes straight back into it, at the hole after the last one scored. */
    @Test
    public void playerWithARoundResumesIt() throws Exception {
        Jobs.logIn();
        NearestTournamentEvent offer = offer();
        WelcomeTournamentActivity welcome = open(offer);
        PreferenceManager.getDefaultSharedPreferences(welcome).edit()
                .putString("user_dob", "12-04-1988").putFloat("handicap", 8).apply();

        join(welcome, 1);
        Intent play = nextStarted(welcome);

        assertEquals(GPSTournament.class.getName(), play.getComponent().getClassName());
        assertEquals(offer.round.getId(), ((Round) play.getParcelableExtra("round")).getId());
        ScoreValues scores = play.getParcelableExtra("scoreValues");
        // Hole 1 as Jamie played it this morning; he scored holes 1-9, so hole 10 is next.
        assertEquals(4, scores.getHole(1).score);
        assertEquals(9, scores.getNumPlayedHoles());
        assertEquals(10, play.getIntExtra("startingHole", 0));
        assertTrue(welcome.isFinishing());
    }

    /**
     * The tournament the app finds for the logged-in user at Pebble Beach, which
     * it posts on the bus of started screens.
     */
    private static NearestTournamentEvent offer() throws Exception {
        return Jobs.event(NearestTournamentEvent.class, () -> TournamentInteractor.getNearestTournament(LAT, LON, 0));
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        screens.add(controller);
        return controller.setup().get();
    }

    private WelcomeTournamentActivity open(NearestTournamentEvent offer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeTournamentActivity.class);
        intent.putExtra("tournament", offer.tournament);
        if (offer.round != null) {
            intent.putExtra("round", offer.round);
        }
        return start(WelcomeTournamentActivity.class, intent);
    }

    /** Taps Join and picks a mode: 0 spectator, 1 player. */
    /** Logs in, joins the offered tournament as a player and confirms the handicap picker with value. */
    private WelcomeTournamentActivity joinWithHandicap(String value) throws Exception {
        Jobs.logIn();
        WelcomeTournamentActivity welcome = open(offer());
        PreferenceManager.getDefaultSharedPreferences(welcome).edit().putString("user_dob", "12-04-1988").apply();
        join(welcome, 1);
        ValuePickerDialog handicap = (ValuePickerDialog) ShadowDialog.getLatestDialog();
        handicap.getValuePicker().setText(value);
        handicap.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        return welcome;
    }

    private static void join(WelcomeTournamentActivity welcome, int mode) {
        welcome.findViewById(R.id.welcome_tournament_join).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, mode, mode);
    }

    private static void tapFirstRow(ListView list) {
        list.performItemClick(null, 0, list.getAdapter().getItemId(0));
    }

    private static Intent nextStarted(Activity activity) throws Exception {
        Jobs.await("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
