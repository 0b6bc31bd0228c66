/*
 * Final setup screen: it closes the activity's tabs and clears the tab selection. It moves on to
 * the nearest-course screen either when its button is tapped or three seconds after the fragment
 * starts. The delay is posted on a Handler in onStart and removed in onStop, so it can fire only
 * while the fragment is started. completePressed guards onSetupComplete, so a tap and the timer
 * together launch the next activity only once.
 */
package com.ellevo.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellevo.R;
import com.ellevo.ui.activities.NearestCourseActivity;
import com.ellevo.ui.activities.NewConfigureActivity;

public class NewConfigureOutroFragment extends BaseFragment {

    private boolean completePressed;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_configure_outro, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Created here because onStart posts to it, and onViewCreated runs before onStart.
        handler = new Handler();

        NewConfigureActivity activity = (NewConfigureActivity) getActivity();
        activity.closeTabs(true);
        activity.selectTab(-1);
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    private Handler handler;

    @Override
    public void onStart() {
        super.onStart();
        // The delay is 3000 ms; leaving and returning posts a fresh full three-second delay,
        // because onStop removed the pending one.
        handler.postDelayed(nextFragmentRunnable, 3000);
    }


    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(nextFragmentRunnable);
    }

    private Runnable nextFragmentRunnable = new Runnable() {
        @Override
        public void run() {
            onSetupComplete();
        }
    };

    @OnClick(R.id.new_configure_setup_complete)
    public void onSetupComplete() {

        // Nothing in this class resets the flag, so later taps or timer runs do nothing.
        if (!completePressed) {
            completePressed = true;
            Intent intent = new Intent(getActivity(), NearestCourseActivity.class);
            startActivity(intent);
            // Finishing the host activity ends the setup flow once the next activity has been
            // started.
            getActivity().finish();
        }
    }
}
