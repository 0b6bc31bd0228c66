/*
 * Shows a round's scorecard as a grid of rows (length, handicap, par, score, plus/minus, fairway,
 * GIR, putts) with In, Out and Total summary columns. When the screen is editable, dialogs let the
 * user change a hole's score, putts or fairway. onCreate takes the ScoreValues from saved state or
 * the launching intent, then posts loadValues, which calls setScorecardValues(false) to add every
 * row and keep handles to the five rows that can change. Each edit writes into the shared
 * ScoreValues hole and sends it through save. finishEditing then recalculates stats, redraws those
 * rows with setScorecardValues(true), pushes the values to the bound GPS service and sets the
 * activity result. Subclasses override isEditable and loadValues to turn editing and service
 * binding off and to change how values arrive.
 */
package com.ellevo.ui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.ellevo.R;
import com.ellevo.api.vo.ScoreHole;
import com.ellevo.api.vo.ScoreValues;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.interactors.RoundInteractor;
import com.ellevo.services.GPSApplicationService;
import com.ellevo.ui.dialogs.CustomAlertDialog;
import com.ellevo.ui.views.ExtendedNumberPicker;
import com.ellevo.ui.views.FairwaySelectView;
import com.ellevo.ui.views.ScorecardView;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class ScorecardActivity extends BaseActivity {

    /**
     * Optional header views; when either is missing from the layout, setScorecardValues puts the
     * score and thru summary into the toolbar title instead.
     */
    private TextView score;
    private TextView thru;

    /**
     * Row handles returned when the rows are first added; setScorecardValues(true) passes them
     * back to ScorecardView to refresh those rows in place, so they stay null until the first
     * non-update call.
     */
    private TableRow puttsRow;
    private TableRow girRow;
    private TableRow fairwayRow;
    private TableRow plusMinusRow;
    private TableRow scoreRow;

    /**
     * Shared by all instances to format percentages with exactly one fractional digit and US
     * separators, e.g. 66.66 becomes 66.7 and 50 becomes 50.0; the static block sets those digit
     * limits once when the class loads.
     */
    protected static NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);

    static {
        numberFormat.setMinimumIntegerDigits(1);
        numberFormat.setMinimumFractionDigits(1);
        numberFormat.setMaximumFractionDigits(1);
    }

    private ProgressBar progress;

    private ScorecardView scorecardView;

    protected Toolbar toolbar;

    /**
     * scoreValues is the single mutable model: edit dialogs change its holes in place, and every
     * redraw reads its totals. round is only needed by save; when it is null, edits are kept
     * locally and not sent.
     */
    protected ScoreValues scoreValues;
    protected Round round;
    protected boolean isTournament;
    protected String teeName;
    protected int teeColor;

    /**
     * bindService decides whether onStart and onStop bind the GPS service; it defaults to true
     * when the intent lacks the extra and survives recreation through saved state.
     * gpsApplicationService is null until the connection delivers the binder and again after
     * disconnection, so each use checks for null.
     */
    protected boolean bindService;
    protected GPSApplicationService gpsApplicationService;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The binder is cast to the service's LocalBinder, so the cast fails for any binder
            // that is not that in-process type.
            gpsApplicationService = ((GPSApplicationService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            gpsApplicationService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scorecard);
        // Saved state wins over the intent, so edits made before recreation are not replaced by
        // the values the screen was launched with; stats are recalculated right after
        // unparcelling, before anything reads the totals.
        if(savedInstanceState != null) {
            bindService = savedInstanceState.getBoolean("bindService");
            teeName = savedInstanceState.getString("teeName");
            teeColor = savedInstanceState.getInt("teeColor");
            scoreValues = savedInstanceState.getParcelable("scoreValues");
            if (scoreValues != null) {
                scoreValues.recalculateStats();
            }
        } else {
            bindService = getIntent().getBooleanExtra("bindService", true);
            teeName = getIntent().getStringExtra("teeName");
            teeColor = getIntent().getIntExtra("teeColor", 0x0);
            scoreValues = getIntent().getParcelableExtra("scoreValues");
            if (scoreValues != null) {
                scoreValues.recalculateStats();
            }
        }
        // round and isTournament are not saved in onSaveInstanceState; they are always re-read
        // from the intent, which the system keeps across recreation.
        round = getIntent().getParcelableExtra("round");
        isTournament = getIntent().getBooleanExtra("isTournament", false);
        toolbar = (Toolbar) findViewById(R.id.scorecard_toolbar);
        toolbar.setTitle(getIntent().getStringExtra("courseName"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        score = (TextView) findViewById(R.id.scorecard_score);
        thru = (TextView) findViewById(R.id.scorecard_thru);
        progress = (ProgressBar) findViewById(R.id.scorecard_progress);
        scorecardView = (ScorecardView) findViewById(R.id.scorecard_view);
        // Click listeners are attached only for editable screens, so a subclass returning false
        // from isEditable shows the grid without edit dialogs.
        if (isEditable()) {
            scorecardView.setOnClickScoreListener(onClickScore);
            scorecardView.setOnClickPuttsListener(onClickPutts);
            scorecardView.setOnClickFwyListener(onClickFwy);
        }
        // loadValues is posted to the scorecard view's queue rather than called here, so it runs
        // after onCreate has returned, including a subclass's own onCreate body; the read-only
        // subclass relies on this to set roundId before its loadValues uses it.
        scorecardView.post(new Runnable() {
            @Override
            public void run() {
                loadValues();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Row handles and view references are not saved; onCreate finds the views again and
        // loadValues re-adds the rows.
        outState.putParcelable("scoreValues", scoreValues);
        outState.putString("teeName", teeName);
        outState.putInt("teeColor", teeColor);
        outState.putBoolean("bindService", bindService);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The bind condition mirrors the one in onStop, so each bind has a matching unbind as long
        // as isEditable and bindService give the same answer in both calls.
        if (isEditable() && bindService) {
            Intent intent = new Intent(this, GPSApplicationService.class);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinds whatever onStart bound, whether or not the connection has delivered the service
        // yet. Any exception thrown by unbinding is ignored.
        if (isEditable() && bindService) {
            try {
                this.unbindService(serviceConnection);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Subclasses override this to turn editing off; it gates the click listeners in onCreate and
     * the service binding in onStart and onStop.
     */
    public boolean isEditable() {
        return true;
    }

    /**
     * Hook called once after the view is ready; the default builds the grid from scoreValues at
     * once, while a subclass may fetch values first and call this later.
     */
    protected void loadValues() {
        setScorecardValues(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retValue;

        // The toolbar's up arrow behaves like the back button; any other item is left to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
        }

        return retValue;
    }


    /**
     * Builds per-hole string, icon and background arrays plus In, Out and Total summary triples
     * from scoreValues. It then either adds all eight rows (update false) or refreshes only the
     * five score-dependent rows through the stored row handles (update true). update true needs an
     * earlier false call, because the handles are null until then. Last, it writes the total
     * score, its plus/minus and the thru value to the header views or, when they are absent, to
     * the toolbar title.
     */
    public void setScorecardValues(boolean update) {

        // The arrays are sized by getNumHoles but filled from the holes list, so the list must
        // have no more entries than this count; array slots beyond the list's size stay null or 0.
        int numHoles = scoreValues.getNumHoles();

        scorecardView.setTeeName(teeName);
        scorecardView.setNumHoles(numHoles);

        // Length.
        String[] lengthColumnData = new String[numHoles];
        String[] lengthTotalData = new String[] {
                String.valueOf(scoreValues.lengthIn),
                String.valueOf(scoreValues.lengthOut),
                String.valueOf(scoreValues.lengthTotal)
        };

        // Hcp.
        String[] hcpColumnData = new String[numHoles];
        String[] hcpTotalData = new String[] {
                String.valueOf(scoreValues.hcpIn),
                String.valueOf(scoreValues.hcpOut),
                String.valueOf(scoreValues.hcpTotal)
        };

        // Par.
        String[] parColumnData = new String[numHoles];
        String[] parTotalData = new String[] {
                String.valueOf(scoreValues.parIn),
                String.valueOf(scoreValues.parOut),
                String.valueOf(scoreValues.parTotal)
        };

        // Score.
        String[] scoreColumnData = new String[numHoles];
        String[] scoreTotalData = new String[] {
                String.valueOf(scoreValues.scoreIn),
                String.valueOf(scoreValues.scoreOut),
                String.valueOf(scoreValues.scoreTotal)
        };

        // Bg resources for score.
        int[] scoreColumnBgRes = new int[numHoles];

        // Score +/-.
        String[] scoreColumnData_plusMinus = new String[numHoles];
        String[] scoreTotalData_plusMinus = new String[] {
                getPlusMinusString(scoreValues.plusMinusIn),
                getPlusMinusString(scoreValues.plusMinusOut),
                getPlusMinusString(scoreValues.plusMinusTotal)
        };

        // FWY.
        int[] fairwayColumnData = new int[numHoles];
        String[] fairwayTotalData = new String[] {
                getPercentString(scoreValues.fwyPercentIn),
                getPercentString(scoreValues.fwyPercentOut),
                getPercentString(scoreValues.fwyPercentTotal)
        };

        // GIR.
        int[] girColumnData = new int[numHoles];
        String[] girTotalData = new String[] {
                getPercentString(scoreValues.girPercentIn),
                getPercentString(scoreValues.girPercentOut),
                getPercentString(scoreValues.girPercentTotal)
        };

        // Putts.
        String[] puttsColumnData = new String[numHoles];
        String[] puttsTotalData = new String[] {
                String.valueOf(scoreValues.puttsIn),
                String.valueOf(scoreValues.puttsOut),
                String.valueOf(scoreValues.puttsTotal)
        };

        List<ScoreHole> scoreHoles = scoreValues.getHoles();
        ScoreHole scoreHole;
        for (int i = 0; i < scoreHoles.size(); i ++) {

            scoreHole = scoreHoles.get(i);
            lengthColumnData[i] = String.valueOf(scoreHole.length);
            hcpColumnData[i] = String.valueOf(scoreHole.hcp);
            parColumnData[i] = String.valueOf(scoreHole.par);
            // A hole counts as played only when its score is above 0. Unplayed holes get blank
            // text, the default background and no GIR icon (0 is not a valid drawable id), but
            // they still show any fairway value already set.
            if (scoreHole.score > 0) {
                // Score.
                scoreColumnData[i] = String.valueOf(scoreHole.score);
                scoreColumnBgRes[i] = getScoreBackgroundRes(scoreHole.getScoreIndex());
                // +/-.
                scoreColumnData_plusMinus[i] = getPlusMinusString(scoreHole.plusMinus);
                // Fairway.
                fairwayColumnData[i] = getFairwayIcon(scoreHole.fwy);
                // GIR.
                girColumnData[i] = getGirIcon(scoreHole.isGir());
                // Putts.
                puttsColumnData[i] = String.valueOf(scoreHole.putts);
            } else {
                puttsColumnData[i] = "";
                scoreColumnData_plusMinus[i] = "";
                scoreColumnData[i] = "";
                scoreColumnBgRes[i] = R.drawable.scorecard_selector_default;
                fairwayColumnData[i] = getFairwayIcon(scoreHole.fwy);
                girColumnData[i] = 0;
                puttsColumnData[i] = "";
            }
        }

        // Length, handicap and par do not change after the first build, so only the score,
        // plus/minus, fairway, GIR and putts rows are refreshed.
        if (update) {
            scorecardView.updateTextColumnsWithBackgrounds(scoreRow, scoreColumnData,
                scoreTotalData, scoreColumnBgRes);
            scorecardView.updateTextColumns(plusMinusRow, scoreColumnData_plusMinus, scoreTotalData_plusMinus);
            scorecardView.updateImageColumns(fairwayRow, fairwayColumnData, fairwayTotalData);
            scorecardView.updateImageColumns(girRow, girColumnData, girTotalData);
            scorecardView.updateTextColumns(puttsRow, puttsColumnData, puttsTotalData);
        } else {
            // The order of these add calls sets the row order on screen. Only the length row gets
            // the tee color, and the handles of the last five rows are kept for later updates.
            scorecardView.addTextColumns(lengthColumnData,
                                         lengthTotalData,
                                         teeColor,
                                         null);
            scorecardView.addTextColumns(hcpColumnData,
                                         hcpTotalData,
                                         null);
            scorecardView.addTextColumns(parColumnData,
                                         parTotalData,
                                         null);
            scoreRow = scorecardView.addTextColumnsWithBackgrounds(
                    scoreColumnData,
                    scoreTotalData,
                    scoreColumnBgRes,
                    ScorecardView.RowType.SCORE);
            plusMinusRow = scorecardView.addTextColumns(
                    scoreColumnData_plusMinus,
                    scoreTotalData_plusMinus,
                    null);
            fairwayRow = scorecardView.addImageColumns(
                    fairwayColumnData,
                    fairwayTotalData,
                    ScorecardView.RowType.FWY);
            girRow = scorecardView.addImageColumns(
                    girColumnData,
                    girTotalData,
                    null);
            puttsRow = scorecardView.addTextColumns(
                    puttsColumnData,
                    puttsTotalData,
                    ScorecardView.RowType.PUTTS);
        }

        String courseName, scoreTotalText, plusMinusTotalText;

        scoreTotalText = String.valueOf(scoreValues.scoreTotal);
        plusMinusTotalText = getPlusMinusString(scoreValues.plusMinusTotal);
        String thruValue;

        // Tournament rounds show F once played holes equal the hole count, e.g. 18 of 18 gives F
        // and 12 of 18 gives 12; other rounds always show the number of played holes.
        if (isTournament) {
            if (scoreValues.getNumPlayedHoles() == scoreValues.getNumHoles()) {
                thruValue = "F";
            } else {
                thruValue = String.valueOf(scoreValues.getNumPlayedHoles());
            }
        } else {
            thruValue = String.valueOf(scoreValues.getNumPlayedHoles());
        }

        // Layouts without the header views fall back to the toolbar title, e.g. the course name
        // followed by · Score: 85(+13) · Thru: F.
        if (score == null || thru == null) {
            courseName = getIntent().getStringExtra("courseName");
            toolbar.setTitle(String.format("%s · Score: %s(%s) · Thru: %s", courseName,
                    scoreTotalText, plusMinusTotalText, thruValue));
        } else {
            score.setText(String.format("%s(%s)", scoreTotalText, plusMinusTotalText));
            thru.setText(thruValue);
        }
    }

    /**
     * Maps a hole's score index to a background selector: -2 eagle, -1 birdie, 0 par, 1 bogey, 2
     * double bogey; any other index, such as -3 or 3, falls back to the default selector.
     */
    public int getScoreBackgroundRes(int scoreIndex) {
        int res;
        switch (scoreIndex) {
            case -2:
                res = R.drawable.scorecard_selector_eagle;
                break;
            case -1:
                res = R.drawable.scorecard_selector_birdie;
                break;
            case 0:
                res = R.drawable.scorecard_selector_par;
                break;
            case 1:
                res = R.drawable.scorecard_selector_bogey;
                break;
            case 2:
                res = R.drawable.scorecard_selector_2bogey;
                break;
            default:
                res = R.drawable.scorecard_selector_default;
                break;
        }
        return res;
    }

    /**
     * Returns the left, center or right fairway icon for the matching ScoreHole constant, and 0
     * for any other value, meaning no icon is given.
     */
    public int getFairwayIcon(byte value) {
        int res;
        switch (value) {
            case ScoreHole.FWY_LEFT:
                res = R.drawable.ic_fwy_left;
                break;
            case ScoreHole.FWY_CENTER:
                res = R.drawable.ic_fwy_center;
                break;
            case ScoreHole.FWY_RIGHT:
                res = R.drawable.ic_fwy_right;
                break;
            default:
                res = 0x0;
                break;
        }
        return res;
    }

    public int getGirIcon(boolean gir) {
        return gir ? R.drawable.ic_gir : 0x0;
    }

    /**
     * Prefixes a plus sign only for positive values: 3 becomes +3, 0 stays 0, and -2 keeps its own
     * minus sign as -2.
     */
    public String getPlusMinusString(int value) {
        String retStr = String.valueOf(value);
        if (value > 0) {
            retStr = "+" + retStr;
        }
        return retStr;
    }

    /**
     * Formats with the shared one-decimal format and appends a percent sign, e.g. 33.333 gives
     * 33.3%.
     */
    public String getPercentString(float value) {
        return numberFormat.format(value) + "%";
    }

    /**
     * Wraps a picker bounded to [min, max] and preset to value in a FrameLayout with side padding.
     * The save handlers find the picker as the container's first child, so nothing may be added
     * before it.
     */
    public View getNumberPicker(int min, int max, int value) {
        FrameLayout container = new FrameLayout(this);

        // Converts 32dp to pixels, e.g. 64 px at density 2.0; the int cast drops any fractional
        // part.
        int px = (int) (32 * getResources().getDisplayMetrics().density);
        container.setPadding(px, 0, px, 0);

        NumberPicker numberPicker = new ExtendedNumberPicker(this);

        numberPicker.setMinValue(min);
        numberPicker.setMaxValue(max);
        numberPicker.setValue(value);
        // Blocking descendant focus stops the picker's inner text field from taking focus, so the
        // value is changed by scrolling rather than typing.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        container.addView(numberPicker);

        return container;
    }

    /**
     * Each handler reads a hole index from the tapped view's tag plus one, e.g. a tag of 0 reads
     * scoreValues.holes.get(1); the tag must be an Integer or the cast fails.
     */
    private View.OnClickListener onClickScore = new View.OnClickListener() {
        @Override
        public void onClick (View v){

            // Show editing dialog.
            int holeIndex = (Integer) v.getTag() + 1;
            // The hole object itself is captured and changed in place by Save, so the new value is
            // already inside scoreValues when finishEditing recalculates.
            final ScoreHole editingHole = scoreValues.holes.get(holeIndex);
            CustomAlertDialog dialog = new CustomAlertDialog(ScorecardActivity.this);
            dialog.setTitle(getString(R.string.scorecard_score_edit,
                    String.valueOf(editingHole.hole)));
            // Score choices run from 1 to 10, starting at the hole's current score.
            final View view = getNumberPicker(1, 10, editingHole.score);
            dialog.setView(view);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.button_cancel),
                    (DialogInterface.OnClickListener) null);
            // Only Save changes data: it writes the picked value into the hole, sends the hole
            // through save, then finishEditing refreshes stats, rows, service and result. Cancel
            // has no listener.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.button_save),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick (DialogInterface dialogInterface,int i){
                            NumberPicker numberPicker = (NumberPicker) ((FrameLayout) view).getChildAt(0);
                            editingHole.score = numberPicker.getValue();
                            save(editingHole);
                            finishEditing();
                        }
                    }
            );
            dialog.show();
        }
    };

    private View.OnClickListener onClickPutts = new View.OnClickListener() {
        @Override
        public void onClick (View v) {
            int holeIndex = (Integer) v.getTag() + 1;
            final ScoreHole editingHole = scoreValues.holes.get(holeIndex);
            CustomAlertDialog dialog = new CustomAlertDialog(ScorecardActivity.this);
            dialog.setTitle(getString(R.string.scorecard_putts_edit,
                    String.valueOf(editingHole.hole)));
            // Putts can be set from 0 to 5.
            final View view = getNumberPicker(0, 5, editingHole.putts);
            dialog.setView(view);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.button_cancel),
                    (DialogInterface.OnClickListener) null);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.button_save),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick (DialogInterface dialogInterface,int i){
                            NumberPicker numberPicker = (NumberPicker) ((FrameLayout) view).getChildAt(0);
                            editingHole.putts = numberPicker.getValue();
                            save(editingHole);
                            finishEditing();
                        }
                    }
            );
            dialog.show();
        }
    };

    private View.OnClickListener onClickFwy = new View.OnClickListener() {
        @Override
        public void onClick (View v) {
            int holeIndex = (Integer) v.getTag() + 1;
            final ScoreHole editingHole = scoreValues.holes.get(holeIndex);
            // Holes with par 3 or less get a toast instead of a dialog, so fairway data is only
            // entered for holes with par above 3.
            if (editingHole.par <= 3) {
                String toastMsg = "Fairway can be added only if Par is over 3.";
                Toast.makeText(ScorecardActivity.this, toastMsg, Toast.LENGTH_SHORT).show();
            } else {
                CustomAlertDialog dialog = new CustomAlertDialog(ScorecardActivity.this);
                dialog.setTitle(getString(R.string.scorecard_fwy_edit,
                        String.valueOf(editingHole.hole)));
                FairwaySelectView fwySelect = new FairwaySelectView(ScorecardActivity.this);
                fwySelect.setSelectedValue(editingHole.fwy);
                // Tapping a fairway option both closes the dialog and saves, so this dialog has no
                // Save button; the chosen value comes from the tapped option's tag, which must be
                // a Byte.
                fwySelect.setOnClickFwyValueListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                editingHole.fwy = (Byte) v.getTag();
                                save(editingHole);
                                finishEditing();
                            }
                        }
                );
                dialog.setView(fwySelect);
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.button_cancel),
                        (DialogInterface.OnClickListener) null);
                dialog.show();
            }
        }
    };

    /**
     * Runs after a hole has been changed. Stats are recalculated before the redraw because
     * setScorecardValues reads the totals from scoreValues. The service only gets the new values
     * while it is bound. A result carrying the whole ScoreValues is set only when the screen was
     * started for a result.
     */
    public void finishEditing() {
        scoreValues.recalculateStats();
        setScorecardValues(true);
        if (gpsApplicationService != null) {
            gpsApplicationService.setScoreValues(scoreValues);
        }
        if (getCallingActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("scoreValues", scoreValues);
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * Sends just the edited hole for the current round; with no round, the edit stays local and
     * reaches the caller or service only through finishEditing.
     */
    public void save(ScoreHole scoreHole) {
        if (round != null) {
            RoundInteractor.putResult(round.id, scoreHole, scoreHole.shouldIncludeExtras());
        }
    }

    /**
     * Shows either the spinner or the scorecard, never both.
     */
    protected void displayProgress(boolean display) {
        progress.setVisibility(display ? View.VISIBLE : View.GONE);
        scorecardView.setVisibility(display ? View.GONE : View.VISIBLE);
    }
}
