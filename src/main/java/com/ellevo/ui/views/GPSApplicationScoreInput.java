/*
 * A vertical score-entry panel for one golf hole that edits a bound ScoreHole in place and shows
 * the running plus/minus total from an optional ScoreValues. Until bindValues supplies a hole,
 * stepping and switch changes return without effect. Plus and minus taps go through onStepValue,
 * which maps the button to a counter index, computes and range-checks the new value, and writes it
 * to both the TextView and the hole. It then resets the hole's dependent flags and refreshes the
 * total. Horizontal swipes slide the panel off screen and notify a Delegate, while the IN
 * directions of animateTranslate slide it back into view.
 */
package com.ellevo.ui.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.ellevo.R;
import com.ellevo.api.vo.ScoreHole;
import com.ellevo.api.vo.ScoreValues;
import com.ellevo.util.OnSwipeTouchListener;
import com.ellevo.util.SimpleAnimatorListener;

public class GPSApplicationScoreInput extends LinearLayout {



    public static final int INPUT_STROKES = 0;
    public static final int INPUT_PUTTS = 1;
    public static final int INPUT_SAND_SHOTS = 2;
    public static final int INPUT_PENALTIES = 3;



    /**
     * IN directions run from off screen to translation 0, and OUT directions run from 0 to off
     * screen. LEFT and RIGHT name the direction of travel, so RIGHT_IN starts at minus the screen
     * width.
     */
    public enum Direction {
        LEFT_IN, LEFT_OUT, RIGHT_IN, RIGHT_OUT
    }



    @BindView(R.id.gpsapp_score_input_player_name) public TextView playerName;
    @BindView(R.id.gpsapp_score_input_score_index_title) public TextView scoreIndexTitle;
    @BindView(R.id.gpsapp_score_input_score_index) public TextView scoreIndex;
    @BindView(R.id.gpsapp_score_input_fwy_left) public ImageButton fairwayLeft;
    @BindView(R.id.gpsapp_score_input_fwy_center) public ImageButton fairwayCenter;
    @BindView(R.id.gpsapp_score_input_fwy_right) public ImageButton fairwayRight;
    @BindView(R.id.gpsapp_score_input_gir) public SwitchCompat gir;
    @BindView(R.id.gpsapp_score_input_fairways_separator) public View fairwaysSeparator;
    @BindView(R.id.gpsapp_score_input_fairways_container) public View fairwaysContainer;
    @BindView(R.id.gpsapp_score_input_sand_saves) public SwitchCompat sandSaves;
    @BindView(R.id.gpsapp_score_input_scrambling) public SwitchCompat scrambling;
    /**
     * The id order here defines each counter's index, matching the INPUT_ constants.
     */
    @BindViews({R.id.gpsapp_score_input_strokes, R.id.gpsapp_score_input_putts,
                R.id.gpsapp_score_input_sand_shots, R.id.gpsapp_score_input_penalties})
    public TextView[] values;



    /**
     * Either callback fires right after the matching OUT animation has been started, not after it
     * finishes.
     */
    public interface Delegate {
        void onSwipeRight();
        void onSwipeLeft();
    }



    private Delegate delegate;
    /**
     * This flag is true between the start and end callbacks of the animator created in
     * animateTranslate.
     */
    private boolean isAnimating;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private ScoreHole scoreHole;
    private ScoreValues scoreValues;
    /**
     * This is the highlighted fairway button, or null before any selection. selectFairway clears
     * the old highlight before setting a new one.
     */
    private ImageButton selectedFairway;



    public GPSApplicationScoreInput(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        // Opaque light grey, written as ARGB.
        setBackgroundColor(0xfff6f6f6);

        // The layout must be attached to this view before binding, because the binder finds every
        // id inside this view.
        LayoutInflater.from(context).inflate(R.layout.view_gps_application_score_input, this, true);
        ButterKnife.bind(this);

        setOnTouchListener(new OnSwipeTouchListener(getContext().getApplicationContext()) {
            @Override
            public void onSwipeRight() {
                // The view is hidden at the end of the OUT animation, so the delegate is told
                // while the panel is still sliding away.
                animateTranslate(Direction.RIGHT_OUT);
                if (delegate != null) {
                    delegate.onSwipeRight();
                }
            }

            @Override
            public void onSwipeLeft() {
                animateTranslate(Direction.LEFT_OUT);
                if (delegate != null) {
                    delegate.onSwipeLeft();
                }
            }
        });
    }



