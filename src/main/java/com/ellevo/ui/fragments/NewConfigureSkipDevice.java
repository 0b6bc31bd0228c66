/*
 * Settings screen that lets the user pick yards or meters, keeps the inherited unit string in step
 * with that choice, and persists it. importFromSharedPreferences reads yardage_unit, checks the
 * matching button and sets unit. exportToSharedPreferences writes both yardage_unit and user_unit,
 * based only on whether button1 is checked. Continue starts the nearest-course activity and
 * finishes the current one, and the Otto handlers delegate to the parent.
 */
package com.ellevo.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.events.UpdateTLinkUnitEvent;
import com.ellevo.events.UpdateTLinkUserInfoEvent;
import com.ellevo.ui.activities.NearestCourseActivity;
import com.ellevo.ui.activities.NewConfigureActivity;
import com.ellevo.ui.views.NewConfigurationPicker;

public class NewConfigureSkipDevice extends BaseHealthSettingsFragment {

    @BindView(R.id.new_configure_yardage_unit)
    public NewConfigurationPicker yardageUnit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_configure_skip_device, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Sets the title instead of opening or selecting tabs as the other setup steps do.
        yardageUnit.setOnCheckedChangeListener(onChangeYardageUnit);
        ((NewConfigureActivity) getActivity()).setTitle(getString(R.string.settings_settings));
    }

    private RadioGroup.OnCheckedChangeListener onChangeYardageUnit = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Compares against the button ids directly; a checked id of -1 matches neither button,
            // so unit stays as it was but updateDisplay still runs.
            if (checkedId == yardageUnit.button1.getId()) {
                unit = "imperial";
            } else if (checkedId == yardageUnit.button2.getId()) {
                unit = "metric";
            }
            // Only redraws here; unlike the fitness picker, the new unit is not pushed through
            // updateTLinkUnit.
            updateDisplay();
        }
    };

    @Override
    public void importFromSharedPreferences() {
        super.importFromSharedPreferences();
        // Any stored value other than meters selects button1 and imperial; a missing key defaults
        // to yards and takes that branch.
        if (prefs.getString("yardage_unit", "yards").equals("meters")) {
            // Checking the button may fire onChangeYardageUnit, but the explicit assignment that
            // follows keeps unit correct even if the listener is not yet attached.
            yardageUnit.button2.setChecked(true);
            unit = "metric";
        } else {
            yardageUnit.button1.setChecked(true);
            unit = "imperial";
        }
    }

    @Override
    public void exportToSharedPreferences() {
        super.exportToSharedPreferences();
        // Anything other than button1 being checked, including no selection, is saved as meters
        // and metric.
        if (yardageUnit.button1.isChecked()) {
            // Both keys are written in one edit, so yardage_unit and user_unit always agree (yards
            // with imperial, meters with metric).
            prefs.edit().putString("yardage_unit", "yards").putString("user_unit", "imperial").apply();
        } else {
            prefs.edit().putString("yardage_unit", "meters").putString("user_unit", "metric").apply();
        }
    }

    @OnClick(R.id.new_configure_fitness_continue)
    public void onContinue() {
        Intent intent = new Intent(getActivity(), NearestCourseActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @Subscribe
    @Override
    public void onEvent(UpdateTLinkUserInfoEvent e){
        super.onEvent(e);
    }

    @Subscribe
    @Override
    public void onEvent(UpdateTLinkUnitEvent e){
        super.onEvent(e);
    }
}
