/*
 * Settings hub screen. onCreate inflates the layout, binds views and click handlers through
 * ButterKnife, marks the settings tab as selected and binds to BleAdapterService; onDestroy
 * releases that binding. Each row click starts another settings activity, and the back row
 * delegates to the normal back behaviour.
 */
package com.ellevo.ui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellevo.R;
import com.ellevo.services.BleAdapterService;
import com.ellevo.ui.views.MainTabBar;

public class SettingsActivity extends BaseActivity {
    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected.
     */
    private BleAdapterService bleAdapterService;

    @BindView(R.id.settings_main_tab_bar)
    public MainTabBar tabBar;

    private ServiceConnection bleAdapterServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast assumes the binder is the LocalBinder that BleAdapterService hands out.
            bleAdapterService = ((BleAdapterService.LocalBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bleAdapterService = null;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding must follow setContentView, because the views it looks up exist only after
        // inflation; tabBar is null until then.
        ButterKnife.bind(this);

        tabBar.setSelectedTab(MainTabBar.Tab.SETTINGS);

        Intent bleAdapterServiceIntent = new Intent(this, BleAdapterService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running. This same connection
        // object is the one passed to unbindService in onDestroy.
        bindService(bleAdapterServiceIntent, bleAdapterServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // onCreate always binds, so unbinding is attempted whether or not the service has
        // connected. The catch absorbs an unbind that the system rejects.
        try {
            unbindService(bleAdapterServiceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves both as the system back handler and as the back row's click target, so the hardware
     * key and the on-screen button act alike.
     */
    @Override
    @OnClick(R.id.settings_back)
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.settings_golf)
    public void onGolfSettings(View view) {
        startActivity(new Intent(this, GolfSettingsActivity.class));
    }

    @OnClick(R.id.settings_health)
    public void onHealthSettings(View view) {
        startActivity(new Intent(this, HealthSettingsActivity.class));
    }

    @OnClick(R.id.settings_device_info)
    public void onDeviceInfo() {
        startActivity(DeviceSettingsActivity.getStartIntent(this, false));
    }


    @OnClick(R.id.settings_user_account)
    public void onUserAccount() {
        startActivity(new Intent(this, UserAccountActivity.class));
    }
}
