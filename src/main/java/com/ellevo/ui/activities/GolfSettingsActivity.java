/*
 * Lets the user change the yardage unit, the handicap and automatic hole advance. Each value is
 * kept in the default SharedPreferences, and the handicap is also sent through UserInteractor.
 * onCreate binds the views and handlers, then loads the saved values into them. Clicks on the unit
 * rows, the handicap row and the autohole row or switch update the screen and write the new value
 * straight away. A handicap is only saved after it passes the checks in onPickHandicap.
 */
package com.ellevo.ui.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.ellevo.R;
import com.ellevo.interactors.UserInteractor;
import com.ellevo.ui.dialogs.ValuePickerDialog;

public class GolfSettingsActivity extends BaseActivity {

    @BindView(R.id.golf_settings_imperial)
    public LinearLayout imperial;

    @BindView(R.id.golf_settings_metric)
    public LinearLayout metric;

    @BindView(R.id.golf_settings_handicap_value)
    public TextView handicapValue;

    @BindView(R.id.golf_settings_autohole_switch)
    public SwitchCompat autoholeSwitch;

    /**
     * This is whichever unit row, imperial or metric, is currently shown as selected.
     */
    private LinearLayout setting;
    private SharedPreferences prefs;

    /** Handles the value picked in the handicap dialog **/
    private ValuePickerDialog.OnPickListener onPickHandicap = new ValuePickerDialog.OnPickListener(){
        @Override
        public void onPick(String value){
            // A null or empty value shows the mandatory-field toast and saves nothing.
            if(value != null && !value.isEmpty()) {
                int handicap;
                try {
                    // Input that is not a whole number, such as "-" or "1.5", shows the error
                    // toast and returns before any save.
                    handicap = Integer.valueOf(value);
                } catch (NumberFormatException e) {
                    Toast.makeText(GolfSettingsActivity.this, R.string.error_handicap, Toast.LENGTH_LONG).show();
                    return;
                }
                // The range is -10 to 50 inclusive, so 50 is saved, 51 is rejected, and -10 is
                // still accepted.
                if(handicap >= -10 && handicap <= 50) {
                    // The whole number is stored as a float, and getHandicap rounds it back when
                    // reading.
                    prefs.edit().putFloat("handicap", handicap).apply();
                    UserInteractor.updateHandicap(handicap);
                    handicapValue.setText(String.valueOf(handicap));
                } else {
                    Toast.makeText(GolfSettingsActivity.this, R.string.error_handicap, Toast.LENGTH_LONG).show();
                }
            }
            else {
                String message = getString(R.string.error_mandatory_field, getString(R.string.golf_setting_handicap));
                Toast.makeText(GolfSettingsActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_golf_settings);
        ButterKnife.bind(this);

        // prefs must be set before the switch is checked below, because setChecked can call
        // onAutohole, which writes to prefs.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Unless the stored unit is exactly "yards", the metric row is selected. When no value is
        // stored it defaults to "yards", so imperial is selected.
        setting = prefs.getString("yardage_unit", "yards").equals("yards") ? imperial : metric;
        setting.setSelected(true);

        handicapValue.setText(String.valueOf(getHandicap()));

        // Auto-advance is on by default when nothing is stored.
        autoholeSwitch.setChecked(prefs.getBoolean("autohole_advance", true));
    }


    @OnCheckedChanged(R.id.golf_settings_autohole_switch)
        public void onAutohole(CompoundButton buttonView, boolean isChecked){
        prefs.edit().putBoolean("autohole_advance", isChecked).apply();
    }

    @OnClick(R.id.golf_settings_autohole)
    public void onClickAutohole(){
        // toggle fires the checked-change listener, so onAutohole saves the new state.
        autoholeSwitch.toggle();
    }

    @OnClick(R.id.golf_settings_back)
    @Override public void onBackPressed(){
        super.onBackPressed();
    }

    @OnClick({R.id.golf_settings_imperial, R.id.golf_settings_metric})
    public void onChangeYardageUnit(View view){
        // The previous row is deselected first, so only one unit row ever shows as selected.
        if(setting != null) setting.setSelected(false);
        setting = (LinearLayout)view;
        setting.setSelected(true);
        // The unit comes from comparing the row with the imperial field by reference: imperial
        // gives "yards", and any other row gives "meters".
        String yardageUnit = setting == imperial ? "yards" : "meters";
        prefs.edit().putString("yardage_unit", yardageUnit).apply();
    }


    @OnClick(R.id.golf_settings_handicap)
    public void onHandicap(){
        ValuePickerDialog stepsDialog = new ValuePickerDialog(this);
        // Concatenating with "" turns the int handicap into the string the dialog starts with.
        stepsDialog.setValue("" + getHandicap());
        stepsDialog.setTitle(R.string.golf_setting_handicap);
        stepsDialog.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
        // Three characters are enough for every accepted value, including "-10"; longer inputs
        // cannot be typed.
        stepsDialog.setMaxLength(3);
        stepsDialog.setOnPickListener(onPickHandicap);
        stepsDialog.show();
        addActiveDialog(stepsDialog);
    }

    private int getHandicap(){
        // A stored float is rounded to the nearest int, so 12.6 shows as 13, and a missing value
        // reads as 0.
        return Math.round(prefs.getFloat("handicap", 0));
    }
}
