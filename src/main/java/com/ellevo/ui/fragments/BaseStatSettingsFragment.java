/*
 * Settings screen for score notifications: a two-button picker turns notifications on or off, and
 * three switches choose how often they come. The switches act as one exclusive choice, and the
 * rows holding them are shown only while the picker's first button is checked. Default
 * SharedPreferences are opened in onViewCreated, loaded into the views in onStart and written back
 * in onStop. Subclasses react to changes through the two empty hook methods at the end.
 */
package com.ellevo.ui.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.ellevo.R;
import com.ellevo.ui.views.NewConfigurationPicker;

public class BaseStatSettingsFragment extends BaseFragment {
    @BindView(R.id.new_configure_score_notifications)
    public NewConfigurationPicker scoreNotifications;
    @BindView(R.id.new_configure_switch_every_hole)
    public SwitchCompat everyHole;
    @BindView(R.id.new_configure_switch_every_9_holes)
    public SwitchCompat every9Holes;
    @BindView(R.id.new_configure_switch_end_of_round)
    public SwitchCompat endOfRound;
    @BindView(R.id.new_configure_score_notification_value)
    public LinearLayout scoreNotificationValues;
    protected SharedPreferences prefs;
    /**
     * Tracks the one switch now checked, so the next selection can uncheck it; null until a switch
     * is first checked.
     */
    private SwitchCompat selectedOption;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());

        // Listeners are registered here, before onStart runs importFromSharedPrefs, so the checks
        // made during import go through the same visibility and exclusivity logic.
        scoreNotifications.setOnCheckedChangeListener(onChangeScoreNotification);
        everyHole.setOnCheckedChangeListener(onChangeScoreNotificationValue);
        every9Holes.setOnCheckedChangeListener(onChangeScoreNotificationValue);
        endOfRound.setOnCheckedChangeListener(onChangeScoreNotificationValue);
    }

    @Override
    public void onStart() {
        super.onStart();

        importFromSharedPrefs();
    }

    @Override
    public void onStop() {
        super.onStop();

        exportToSharedPrefs();
    }

    private RadioGroup.OnCheckedChangeListener onChangeScoreNotification = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Button 1 means notifications are on, so only then are the frequency rows visible.
            boolean visible = ((NewConfigurationPicker) group).isButton1(checkedId);
            scoreNotificationValues.setVisibility(visible ? View.VISIBLE : View.GONE);

            onChangeScoreNotification();
        }
    };

    private CompoundButton.OnCheckedChangeListener onChangeScoreNotificationValue = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only checking reacts: the setChecked(false) call below fires this listener again
            // with false, which is ignored, so no recursion occurs.
            if (isChecked) {
                // Example: with everyHole selected, checking endOfRound unchecks everyHole, sets
                // selectedOption to endOfRound and calls the hook once.
                if (selectedOption != null)
                    selectedOption.setChecked(false);

                selectedOption = (SwitchCompat) buttonView;

                onChangeScoreNotificationValue();
            }
        }
    };

    // Consumes touches on the currently selected switch so it can't be turned off directly.
    @OnTouch({R.id.new_configure_switch_every_hole,
            R.id.new_configure_switch_every_9_holes,
            R.id.new_configure_switch_end_of_round})
    public boolean onTouchSwitch(View v, MotionEvent event) {
        // Other switches return false, so their touches go through and switch them on as usual.
        return selectedOption == v;
    }

    /**
     * The switch must be the second child (index 1) of each row; checking it goes through the
     * exclusivity listener.
     */
    @OnClick({R.id.new_configure_stats_every_hole,
            R.id.new_configure_stats_every_9_holes,
            R.id.new_configure_stats_end_of_round})
    public void selectScoreNotifsOption(LinearLayout container) {
        ((SwitchCompat) container.getChildAt(1)).setChecked(true);
    }

    protected void importFromSharedPrefs() {
        // Keys and values must match exportToSharedPrefs exactly; with no stored value,
        // notifications default to on.
        if (prefs.getBoolean("scoreNotificaion", true)) {
            scoreNotifications.button1.setChecked(true);
        } else {
            scoreNotifications.button2.setChecked(true);
        }

        // Any unknown stored value falls back to "Every Hole"; for example, "Every Round" checks
        // everyHole.
        String scoreNotification = prefs.getString("score_notificationlist", "Every Hole");
        if (!scoreNotification.equals("Every Hole") &&
                !scoreNotification.equals("9 Holes") &&
                !scoreNotification.equals("18 Holes")) {
            scoreNotification = "Every Hole";
        }
        if (scoreNotification.equals("Every Hole")) {
            everyHole.setChecked(true);
        } else if (scoreNotification.equals("9 Holes")) {
            every9Holes.setChecked(true);
        } else if (scoreNotification.equals("18 Holes")) {
            endOfRound.setChecked(true);
        }
    }

    protected void exportToSharedPrefs() {
        if (scoreNotifications.button1.isChecked()) {
            prefs.edit().putBoolean("scoreNotificaion", true).apply();
        } else {
            prefs.edit().putBoolean("scoreNotificaion", false).apply();
        }

        // When checking switches, endOfRound is tested first, then every9Holes; if neither is
        // checked, "Every Hole" is saved.
        if (endOfRound.isChecked()) {
            prefs.edit().putString("score_notificationlist", "18 Holes").apply();
        } else if (every9Holes.isChecked()) {
            prefs.edit().putString("score_notificationlist", "9 Holes").apply();
        } else {
            prefs.edit().putString("score_notificationlist", "Every Hole").apply();
        }
    }

    /**
     * Empty hook run after the picker changes, once visibility is updated; subclasses override it.
     */
    protected void onChangeScoreNotification() {

    }

    /**
     * Empty hook run only when a switch becomes the new selection, not when one is unchecked.
     */
    protected void onChangeScoreNotificationValue() {

    }
}
