/*
 * Lets the user either search for a device or continue without one. It sets the shared
 * GPSApplicationService.playingWithoutTLink flag to match, then replaces itself with the next
 * screen. Connecting passes the registration extra on to NewSearchDeviceActivity. Using without a
 * device goes to NewConfigureActivity in skip mode during registration, or to
 * NearestCourseActivity otherwise.
 */
package com.ellevo.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellevo.R;
import com.ellevo.services.GPSApplicationService;

public class NewConnectActivity extends BaseActivity {

    private boolean registration;

    public static Intent getStartIntent(Context context, boolean registration) {
        Intent intent = new Intent(context, NewConnectActivity.class);
        intent.putExtra("registration", registration);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_connect);

        ButterKnife.bind(this);

        // Defaults to false when the extra is missing, which sends use-without to
        // NearestCourseActivity.
        registration = getIntent().getBooleanExtra("registration", false);
    }

    @Override
    @OnClick(R.id.new_connect_back)
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.new_connect_connect)
    public void onConnect() {
        GPSApplicationService.playingWithoutTLink = false;
        startActivity(NewSearchDeviceActivity.getStartIntent(getApplicationContext(), registration));
        finish();
    }

    @OnClick(R.id.new_connect_use_without)
    public void onUseWithout() {
        GPSApplicationService.playingWithoutTLink = true;

        if (registration) {
            startActivity(NewConfigureActivity.getStartIntent(getApplicationContext(), true));
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), NearestCourseActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