    @OnClick({R.id.gpsapp_score_input_strokes_plus, R.id.gpsapp_score_input_putts_plus,
            R.id.gpsapp_score_input_sand_shots_plus, R.id.gpsapp_score_input_penalties_plus}) public void onClickPlus(View v) {
        onStepValue(v, 1);
    }



    @OnClick({R.id.gpsapp_score_input_strokes_minus, R.id.gpsapp_score_input_putts_minus,
            R.id.gpsapp_score_input_sand_shots_minus, R.id.gpsapp_score_input_penalties_minus}) public void onClickMinus(View v) {
        onStepValue(v, -1);
    }



    /**
     * For example, on a par 4 hole with score 0, strokes plus gives 4 and strokes minus gives 3.
     * In every other case the displayed number is stepped, so putts showing 2 with minus gives 1.
     * A value outside its range is dropped silently, leaving both the view and the hole unchanged.
     */
    public void onStepValue(View v, int stepVal) {
        if (scoreHole == null) {
            return;
        }

        int index = getValueIndexByInput(v);
        int value = 0;

        // A hole without strokes yet starts from par (or one below par when stepping down)
        if (scoreHole.score == 0 && index == INPUT_STROKES) {
            if (stepVal > 0) {
                value = scoreHole.par;
            } else {
                value = scoreHole.par - 1;
            }
        } else {
            // The current value is read from the TextView, not the hole, so the displayed text is
            // what gets stepped.
            value = getValueByIndex(index) + stepVal;
        }

        // For example, strokes at 10 plus gives 11, which validateValue rejects, so nothing
        // changes.
        if (validateValue(index, value)) {
            values[index].setText(String.valueOf(value));
            updateBoundValue(index, value);

            // Each reset runs before its setChecked. A changed switch state then calls
            // onSwitchValue, which writes that same value back into the hole.
            if (index == INPUT_STROKES || index == INPUT_PUTTS) {
                scoreHole.resetGir();
                gir.setChecked(scoreHole.isGir());
                scoreHole.resetScrambling();
                scrambling.setChecked(scoreHole.isScrambling());
            }

            // Sand saves are reset when putts or sand shots change.
            if (index == INPUT_PUTTS || index == INPUT_SAND_SHOTS) {
                scoreHole.resetSandSaves();
                sandSaves.setChecked(scoreHole.isSandSaves());
            }

            // Stats are recalculated after the hole is updated, so the shown total includes this
            // change.
            if (scoreValues != null) {
                scoreValues.recalculateStats();
                updateScoreIndex();
            }
        }
    }



    /**
     * Runs on user toggles and whenever code calls setChecked with a changed state, such as in
     * bindValues or onStepValue. It writes the flag straight into the hole, overriding any reset
     * value.
     */
    @OnCheckedChanged({R.id.gpsapp_score_input_gir, R.id.gpsapp_score_input_sand_saves,
            R.id.gpsapp_score_input_scrambling}) public void onSwitchValue(CompoundButton switchComponent, boolean val) {
        if (scoreHole == null) {
            return;
        }

        // An unknown id leaves the hole unchanged, but totals are still recalculated below.
        switch (switchComponent.getId()) {
            case R.id.gpsapp_score_input_gir:
                scoreHole.gir = val;
                break;

            case R.id.gpsapp_score_input_sand_saves:
                scoreHole.sandSaves = val;
                break;

            case R.id.gpsapp_score_input_scrambling:
                scoreHole.scrambling = val;
                break;
        }

        if (scoreValues != null) {
            scoreValues.recalculateStats();
            updateScoreIndex();
        }
    }



