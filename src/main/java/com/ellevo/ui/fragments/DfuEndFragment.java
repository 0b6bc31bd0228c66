package com.ellevo.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellevo.R;
import com.ellevo.ui.activities.SoftwareUpdateActivity;

/**
 * Shown once the firmware is on the watch. Continue makes SoftwareUpdateActivity restart
 * Bluetooth and reconnect the watch, after which it opens the next screen; the button then gives
 * way to a spinner.
 */
public class DfuEndFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dfu_end, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.dfu_end_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                view.findViewById(R.id.dfu_end_progress).setVisibility(View.VISIBLE);
                ((SoftwareUpdateActivity) getActivity()).proceed();
            }
        });
    }
}
