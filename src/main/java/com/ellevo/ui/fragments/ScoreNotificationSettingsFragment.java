/*
 * Score-notification settings screen built on BaseStatSettingsFragment. It inflates its own layout
 * and binds its views. After each change handled by the parent's hooks it calls
 * exportToSharedPrefs, so every edit is written out at once. The back button defers to the
 * activity's back handling.
 */
package com.ellevo.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellevo.R;

public class ScoreNotificationSettingsFragment extends BaseStatSettingsFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_score_notification_settings, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @OnClick(R.id.score_notification_settings_back)
    public void onBack(){
        getActivity().onBackPressed();
    }

    @Override
    protected void onChangeScoreNotificationValue() {
        super.onChangeScoreNotificationValue();

        exportToSharedPrefs();
    }

    @Override
    protected void onChangeScoreNotification() {
        super.onChangeScoreNotification();

        exportToSharedPrefs();
    }
}
