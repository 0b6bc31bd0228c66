/*
 * Drives the More tab: links to an external shop page and a support mail address, a sign-out
 * confirmation, and a tournament lookup. The lookup is a chain. A tap asks for service access,
 * onPermissionsGranted shows a spinner and requests a location, and onLocation asks
 * TournamentInteractor for the nearest tournament. The result comes back as a
 * NearestTournamentEvent on the bus, which this activity is registered to only between onStart and
 * onStop. A bound BleAdapterService, when available, tells the handler whether a device is
 * connected before WelcomeTournamentActivity opens.
 */
package com.ellevo.ui.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.events.NearestTournamentEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.TournamentInteractor;
import com.ellevo.services.BleAdapterService;
import com.ellevo.services.GPSApplicationService;
import com.ellevo.ui.dialogs.CustomAlertDialog;
import com.ellevo.ui.views.MainTabBar;
import com.ellevo.util.SafeBusProvider;

public class MoreActivity extends RequestPermissionsActivity {

    /**
     * Request tag passed to getNearestTournament and compared in onEvent, so responses that other
     * screens requested on the same bus are ignored here.
     */
    private static final int TYPE_MORE = 621952;

    /**
     * Request code for WelcomeTournamentActivity, checked in onActivityResult before the result
     * code is looked at.
     */
    private static final int WELCOME_TOURNAMENT_REQUEST = 18392;

    /**
     * Set on connect and cleared on disconnect. It stays null until the asynchronous bind
     * completes, so every reader must null-check it.
     */
    private BleAdapterService bleAdapterService;

    /**
     * True when bindService succeeded in onCreate, so onDestroy knows to unbind.
     */
    private boolean bleAdapterServiceBound;

    @BindView(R.id.more_main_tab_bar)
    public MainTabBar tabBar;

    /**
     * Created once in onCreate and reused for every lookup. Both onPause and the event handler
     * dismiss it.
     */
    private ProgressDialog progressDialog;

    private ServiceConnection bleAdapterServiceConnection = new ServiceConnection() {

        // Called when the connection with the BleAdapterService is established
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            // The cast assumes the service hands back its LocalBinder. Any other binder type would
            // throw ClassCastException here.
            bleAdapterService = ((BleAdapterService.LocalBinder) rawBinder).getService();
        }

        // Called when the connection with the BleAdapterService disconnected unexpectedly
        public void onServiceDisconnected(ComponentName classname) {
            bleAdapterService = null;
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        // Must follow setContentView, because binding searches the inflated layout for the tab bar
        // and the click targets.
        ButterKnife.bind(this);

        tabBar.setSelectedTab(MainTabBar.Tab.MORE);
        progressDialog = new ProgressDialog(this);

        Intent bleAdapterServiceIntent = new Intent(this, BleAdapterService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. This boolean result, not the
        // later connection callback, decides whether onDestroy unbinds.
        bleAdapterServiceBound = bindService(bleAdapterServiceIntent, bleAdapterServiceConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unbinds whenever the bind succeeded, connected or not. The try keeps a failing unbind
        // from breaking teardown.
        if (bleAdapterServiceBound) {
            bleAdapterServiceBound = false;
            try {
                unbindService(bleAdapterServiceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case WELCOME_TOURNAMENT_REQUEST:
                // Only this result code from the tournament screen closes this activity as well.
                // Any other result returns the user here.
                if (resultCode == 15500) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides a spinner left by an unfinished lookup when the screen leaves the foreground.
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop. NearestTournamentEvent reaches this screen only
        // while it is started, so a response arriving after onStop is not handled here.
        SafeBusProvider.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SafeBusProvider.unregister(this);
    }

    @OnClick(R.id.more_shop_tlink)
    public void onShopTLink(View v) {
        try {
            // The try catches a failure to start the view intent, such as no installed app
            // handling the link, so the tap does nothing instead of crashing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.more_tournaments)
    public void onTournaments(View v) {
        // Starts the access flow, which continues in onPermissionsGranted.
        requestServiceAccess();
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();

        showProgressLoader("Checking available tournaments...");
        // The spinner stays up until onEvent receives the tagged response or onPause hides it.
        requestLocation();
    }

    @Override
    protected void onLocation(double latitude, double longitude) {
        super.onLocation(latitude, longitude);
        // The response is posted on the bus rather than returned; onEvent picks it up by its
        // TYPE_MORE tag.
        TournamentInteractor.getNearestTournament(latitude, longitude, TYPE_MORE);
    }

    @Subscribe
    public void onEvent(NearestTournamentEvent event) {
        if (event.type == TYPE_MORE) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            // There are three outcomes. Success opens the tournament screen, a 404 code shows a
            // no-tournament toast, and any other failure goes to BaseInteractor.tryHandleErrors.
            if (event.result.isSuccess()) {
                // Sets the shared static flag to true when the service is not bound yet or reports
                // no connected device, and to false only when a device is connected.
                if (bleAdapterService != null && bleAdapterService.getConnectedDevice() != null)
                    GPSApplicationService.playingWithoutTLink = false;
                else GPSApplicationService.playingWithoutTLink = true;

                Intent intent = new Intent(MoreActivity.this, WelcomeTournamentActivity.class);
                intent.putExtra("tournament", event.tournament);
                // The round extra is added only when the response carries one.
                if (event.round != null)
                    intent.putExtra("round", event.round);
                // These latitude and longitude values are inherited fields, not the onLocation
                // parameters.
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                startActivityForResult(intent, WELCOME_TOURNAMENT_REQUEST);
            } else if (event.result.getCode() == 404)
                Toast.makeText(MoreActivity.this, R.string.more_no_tournament_found, Toast.LENGTH_LONG).show();
            else BaseInteractor.tryHandleErrors(MoreActivity.this, event.result);
        }
    }

    /**
     * Configures the shared dialog as an indeterminate spinner that a touch outside cannot close,
     * then shows it.
     */
    private void showProgressLoader(String message) {
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @OnClick(R.id.more_help)
    public void onHelp(View v) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@vendor.example")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.more_sign_out)
    public void onSignOut(View v) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setTitle("Logout");
        dialogBuilder.setMessage("Are you sure you want to sign out?");
        // Yes logs out through the application, reinitialises via NewLoginActivity.initApp, and
        // replaces this screen with NewLoginActivity. No only cancels the dialog.
        dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                getElleVoApplication().logout();
                NewLoginActivity.initApp(getApplicationContext(), true);
                finish();
                startActivity(new Intent(MoreActivity.this, NewLoginActivity.class));
            }
        });

        dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = dialogBuilder.create();

        alertDialog.show();
        // Styling runs after show(), when an AlertDialog's buttons have been created.
        CustomAlertDialog.styleAlertDialog(this, alertDialog);
    }
}
