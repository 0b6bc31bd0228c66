/*
 * Keeps the user's unit, height, weight, gender and birth date in fields, loading them from
 * default SharedPreferences on each onStart and writing them back on each onStop. Two text views
 * show height and weight in the current unit, and clicking either row opens a picker whose
 * listener replaces the value, sends it to a connected TLink device through the bound
 * BleAdapterService and refreshes the text. When the view is destroyed the service is unbound and
 * the whole profile goes to UserInteractor. Failures reported by device-update events raise a
 * toast on the main thread.
 */
package com.ellevo.ui.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellevo.R;
import com.ellevo.api.vo.HealthDefaultGoals;
import com.ellevo.api.vo.ImportedUserDetails;
import com.ellevo.events.UpdateTLinkUnitEvent;
import com.ellevo.events.UpdateTLinkUserInfoEvent;
import com.ellevo.interactors.TLinkInteractor;
import com.ellevo.interactors.UserInteractor;
import com.ellevo.services.BleAdapterService;
import com.ellevo.ui.activities.BaseActivity;
import com.ellevo.ui.dialogs.FeetInchesPickerDialog;
import com.ellevo.ui.dialogs.NumberPickerDialog;
import com.ellevo.util.MiscUtilities;
import com.ellevo.util.UnitLength;
import com.ellevo.util.UnitMass;

import java.util.Calendar;

public class BaseHealthSettingsFragment extends BaseFragment {
    /**
     * Set in onViewCreated, which runs before onStart reads it.
     */
    protected SharedPreferences prefs;

    @BindView(R.id.new_configure_height_text)
    public TextView heightText;
    @BindView(R.id.new_configure_weight_text)
    public TextView weightText;

