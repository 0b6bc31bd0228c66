package com.ellevo.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellevo.R;
import com.ellevo.ui.activities.NewConfigureActivity;

/**
 * Opening page of the setup with the watch: says what the steps will set, and continues to the
 * first step, the yardage settings. The tabs stay closed here.
 */
public class NewConfigureIntroFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_configure_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.new_configure_intro_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContinue();
            }
        });
    }

    public void onContinue() {
        ((NewConfigureActivity) getActivity()).replaceFragment(new NewConfigureYardsFragment(), null, null);
    }

    /**
     * Like the other steps, the setup can't be left with back.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }
}
