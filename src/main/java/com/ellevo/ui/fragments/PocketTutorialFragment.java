/*
 * Tutorial page whose whole view is a click target: a tap anywhere replaces it with
 * StatTutorialStatScreensFragment through the host StatTutorialActivity. The page therefore works
 * only inside that activity, because the cast fails anywhere else.
 */
package com.ellevo.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellevo.R;
import com.ellevo.ui.activities.StatTutorialActivity;

public class PocketTutorialFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pocket_tutorial, container, false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseFragment fragment = new StatTutorialStatScreensFragment();
                ((StatTutorialActivity)getActivity()).replaceFragment(fragment, null, null);
            }
        });

        return view;
    }
}