    /**
     * Expects a bound hole. On par 3 holes the choice is refused with a toast, and bindValues also
     * hides these buttons for par 3.
     */
    @OnClick({R.id.gpsapp_score_input_fwy_left, R.id.gpsapp_score_input_fwy_center, R.id.gpsapp_score_input_fwy_right}) public void onSelectFairway(View v) {
        if (scoreHole.par == 3) {
            Toast.makeText(getContext(), "Fairway can be added only if Par is over 3", Toast.LENGTH_LONG).show();
        } else {
            scoreHole.fwy = selectFairway(v);
        }
    }



    /**
     * Tapping the already selected button deselects and then reselects it, so it stays selected.
     * The return value comes from comparing the selected button's identity with the three fairway
     * fields.
     */
    public byte selectFairway(View v) {
        if (selectedFairway != null) {
            selectedFairway.setSelected(false);
        }

        if (v != null) {
            selectedFairway = (ImageButton) v;
            selectedFairway.setSelected(true);
        }

        if (selectedFairway != null) {
            if (selectedFairway == fairwayLeft) {
                return ScoreHole.FWY_LEFT;
            }

            if (selectedFairway == fairwayCenter) {
                return ScoreHole.FWY_CENTER;
            }

            if (selectedFairway == fairwayRight) {
                return ScoreHole.FWY_RIGHT;
            }
        }

        return ScoreHole.FWY_NONE;
    }



    /**
     * Maps a stored fairway byte back to a button highlight. A byte matching no case leaves the
     * highlight unchanged.
     */
    public void setFairway(byte fairway) {
        switch (fairway) {
            case ScoreHole.FWY_NONE: {
                selectFairway(null);
            } break;

            case ScoreHole.FWY_LEFT: {
                selectFairway(fairwayLeft);
            } break;

            case ScoreHole.FWY_CENTER: {
                selectFairway(fairwayCenter);
            } break;

            case ScoreHole.FWY_RIGHT: {
                selectFairway(fairwayRight);
            } break;
        }
    }



    /**
     * Returns -1 for any id that is not one of the eight plus or minus buttons.
     */
    public int getValueIndexByInput(View v) {
        int index = -1;

        switch (v.getId()) {
            case R.id.gpsapp_score_input_strokes_plus:
            case R.id.gpsapp_score_input_strokes_minus:
                index = INPUT_STROKES;
                break;

            case R.id.gpsapp_score_input_putts_plus:
            case R.id.gpsapp_score_input_putts_minus:
                index = INPUT_PUTTS;
                break;

            case R.id.gpsapp_score_input_sand_shots_plus:
            case R.id.gpsapp_score_input_sand_shots_minus:
                index = INPUT_SAND_SHOTS;
                break;

            case R.id.gpsapp_score_input_penalties_plus:
            case R.id.gpsapp_score_input_penalties_minus:
                index = INPUT_PENALTIES;
                break;
        }

        return index;
    }



    /**
     * Integer.valueOf throws NumberFormatException if the text is not a plain integer.
     */
    private int getValueByIndex(int index) {
        return Integer.valueOf(values[index].getText().toString());
    }



    /**
     * Allowed ranges are strokes 1–10, putts 0–5, and sand shots and penalties 0–10. Any other
     * index, such as -1, fails.
     */
    public boolean validateValue(int input, int val) {
        boolean validates = true;

        switch (input) {
            case INPUT_STROKES:
                if (val < 1 || val > 10) {
                    validates = false;
                }
                break;

            case INPUT_PUTTS:
                if (val < 0 || val > 5) {
                    validates = false;
                }
                break;

            case INPUT_SAND_SHOTS:
                if (val < 0 || val > 10) {
                    validates = false;
                }
                break;

            case INPUT_PENALTIES:
                if (val < 0 || val > 10) {
                    validates = false;
                }
                break;

            default:
                validates = false;
                break;
        }

        return validates;
    }