    /**
     * Null until the first onStart import; the click handlers and pick listeners assume these are
     * set.
     */
    protected UnitLength height;
    protected UnitMass weight;
    /**
     * Either "imperial" or "metric" after an import; every unit switch here handles only those
     * two.
     */
    protected String unit;
    protected String gender;
    protected Calendar dateOfBirth;
    /**
     * When false, export leaves the stored birth date as it was.
     */
    protected boolean dateOfBirthReset;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());

        Intent bleAdapterServiceIntent = new Intent(getContext(), BleAdapterService.class);
        // bindService returns whether the bind request was accepted, and that result decides
        // whether onDestroyView unbinds. BIND_AUTO_CREATE starts the service if needed; the
        // service object arrives later through bleAdapterServiceConnection.
        bleAdapterServiceBound = getContext().bindService(bleAdapterServiceIntent, bleAdapterServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding happens whenever the bind succeeded. Exceptions are logged rather than rethrown, so
        // the profile update below still runs.
        if(bleAdapterServiceBound) {
            bleAdapterServiceBound = false;
            try {
                getContext().unbindService(bleAdapterServiceConnection);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }

        // Runs after onStop has exported and sends the fields as they stand; getTime turns the
        // Calendar into a Date.
        UserInteractor.updateProfile(unit, height, weight, gender, dateOfBirth.getTime());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The import must come first, because updateDisplay reads height, weight and unit.
        importFromSharedPreferences();
        updateDisplay();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves values picked since onStart, so the next onStart reloads them.
        exportToSharedPreferences();
    }

    public void importFromSharedPreferences() {
        // Copies every parsed field except the two goals, which this fragment does not keep.
        ImportedUserDetails imported = importFromSharedPreferences(prefs);

        height = imported.height;
        weight = imported.weight;
        unit = imported.unit;
        gender = imported.gender;
        dateOfBirth = imported.dateOfBirth;
    }

    public static ImportedUserDetails importFromSharedPreferences(SharedPreferences prefs) {
        ImportedUserDetails imported = new ImportedUserDetails();

        // Stored strings are parsed by the stored unit: with "metric" and "175", height comes from
        // fromCentimetersLegacy("175"), while under "imperial" the same string would go to
        // fromFeetInchesLegacy.
        String storedHeight = prefs.getString("user_height", "5'7");

        // A present but empty value is treated like a missing one and gets the same default.
        if (storedHeight.isEmpty()) {
            storedHeight = "5'7";
        }

        String storedWeight = prefs.getString("user_weight", "170");

        if (storedWeight.isEmpty()) {
            storedWeight = "170";
        }

        imported.unit = prefs.getString("user_unit", "imperial");
        // Any other unit value becomes "imperial", so the switch below always sets height and
        // weight.
        if(!imported.unit.equals("imperial") && !imported.unit.equals("metric")) {
            imported.unit = "imperial";
        }

        imported.dateOfBirth = MiscUtilities.importPrefsDate(prefs.getString("user_dob", ""), "01-01-1980");

        // Unlike unit, gender is not checked against known values; only a missing or empty one
        // becomes "male".
        imported.gender = prefs.getString("user_gender", "male");
        if(imported.gender.equals("")) {
            imported.gender = "male";
        }

        switch (imported.unit) {
            case "imperial":
                imported.height = UnitLength.fromFeetInchesLegacy(storedHeight);
                imported.weight = UnitMass.fromPoundsLegacy(storedWeight);
                break;

            case "metric":
                imported.height = UnitLength.fromCentimetersLegacy(storedHeight);
                imported.weight = UnitMass.fromKilogramsLegacy(storedWeight);
                break;
        }

        // Goals are stored as ints, unlike the other fields, and default to the HealthDefaultGoals
        // constants.
        imported.stepsGoal = prefs.getInt("user_steps_goal", HealthDefaultGoals.STEPS_GOAL);
        imported.caloriesGoal = prefs.getInt("user_calories_goal", HealthDefaultGoals.CALORIES_GOAL);

        return imported;
    }

    /**
     * Writes in the format importFromSharedPreferences parses for the current unit. For example,
     * 5 ft 7 in is stored as "5'7".
     */
    public void exportToSharedPreferences() {
        // For a unit other than the two handled, no unit, height or weight is written.
        switch (unit) {
            case "imperial":
                int[] feetInches = height.formatFeetInches();
                prefs.edit()
                        .putString("user_unit", unit)
                        .putString("user_height", String.format("%s'%s", feetInches[0], feetInches[1]))
                        .putString("user_weight", String.format("%s", weight.formatPounds()))
                        .apply();
                break;

            case "metric":
                prefs.edit()
                        .putString("user_unit", unit)
                        .putString("user_height", String.format("%s", height.formatCentimeters()))
                        .putString("user_weight", String.format("%s", weight.formatKilograms()))
                        .apply();
                break;
        }

        // Gender goes through its own editor and apply, so it is written whatever the unit.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_gender", gender);

        if(dateOfBirthReset) {
            editor.putString("user_dob", MiscUtilities.exportPrefsDate(dateOfBirth));
        }

        editor.apply();
    }

    public void updateDisplay() {
        switch (unit) {
            case "imperial":
                int[] feetInches = height.formatFeetInches();
                // Shows typographic foot and inch marks with a space, so 5 ft 7 in reads 5’ 7”,
                // unlike the stored "5'7".
                heightText.setText(String.format("%s\u2019 %s\u201d", feetInches[0], feetInches[1]));
                weightText.setText(String.format("%s lbs", weight.formatPounds()));
                break;

            case "metric":
                heightText.setText(String.format("%s cm", height.formatCentimeters()));
                weightText.setText(String.format("%s kg", weight.formatKilograms()));
                break;
        }
    }

    /**
     * Each of the four listeners replaces one field, sends the profile to the device if one is
     * connected, then refreshes both text views.
     */
    private FeetInchesPickerDialog.OnPickListener onPickHeightImperial = new FeetInchesPickerDialog.OnPickListener() {
        public void onPick(int feet, int inches) {
            height = UnitLength.fromFeetInches(feet, inches);
            updateTLinkUserInfo();
            updateDisplay();
        }
    };

    private NumberPickerDialog.OnPickListener onPickHeightMetric = new NumberPickerDialog.OnPickListener() {
        public void onPick(int cm) {
            height = UnitLength.fromCentimeters(cm);
            updateTLinkUserInfo();
            updateDisplay();
        }
    };

    private NumberPickerDialog.OnPickListener onPickWeightImperial = new NumberPickerDialog.OnPickListener() {
        public void onPick(int lbs) {
            weight = UnitMass.fromPounds(lbs);
            updateTLinkUserInfo();
            updateDisplay();
        }
    };

    private NumberPickerDialog.OnPickListener onPickWeightMetric = new NumberPickerDialog.OnPickListener() {
        public void onPick(int kg) {
            weight = UnitMass.fromKilograms(kg);
            updateTLinkUserInfo();
            updateDisplay();
        }
    };

    @OnClick(R.id.new_configure_height)
    public void onClickHeight() {
        // Any unit other than "imperial" gets the centimetre picker.
        if(unit.equals("imperial")) {
            FeetInchesPickerDialog dialog = new FeetInchesPickerDialog(getActivity());
            int[] feetInches = height.formatFeetInches();
            dialog.setTitle(getString(R.string.new_configure_height));
            dialog.setValue(feetInches[0], feetInches[1]);
            dialog.setOnPickListener(onPickHeightImperial);
            dialog.show();
            // Registered so that BaseFragment.onStop dismisses it if it is still open.
            addActiveDialog(dialog);
        }
        else {
            NumberPickerDialog dialog = new NumberPickerDialog(getActivity());
            dialog.setTitle(getString(R.string.new_configure_height) + " (cm)");
            // Picker limits are 100 to 250 cm here, and 70 to 400 lb or 30 to 200 kg for weight.
            dialog.setMinMaxValues(100, 250);
            dialog.setValue(height.formatCentimeters());
            dialog.setOnPickListener(onPickHeightMetric);
            dialog.show();
            addActiveDialog(dialog);
        }

    }

    @OnClick(R.id.new_configure_weight)
    public void onClickWeight() {
        if(unit.equals("imperial")) {
            NumberPickerDialog dialog = new NumberPickerDialog(getActivity());
            dialog.setTitle(getString(R.string.new_configure_weight) + " (lbs)");
            dialog.setMinMaxValues(70, 400);
            dialog.setValue(weight.formatPounds());
            dialog.setOnPickListener(onPickWeightImperial);
            dialog.show();
            addActiveDialog(dialog);
        }
        else {
            NumberPickerDialog dialog = new NumberPickerDialog(getActivity());
            dialog.setTitle(getString(R.string.new_configure_weight) +  " (kg)");
            dialog.setMinMaxValues(30, 200);
            dialog.setValue(weight.formatKilograms());
            dialog.setOnPickListener(onPickWeightMetric);
            dialog.show();
            addActiveDialog(dialog);
        }
    }

    protected void updateTLinkUserInfo() {
        // Does nothing until the connection has delivered the service and it reports a connected
        // device, so picks made before that change only the fields.
        if(bleAdapterService == null || bleAdapterService.getConnectedDevice() == null) {
            return;
        }

        // The device receives metric values and an age computed from the birth date, whatever the
        // display unit.
        int age = BaseActivity.calculateAge(dateOfBirth);
        int heightCm = height.formatCentimeters();
        int weightKg = weight.formatKilograms();
        TLinkInteractor.writeUserInfo(bleAdapterService.getSyncGatt(), gender, age, heightCm, weightKg);
    }

    /**
     * Guarded the same way; sends the unit string as it is.
     */
    protected void updateTLinkUnit() {
        if(bleAdapterService == null || bleAdapterService.getConnectedDevice() == null) {
            return;
        }

        TLinkInteractor.writeUnit(bleAdapterService.getSyncGatt(), unit);
    }

    protected void tlinkUpdateFailed() {
        Toast.makeText(getActivity(), R.string.error_updating_tlink, Toast.LENGTH_LONG).show();
    }

    public void onEvent(UpdateTLinkUserInfoEvent event) {
        // Posting runs the check on the thread that created mainThreadHandler in onViewCreated,
        // the main thread, where the toast is shown.
        mainThreadHandler.post(new Runnable() {
            public void run() {
                if(!event.successful) {
                    tlinkUpdateFailed();
                }
            }
        });
    }

    /**
     * Same handling for unit writes: only an unsuccessful event shows the toast.
     */
    public void onEvent(UpdateTLinkUnitEvent event) {
        mainThreadHandler.post(new Runnable() {
            public void run() {
                if(!event.successful) {
                    tlinkUpdateFailed();
                }
            }
        });
    }


    /**
     * Supplies bleAdapterService once the bind completes and clears it on disconnect; the binder
     * must be a BleAdapterService.LocalBinder.
     */
    private ServiceConnection bleAdapterServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            bleAdapterService = ((BleAdapterService.LocalBinder) iBinder).getService();
        }

        public void onServiceDisconnected(ComponentName componentName) {
            bleAdapterService = null;
        }
    };

    protected BleAdapterService bleAdapterService;

    /**
     * True only while a bind request accepted in onViewCreated has not yet been undone.
     */
    private boolean bleAdapterServiceBound;
}
