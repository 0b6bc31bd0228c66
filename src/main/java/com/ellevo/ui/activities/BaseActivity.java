/*
 * Supplies shared behaviour for the app's activities: lifecycle wiring, a logout broadcast
 * handler, fragment hosting, dialogs, the keyboard, connectivity and runtime permissions. onCreate
 * registers the activity with the event bus and with a local broadcast receiver for the logout
 * action, and onDestroy undoes both, so subclasses that override either must call super. Dialogs
 * passed to addActiveDialog are held until onStop dismisses them. The fragment helpers all find
 * their container through getFragmentContainer, which subclasses override. The permission helpers
 * send both immediate and later grants to the onCameraGranted and onStorageGranted hooks.
 */
package com.ellevo.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ellevo.R;
import com.ellevo.ElleVoApplication;
import com.ellevo.services.BleAdapterService;
import com.ellevo.ui.dialogs.CustomAlertDialog;
import com.ellevo.ui.fragments.BaseFragment;
import com.ellevo.util.BusProvider;

import java.util.ArrayList;
import java.util.Calendar;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Class that resemblances base activity.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class BaseActivity extends AppCompatActivity
{
    // Action of the local broadcast that makes every live activity built on this base run
    // onLogoutReceived.
    private static final String LOGOUT_ACTION = "com.ellevo.Logout";

    // Request codes passed to requestPermissions and matched in onRequestPermissionsResult; they
    // must stay distinct so each result reaches the right hook.
    protected static final int CAMERA_REQUEST = 20069;
    protected static final int STORAGE_REQUEST = 20070;

    // Static, so all instances share it: the first activity to handle a logout broadcast sets it,
    // and the others that receive the same broadcast see an unexpired lock and only finish. It
    // starts at zero, so the first logout always goes ahead.
    private static long logoutLockExpiresAt;

    // Created in onCreate on the main thread, so it posts to the main looper; it is null before
    // onCreate runs.
    protected Handler mainThreadHandler;

    // Dialogs registered through addActiveDialog, dismissed and dropped in onStop.
    private ArrayList<Dialog> activeDialogs = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy; onEvent methods in subclasses get bus events only
        // while the activity is registered.
        BusProvider.register(this);

        mainThreadHandler = new Handler();

        IntentFilter filter = new IntentFilter(LOGOUT_ACTION);
        // Only in-process local broadcasts with this action reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, filter);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        BusProvider.unregister(this);

        // Any exception from unregistering is swallowed so teardown always continues.
        try
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        }
        catch (Exception ignore)
        {
            // Do nothing here
        }
    }

    // Only forwards to the overridable onLogoutReceived hook.
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            onLogoutReceived();
        }
    };

    // Example: three activities are open and all receive one broadcast at time T. The first sets
    // the lock to T + 15000 ms, logs out and opens the login screen. The other two find the lock
    // unexpired and only finish, so one broadcast produces a single logout.
    protected void onLogoutReceived()
    {
        // Logout is allowed only when the current time is
        // past the lock time
        if (logoutLockExpiresAt < System.currentTimeMillis())
        {
            // adding the expire time to avoid multiple logout action
            logoutLockExpiresAt = System.currentTimeMillis() + 15_000;

            // The application-level logout runs before the login screen is initialised and
            // started.
            getElleVoApplication().logout();
            NewLoginActivity.initApp(getApplicationContext(), true);
            startActivity(new Intent(getApplicationContext(), NewLoginActivity.class));
        }

        // Finish even when the logout is still locked.
        finish();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Dismisses tracked dialogs so none outlive the visible activity; null entries are
        // skipped.
        for (Dialog dialog : activeDialogs)
        {
            if (dialog != null)
            {
                dialog.dismiss();
            }
        }

        // A new list replaces the old one, so dialogs added after this start from empty.
        activeDialogs = new ArrayList<>();
    }

    @Override
    public void onBackPressed()
    {
        // The fragment in the container gets the back press first and returns true when it
        // consumed it.
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment == null || !currentFragment.onBackPressed())
        {
            // Only handle back press if there is no fragment or the fragment does not handle it
            super.onBackPressed();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wraps the base context with the Calligraphy wrapper so its fonts apply to inflated
        // views; this has to happen here because attachBaseContext runs before onCreate.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar home button simply finishes this activity.
        switch (item.getItemId())
        {
            // Handling simple back function.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Its callbacks do nothing; binding with it only keeps the service created while the binding
    // lasts, and the binder is never used.
    private ServiceConnection dummyBindServiceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder)
        {
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName)
        {
        }
    };

    // true creates and binds the service with BIND_AUTO_CREATE; false unbinds, and an unbind
    // without a prior bind throws, which is caught and printed.
    protected void dummyBindBleAdapterService(boolean bind)
    {
        if (bind)
        {
            Intent bleAdapterServiceIntent = new Intent(this, BleAdapterService.class);
            bindService(bleAdapterServiceIntent, dummyBindServiceConnection, Context.BIND_AUTO_CREATE);
        }
        else
        {
            try
            {
                unbindService(dummyBindServiceConnection);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the activity touchable or not touchable.
     *
     * @param touchable Tells whether the activity is touchable or not.
     */
    public void setTouchable(boolean touchable)
    {
        // FLAG_NOT_TOUCHABLE makes the window ignore all touch input; clearing it restores touch.
        if (touchable)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        else
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Calculates the age.
     *
     * @param dob Date of the birth calendar.
     *
     * @return age in years.
     */
    public static int calculateAge(Calendar dob)
    {
        // Takes the year difference and subtracts one when this year's birthday is still ahead.
        // Example: dob 20 Jun 1990 and today 10 Mar 2024 give 34, monthDiff 2 − 5 = −3, result 33.
        // Dob 15 Mar 1990 gives monthDiff 0 and day 15 > 10, so 33 too.
        final Calendar today = Calendar.getInstance();
        // A future date throws IllegalArgumentException; a date of today returns 0.
        if (dob.after(today))
        {
            throw new IllegalArgumentException("Can't be born in the future");
        }
        int yearDiff = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        final int monthDiff = today.get(Calendar.MONTH) - dob.get(Calendar.MONTH);
        if (monthDiff < 0)
        {
            yearDiff--;
        }
        else if (monthDiff == 0)
        {
            final int todayDay = today.get(Calendar.DAY_OF_MONTH);
            final int dobDay = dob.get(Calendar.DAY_OF_MONTH);
            if (dobDay > todayDay)
            {
                yearDiff--;
            }
        }
        return yearDiff;
    }

    /**
     * We need to add and dismiss it when onStop is called.
     *
     * @param dialog The active dialog.
     *
     * @return The dialog
     */
    public Dialog addActiveDialog(Dialog dialog)
    {
        // No duplicate check; the same dialog is returned so callers can register and use it in
        // one expression.
        this.activeDialogs.add(dialog);
        return dialog;
    }

    /**
     * Fragment container, which will host fragments.
     *
     * @return The view group the fragment container.
     */
    public ViewGroup getFragmentContainer()
    {
        // Default null means no container: getCurrentFragment returns null, and addFragment and
        // replaceFragment need a subclass override that returns the host view.
        return null;
    }

    /**
     * @return The current fragment attached or null if none exists.
     */
    public BaseFragment getCurrentFragment()
    {
        if (getFragmentContainer() != null)
        {
            // Looks up the fragment currently in the container's id; a fragment that is not a
            // BaseFragment counts as none.
            final Fragment fragment = getSupportFragmentManager().findFragmentById(getFragmentContainer().getId());
            if (fragment != null && (fragment instanceof BaseFragment))
            {
                return ((BaseFragment) fragment);
            }
        }
        return null;
    }

    /**
     * Add fragment to fragment container.
     *
     * @param fragment New fragment to add.
     * @param tag      Tag of the fragment for obtaining from fragment manager.
     */
    public void addFragment(BaseFragment fragment, String tag)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(getFragmentContainer().getId(), fragment, tag);
        // commitAllowingStateLoss still commits after state has been saved; the change can then be
        // lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Replace a fragment on fragment container.
     *
     * @param fragment The new fragment to replace with.
     * @param tag      Tag of the new fragment for obtaining from fragment manager.
     * @param backStackTag Tag that will save the current fragments to backstack so we can find it later
     *                     on the back stack.
     */
    public void replaceFragment(BaseFragment fragment, String tag, String backStackTag)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Enter and exit animations, then the pair played when this transaction is popped.
        transaction.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out, R.anim
                .fragment_pop_in, R.anim.fragment_pop_out);
        transaction.replace(getFragmentContainer().getId(), fragment, tag);
        // Recording the replace under backStackTag lets a back press or popFragmentBackStack undo
        // it.
        transaction.addToBackStack(backStackTag);
        transaction.commitAllowingStateLoss();
    }

    public void popFragmentBackStack()
    {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry at once, returning
        // to the state before the first recorded transaction.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    // Sends the launcher install-shortcut broadcast for a shortcut that starts class c with
    // ACTION_MAIN; the label and icon are fixed, and only launchers that listen for this action
    // respond.
    public static void addShortcut(Context context, Class c)
    {
        Intent shortcutIntent = new Intent(context, c);
        shortcutIntent.setAction(Intent.ACTION_MAIN);

        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "TLink Golf");
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable
                .ic_launcher_tlink);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

        // Asks the launcher not to add a second copy when the shortcut already exists.
        addIntent.putExtra("duplicate", false);

        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        context.sendBroadcast(addIntent);
    }

    public boolean isInternetAvailable()
    {
        ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context
                .CONNECTIVITY_SERVICE);

        if (null != connMgr)
        {
            // Returns true at the first network in CONNECTED state; a null service, a null array
            // or no connected network gives false.
            NetworkInfo[] info = connMgr.getAllNetworkInfo();
            if (null != info)
            {
                for (int i = 0; i < info.length; i++)
                {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public void noInternetConnection()
    {
        Toast.makeText(getApplicationContext(), R.string.no_internet_message, Toast.LENGTH_LONG).show();
    }

    /**
     * Hides a software keyboard from the activity
     *
     * @param view the view that requested to hide the keyboard
     */
    public void hideKeyboard(View view)
    {
        // The view's window token picks the window whose keyboard is hidden, so the view must be
        // attached.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void hideKeyboard()
    {
        // only if a view has focus:
        View view = getCurrentFocus();
        // Without a focused view there is no window token, so nothing happens.
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void showKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the current keyboard state, using SHOW_FORCED as the show flag and
        // HIDE_IMPLICIT_ONLY as the hide flag.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public boolean isLocationServicesEnabled()
    {
        final String locationProvider = Settings.Secure.getString(getContentResolver(), Settings.Secure
                .LOCATION_PROVIDERS_ALLOWED);
        // Reads the allowed location providers from secure settings; a null or empty value counts
        // as disabled.
        return !((locationProvider == null) || locationProvider.equals(""));
    }


    public SharedPreferences getAppSharedPreference()
    {
        // The same default preferences file that the static isStatTrackingPurchased reads.
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }


    public static double convertMilesToKM(double miles)
    {
        // One mile is 1.60934 km, so 10 miles gives 16.0934 km; convertKMToMiles divides by the
        // same factor, so the two undo each other.
        return miles * 1.60934;
    }

    public static double convertKMToMiles(double kilometers)
    {
        return kilometers / 1.60934;
    }

    // The alert helpers show a CustomAlertDialog that back and outside touches cannot cancel, so a
    // button must be pressed. They are not passed to addActiveDialog, so onStop does not dismiss
    // them.
    public void alert(int title, int message)
    {
        alertWithListener(title, message, null);
    }

    public void alertWithListener(int title, int message, DialogInterface.OnClickListener aListener)
    {
        CustomAlertDialog dlg = new CustomAlertDialog(this);
        dlg.setTitle(title);
        dlg.setMessage(getString(message));
        // With a null listener, OK has no callback.
        dlg.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.button_ok), aListener);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    public void alertDynamic(int title, String message)
    {
        CustomAlertDialog dlg = new CustomAlertDialog(this);
        dlg.setTitle(title);
        dlg.setMessage(message);
        dlg.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.button_ok), (DialogInterface.OnClickListener)
                null);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    public void retry(int title, String message, DialogInterface.OnClickListener aListener)
    {
        CustomAlertDialog dlg = new CustomAlertDialog(this);
        dlg.setTitle(title);
        dlg.setMessage(message);
        // Cancel has no listener; only Retry calls aListener.
        dlg.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.button_cancel), (DialogInterface
                .OnClickListener) null);
        dlg.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.button_retry), aListener);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    public void retry(int title, int message, DialogInterface.OnClickListener listener)
    {
        // Resolves the message resource to text and delegates to the String overload.
        retry(title, getString(message), listener);
    }

    public void confirm(int title, int message, DialogInterface.OnClickListener listener)
    {
        CustomAlertDialog dlg = new CustomAlertDialog(this);
        dlg.setTitle(title);
        dlg.setMessage(getString(message));
        // One listener gets both buttons; its which argument, BUTTON_NEGATIVE or BUTTON_POSITIVE,
        // tells them apart.
        dlg.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.button_no), listener);
        dlg.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.button_yes), listener);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    public boolean isStatTrackingPurchased()
    {
        // The "statTracking" key defaults to true, so this returns true unless false has been
        // stored.
        return getAppSharedPreference().getBoolean("statTracking", true);
    }

    // Static form for callers without an activity; reads the same key from the default preferences
    // through the application context.
    public static boolean isStatTrackingPurchased(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean
                ("statTracking", true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Re-checks the real permission state instead of grantResults; a denial calls no hook.
        // Storage counts as granted only when both read and write are granted.
        if (requestCode == CAMERA_REQUEST && isCameraPermissionGranted())
        {
            onCameraGranted();
        }
        else if (requestCode == STORAGE_REQUEST && isStoragePermissionGranted())
        {
            onStorageGranted();
        }
    }

    protected boolean isCameraPermissionGranted()
    {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    protected boolean isStoragePermissionGranted()
    {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager
                .PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager
                .PERMISSION_GRANTED;
    }

    // When permission is already held, the hook runs at once; otherwise it runs later from
    // onRequestPermissionsResult, so callers put their work in the hook.
    protected void checkCameraPermission()
    {
        if (!isCameraPermissionGranted())
        {
            requireCamera();
        }
        else
        {
            onCameraGranted();
        }
    }

    protected void checkStoragePermission()
    {
        if (!isStoragePermissionGranted())
        {
            requireStorage();
        }
        else
        {
            onStorageGranted();
        }
    }

    protected void requireCamera()
    {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
    }

    protected void requireStorage()
    {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                .WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST);
    }

    // Empty hooks for subclasses to override.
    protected void onCameraGranted()
    {

    }

    protected void onStorageGranted()
    {
    }

    public ElleVoApplication getElleVoApplication()
    {
        // The cast holds only when the running application object is an ElleVoApplication.
        return (ElleVoApplication) getApplication();
    }
}