    /**
     * Does nothing without a bound hole, and ignores an unknown index.
     */
    public void updateBoundValue(int input, int val) {
        if (scoreHole == null) {
            return;
        }

        switch (input) {
            case INPUT_STROKES:
                scoreHole.score = val;
                break;

            case INPUT_PUTTS:
                scoreHole.putts = val;
                break;

            case INPUT_SAND_SHOTS:
                scoreHole.sandShots = val;
                break;

            case INPUT_PENALTIES:
                scoreHole.penalties = val;
                break;
        }
    }



    public boolean isAnimating() {
        return isAnimating;
    }



    /**
     * The label is refreshed at once, so this works whether it is called before or after
     * bindValues.
     */
    public void bindScoreValues(ScoreValues scoreValues) {
        this.scoreValues = scoreValues;
        updateScoreIndex();
    }



    /**
     * scoreHole is assigned first, so any switch state changed below passes through onSwitchValue
     * and is written back into the hole's flags.
     */
    public void bindValues(ScoreHole scoreHole) {
        this.scoreHole = scoreHole;
        this.values[INPUT_STROKES].setText(String.valueOf(scoreHole.score));
        this.values[INPUT_PUTTS].setText(String.valueOf(scoreHole.putts));
        this.values[INPUT_SAND_SHOTS].setText(String.valueOf(scoreHole.getSandShots()));
        this.values[INPUT_PENALTIES].setText(String.valueOf(scoreHole.getPenalties()));
        setFairway(scoreHole.fwy);
        // Par 3 hides the fairway controls, matching the par-3 refusal in onSelectFairway.
        this.fairwaysContainer.setVisibility(scoreHole.par == 3 ? View.GONE : View.VISIBLE);
        this.fairwaysSeparator.setVisibility(scoreHole.par == 3 ? View.GONE : View.VISIBLE);
        // GIR stays off while no strokes are recorded.
        this.gir.setChecked(scoreHole.score > 0 && scoreHole.isGir());
        this.sandSaves.setChecked(scoreHole.isSandSaves());
        this.scrambling.setChecked(scoreHole.isScrambling());
        updateScoreIndex();
    }



    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }



    public void setPlayerName(String title) {
        this.playerName.setText(title);
    }



    /**
     * A total of 0 shows "E", 3 shows "+3" and -2 shows "-2". Without a ScoreValues the label is
     * left as is.
     */
    public void updateScoreIndex() {
        if (scoreValues != null) {
            if (scoreValues.plusMinusTotal == 0) {
                this.scoreIndex.setText("E");
            } else {
                this.scoreIndex.setText((scoreValues.plusMinusTotal > 0 ? "+" : "") + scoreValues.plusMinusTotal);
            }
        }
    }



    /**
     * The animation spans the full screen width over 250 ms. For example, with a width of 1080,
     * LEFT_OUT runs translationX from 0 to -1080.
     */
    public void animateTranslate(final Direction direction) {
        final int sw = getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator animator = null;

        switch (direction) {
            case RIGHT_IN:
                animator = ObjectAnimator.ofFloat(this, "translationX", -sw, 0);
                break;

            case RIGHT_OUT:
                animator = ObjectAnimator.ofFloat(this, "translationX", 0, sw);
                break;

            case LEFT_IN:
                animator = ObjectAnimator.ofFloat(this, "translationX", sw, 0);
                break;

            case LEFT_OUT:
                animator = ObjectAnimator.ofFloat(this, "translationX", 0, -sw);
                break;
        }

        // Every enum constant is handled above, so a non-null direction always yields an animator.
        assert animator != null;
        animator.setDuration(250);
        animator.setInterpolator(interpolator);
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;

                // An IN view is made visible at the start so it can be seen sliding in.
                if (direction == Direction.RIGHT_IN || direction == Direction.LEFT_IN) {
                    setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;

                // After an OUT slide the view is hidden and its offset reset, so showing it again
                // places it at its layout position.
                if (direction == Direction.RIGHT_OUT || direction == Direction.LEFT_OUT) {
                    setVisibility(View.GONE);
                    setTranslationX(0);
                }
            }
        });
        animator.start();
    }
}
