/*
 * Stat-tracking step of the setup flow: a two-button picker backed by the boolean statTracking
 * preference, with continue moving on to the fitness step. Views are bound in onCreateView, and
 * once the view exists the tabs are opened and the stats tab is selected. The parent's import and
 * export hooks are overridden to handle this preference after the parent's own.
 */
package com.ellevo.ui.fragments;

import android.os.Bundle;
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

public class NewConfigureStatsFragment extends BaseStatSettingsFragment {
    @BindView(R.id.new_configure_stat_tracking)
    public NewConfigurationPicker statTracking;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_configure_stats, container, false);
        // Binding happens in onCreateView, so statTracking is already set before
        // super.onViewCreated runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((NewConfigureActivity)getActivity()).openTabs(true);
        ((NewConfigureActivity)getActivity()).selectTab(NewConfigureActivity.TAB_STATS);
    }

    @Override
    protected void importFromSharedPrefs() {
        super.importFromSharedPrefs();
        // A missing key defaults to true, so tracking starts on (button1) until the user turns it
        // off.
        if (prefs.getBoolean("statTracking", true)) {
            statTracking.button1.setChecked(true);
        } else {
            statTracking.button2.setChecked(true);
        }
    }

    @Override
    protected void exportToSharedPrefs() {
        super.exportToSharedPrefs();
        // Anything but button1 being checked, including no selection, stores false.
        if (statTracking.button1.isChecked()) {
            prefs.edit().putBoolean("statTracking", true).apply();
        } else {
            prefs.edit().putBoolean("statTracking", false).apply();
        }
    }

    @OnClick(R.id.new_configure_stats_continue)
    public void onContinue(){
        // Step order across these fragments: yards leads to stats, stats to fitness, fitness to
        // outro.
        BaseFragment fragment = new NewConfigureFitnessFragment();
        ((NewConfigureActivity)getActivity()).replaceFragment(fragment, null, null);
    }


}
