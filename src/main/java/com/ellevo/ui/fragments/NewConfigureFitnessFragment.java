/*
 * Shows the fitness step of the setup flow, built around a two-button unit picker. A change on the
 * picker writes the inherited unit string, pushes it through updateTLinkUnit and redraws, and
 * updateDisplay maps unit back to the matching radio button. On view creation the fragment binds
 * its views, opens the activity's tabs, marks the fitness tab and only then attaches the picker
 * listener. Continue and skip both replace this step with the outro fragment.
 */
package com.ellevo.ui.fragments;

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
import com.ellevo.ui.activities.NewConfigureActivity;
import com.ellevo.ui.views.NewConfigurationPicker;

public class NewConfigureFitnessFragment extends BaseHealthSettingsFragment {

    @BindView(R.id.new_configure_fitness_unit)
    public NewConfigurationPicker unitPicker;

    /**
     * Button1 maps to imperial and button2 to metric; any other checked id, such as -1 when the
     * group is cleared, changes nothing.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            NewConfigurationPicker picker = (NewConfigurationPicker) group;
            if (picker.isButton1(checkedId)) {
                unit = "imperial";
                updateTLinkUnit();
                // updateDisplay checks a button, which can call back into this listener; the loop
                // stops because checking an already checked button reports no change.
                updateDisplay();
            } else if (picker.isButton2(checkedId)) {
                unit = "metric";
                updateTLinkUnit();
                updateDisplay();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_configure_fitness, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        NewConfigureActivity activity = (NewConfigureActivity) getActivity();
        activity.openTabs(true);
        activity.selectTab(NewConfigureActivity.TAB_FITNESS);
        // Attached last, after binding, so unitPicker is non-null when the listener is set.
        unitPicker.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    public boolean onBackPressed() {
        // Back handling returns whatever the activity reports from deviceIsSkipped.
        return ((NewConfigureActivity) getActivity()).deviceIsSkipped();
    }

    @Override
    public void updateDisplay() {
        super.updateDisplay();
        // A unit other than these two strings leaves the picker as it is, and a null unit would
        // make the string switch throw NullPointerException.
        switch (unit) {
            case "imperial":
                unitPicker.button1.setChecked(true);
                break;
            case "metric":
                unitPicker.button2.setChecked(true);
                break;
        }
    }

    @OnClick({R.id.new_configure_fitness_skip, R.id.new_configure_fitness_continue})
    public void onContinue() {
        // Fitness is followed by the outro step; both nulls are passed to replaceFragment, as in
        // the other setup steps.
        BaseFragment fragment = new NewConfigureOutroFragment();
        ((NewConfigureActivity) getActivity()).replaceFragment(fragment, null, null);
    }

    @Subscribe
    @Override
    public void onEvent(UpdateTLinkUserInfoEvent e) {
        super.onEvent(e);
    }

    @Subscribe
    @Override
    public void onEvent(UpdateTLinkUnitEvent e) {
        super.onEvent(e);
    }
}
