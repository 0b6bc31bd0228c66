/*
 * Yardage and hazards step of the setup flow, backed by two entries in the app's default
 * SharedPreferences. The views and prefs are set in onViewCreated. onStart loads the stored values
 * into the pickers, and onStop writes the picker states back, so any change is saved whenever the
 * fragment stops. Continue moves on to the stats step.
 */
package com.ellevo.ui.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellevo.R;
import com.ellevo.ui.activities.NewConfigureActivity;
import com.ellevo.ui.views.NewConfigurationPicker;

public class NewConfigureYardsFragment extends BaseFragment {
    private SharedPreferences prefs;


    @BindView(R.id.new_configure_yardage_unit)
    public NewConfigurationPicker yardageUnit;

    @BindView(R.id.new_configure_hazards)
    public NewConfigurationPicker hazards;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_configure_yards, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Set here because onStart, which runs later, reads prefs; the application context is used
        // to look up the preferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        ((NewConfigureActivity) getActivity()).openTabs(true);
        ((NewConfigureActivity) getActivity()).selectTab(NewConfigureActivity.TAB_YARDS);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the pickers are refreshed from storage each time the fragment is
        // started again.
        importFromSharedPreferences();
    }

    @Override
    public void onStop() {
        super.onStop();
        exportToSharedPreferences();
    }

    public void importFromSharedPreferences() {

        // Only the exact string meters selects button2; a missing key defaults to yards and
        // selects button1.
        if (prefs.getString("yardage_unit", "yards").equals("meters")) {
            yardageUnit.button2.setChecked(true);
        } else {
            yardageUnit.button1.setChecked(true);
        }

        // Hazards default to shown (button1) when the key is absent.
        if (prefs.getBoolean("show_hazards", true)) {
            hazards.button1.setChecked(true);
        } else {
            hazards.button2.setChecked(true);
        }
    }

    public void exportToSharedPreferences() {
        // Each key is written through its own edit; if neither button is checked, the else
        // branches store meters and false.
        if (yardageUnit.button1.isChecked()) {
            prefs.edit().putString("yardage_unit", "yards").apply();
        } else {
            prefs.edit().putString("yardage_unit", "meters").apply();
        }

        if (hazards.button1.isChecked()) {
            prefs.edit().putBoolean("show_hazards", true).apply();
        } else {
            prefs.edit().putBoolean("show_hazards", false).apply();
        }
    }

    @OnClick(R.id.new_configure_yards_continue)
    public void onContinue() {
        BaseFragment fragment = new NewConfigureStatsFragment();
        ((NewConfigureActivity) getActivity()).replaceFragment(fragment, null, null);
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

}
