/*
 * Shows the last screen of the stat tutorial. It inflates its layout and installs its toolbar as
 * the host activity's action bar with an up arrow. Its continue button reports completion to
 * StatTutorialActivity and then closes that activity.
 */
package com.ellevo.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ellevo.R;
import com.ellevo.ui.activities.BaseActivity;
import com.ellevo.ui.activities.StatTutorialActivity;

public class StatTutorialSelectingValuesFragment extends BaseFragment {
    private Toolbar toolbar;
    private FrameLayout continueButton;

    public StatTutorialSelectingValuesFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selecting_values, container, false);

        toolbar = (Toolbar) view.findViewById(R.id.selecting_values_toolbar);
        toolbar.setTitle(R.string.stat_tutorial_selecting_values);
        // The host must be a BaseActivity, or this cast throws a ClassCastException.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        continueButton = (FrameLayout) view.findViewById(R.id.selecting_values_continue);
        continueButton.setOnClickListener(onContinue);

        return view;
    }

    /**
     * Field initializers run during construction, so this listener is already set when
     * onCreateView attaches it.
     */
    private View.OnClickListener onContinue = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((StatTutorialActivity) getActivity()).onFinish();
            getActivity().finish();
        }
    };

}
