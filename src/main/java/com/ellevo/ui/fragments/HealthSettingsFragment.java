/*
 * Backs a settings screen for a user's gender, unit system, date of birth and daily step and
 * calorie goals, built on the profile logic of BaseHealthSettingsFragment. Values are loaded from
 * and saved to shared preferences through the import and export overrides, and updateDisplay()
 * copies the current fields into the bound text views. Each row opens a dialog, and its listener
 * updates a field, saves preferences where needed, writes the new value to the connected Bluetooth
 * device and refreshes the screen. Device replies arrive as bus events; failures are reported on
 * the main thread through tlinkUpdateFailed().
 */
package com.ellevo.ui.fragments;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.api.vo.HealthDefaultGoals;
import com.ellevo.events.UpdateTLinkCaloriesGoalEvent;
import com.ellevo.events.UpdateTLinkStepsGoalEvent;
import com.ellevo.events.UpdateTLinkUnitEvent;
import com.ellevo.events.UpdateTLinkUserInfoEvent;
import com.ellevo.interactors.TLinkInteractor;
import com.ellevo.ui.dialogs.ValuePickerDialog;
import com.ellevo.util.MiscUtilities;
import com.ellevo.util.UnitLength;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HealthSettingsFragment extends BaseHealthSettingsFragment
{
    /**
     * Stride length is read from preferences and written back in centimetres, but this screen
     * offers no way to change it.
     */
    public UnitLength strideLength;
    /**
     * Step and calorie goals mirror the preference values and are sent to the device whenever the
     * user changes them.
     */
    public int stepsGoal;
    public int caloriesGoal;

    @BindView(R.id.new_configure_gender_text)
    public TextView genderText;

    @BindView(R.id.new_configure_unit_text)
    public TextView unitText;

    @BindView(R.id.new_configure_date_of_birth_text)
    public TextView dateOfBirthText;

    @BindView(R.id.new_configure_steps_text)
    public TextView stepsGoalText;

    @BindView(R.id.new_configure_calories_text)
    public TextView caloriesGoalText;

    /**
     * Formats the date of birth in the default locale, for example "Mar 5 1990".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d yyyy");

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_health_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The annotated text view fields stay null until this bind, so updateDisplay() must not
        // run before onViewCreated.
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.health_settings_back)
    public void onBack()
    {
        // Back is left to the activity, which handles it like the system back key.
        getActivity().onBackPressed();
    }

    @Override
    public void importFromSharedPreferences()
    {
        super.importFromSharedPreferences();

        // If the stride key is missing, the value read is 0 centimetres.
        strideLength = UnitLength.fromCentimeters(prefs.getInt("user_stride_length_cm", 0));

        // If the goal keys are missing, the defaults from HealthDefaultGoals are used.
        stepsGoal = prefs.getInt("user_steps_goal", HealthDefaultGoals.STEPS_GOAL);
        caloriesGoal = prefs.getInt("user_calories_goal", HealthDefaultGoals.CALORIES_GOAL);
    }

    @Override
    public void exportToSharedPreferences()
    {
        super.exportToSharedPreferences();

        // Keys must match those read in importFromSharedPreferences. apply() writes in the
        // background, so a read straight after may not see the new values yet.
        prefs.edit()
                .putInt("user_stride_length_cm", strideLength.formatCentimeters())
                .putInt("user_steps_goal", stepsGoal)
                .putInt("user_calories_goal", caloriesGoal)
                .apply();
    }

    @Override
    public void updateDisplay()
    {
        super.updateDisplay();

        // dateOfBirth comes from the base class and must be non-null here.
        dateOfBirthText.setText(dateFormat.format(dateOfBirth.getTime()));
        genderText.setText(MiscUtilities.capitalize(gender));
        unitText.setText(MiscUtilities.capitalize(unit));
        stepsGoalText.setText(String.valueOf(stepsGoal));
        caloriesGoalText.setText(String.valueOf(caloriesGoal));
    }

    @OnClick(R.id.new_configure_gender)
    public void onGender()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.new_configure_gender);

        // The position of each item matters, because the listener maps which == 0 to "male" and
        // which == 1 to "female".
        builder.setItems(new String[] {"Male", "Female"}, onSetGender);

        AlertDialog dialog = builder.create();
        addActiveDialog(dialog);
        dialog.show();
    }

    private DialogInterface.OnClickListener onSetGender = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0: gender = "male"; break;
                case 1: gender = "female"; break;
            }
            // The device is sent the updated profile before the screen is redrawn.
            updateTLinkUserInfo();
            updateDisplay();
        }
    };

    @OnClick(R.id.new_configure_unit)
    public void onUnit()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.new_configure_unit);

        builder.setItems(new String[] {MiscUtilities.capitalize("imperial"), MiscUtilities.capitalize("metric")}, onSetUnit);

        AlertDialog dialog = builder.create();
        addActiveDialog(dialog);
        dialog.show();
    }

    private DialogInterface.OnClickListener onSetUnit = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            switch (which) {
                case 0: unit = "imperial"; break;
                case 1: unit = "metric"; break;
            }
            // The new unit is saved first, then sent to the device, then shown, so the stored
            // preference and the device agree on the value.
            exportToSharedPreferences();
            updateTLinkUnit();
            updateDisplay();
        }
    };

    @OnClick(R.id.new_configure_date_of_birth)
    public void onDateOfBirth()
    {
        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                onDateSetListener,
                dateOfBirth.get(Calendar.YEAR),
                dateOfBirth.get(Calendar.MONTH),
                dateOfBirth.get(Calendar.DAY_OF_MONTH));

        // Calendar.getInstance() carries the current time of day, so both bounds keep that time as
        // well as their dates.
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, 1920);
        // Calendar months count from zero, so the range set here runs from 1 February 1920 to 1
        // February 2017.
        calendar.set(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());

        calendar.set(Calendar.YEAR, 2017);
        calendar.set(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        dialog.show();
    }

    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // A fresh Calendar replaces the old one, so the hour and minute are those of the
            // current moment. The flag is set for the base class's use.
            dateOfBirth = Calendar.getInstance();
            dateOfBirthReset = true;
            // DatePicker months are zero-based, like Calendar's, so the value passes straight
            // through.
            dateOfBirth.set(Calendar.YEAR, year);
            dateOfBirth.set(Calendar.MONTH, month);
            dateOfBirth.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateTLinkUserInfo();
            updateDisplay();
        }
    };

    @OnClick(R.id.new_configure_steps)
    public void onSteps()
    {
        // Goals can only be edited while a device is connected, since each change is written to it
        // at once.
        if (bleAdapterService == null || bleAdapterService.getConnectedDevice() == null) {
            Toast.makeText(getActivity(), R.string.new_configure_please_connect_tlink, Toast.LENGTH_LONG).show();
            return;
        }

        ValuePickerDialog stepsDialog = new ValuePickerDialog(getContext());
        stepsDialog.setValue(String.valueOf(stepsGoal));
        stepsDialog.setTitle(R.string.new_configure_steps);
        // The signed flag allows a leading minus; with at most 6 characters the range runs from
        // "-99999" to "999999".
        stepsDialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        stepsDialog.setMaxLength(6);
        stepsDialog.setOnPickListener(onPickSteps);
        stepsDialog.show();

        // The dialog is registered with the base class's tracking after it is shown.
        addActiveDialog(stepsDialog);
    }

    private ValuePickerDialog.OnPickListener onPickSteps = new ValuePickerDialog.OnPickListener() {
        @Override
        public void onPick(String value) {
            // Empty input shows a toast and keeps the previous goal unchanged.
            if (value == null || value.isEmpty()) {
                Toast.makeText(getContext(), R.string.health_settings_invalid_steps, Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // Input such as "-" or "abc" throws NumberFormatException here and is rejected the
                // same way.
                stepsGoal = Integer.valueOf(value);
            } catch (NumberFormatException e) {
                Toast.makeText(getContext(), R.string.health_settings_invalid_steps, Toast.LENGTH_LONG).show();
                return;
            }
            // The order is save, then write to the device, then redraw, which matches the unit
            // flow.
            exportToSharedPreferences();
            updateTLinkStepsGoal();
            updateDisplay();
        }
    };

    @OnClick(R.id.new_configure_calories)
    public void onCalories()
    {
        if (bleAdapterService == null || bleAdapterService.getConnectedDevice() == null) {
            Toast.makeText(getActivity(), R.string.new_configure_please_connect_tlink, Toast.LENGTH_LONG).show();
            return;
        }

        ValuePickerDialog caloriesDialog = new ValuePickerDialog(getContext());
        caloriesDialog.setValue(String.valueOf(caloriesGoal));
        caloriesDialog.setTitle(R.string.new_configure_calories);
        caloriesDialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        caloriesDialog.setMaxLength(6);
        caloriesDialog.setOnPickListener(onPickCalories);
        caloriesDialog.show();

        addActiveDialog(caloriesDialog);
    }

    private ValuePickerDialog.OnPickListener onPickCalories = new ValuePickerDialog.OnPickListener() {
        @Override
        public void onPick(String value) {
            if (value == null || value.isEmpty()) {
                Toast.makeText(getContext(), R.string.health_settings_invalid_calories, Toast.LENGTH_LONG).show();
                return;
            }
            int numericValue;
            try {
                numericValue = Integer.valueOf(value);
            } catch (NumberFormatException e) {
                Toast.makeText(getContext(), R.string.health_settings_invalid_calories, Toast.LENGTH_LONG).show();
                return;
            }
            // Goals below 1500 are rejected: for example, "1200" shows the minimum toast, while
            // "2000" is accepted.
            if (numericValue < 1500) {
                Toast.makeText(getContext(), R.string.health_settings_calories_minimum, Toast.LENGTH_LONG).show();
                return;
            }
            caloriesGoal = Integer.valueOf(value);
            exportToSharedPreferences();
            updateTLinkCaloriesGoal();
            updateDisplay();
        }
    };

    /**
     * When no device is connected, this returns silently and does not notify the user.
     */
    protected void updateTLinkStepsGoal()
    {
        if (bleAdapterService == null || bleAdapterService.getConnectedDevice() == null) {
            return;
        }

        // The write goes through the service's sync GATT connection, and its outcome arrives later
        // as an UpdateTLinkStepsGoalEvent.
        TLinkInteractor.writeStepsGoal(bleAdapterService.getSyncGatt(), stepsGoal);
    }

    protected void updateTLinkCaloriesGoal()
    {
        if (bleAdapterService == null || bleAdapterService.getConnectedDevice() == null) {
            return;
        }

        TLinkInteractor.writeCaloriesGoal(bleAdapterService.getSyncGatt(), caloriesGoal);
    }

    @Override
    @Subscribe
    public void onEvent(UpdateTLinkUserInfoEvent event) {
        // Handling of this event is delegated to the base class.
        super.onEvent(event);
    }

    @Override
    @Subscribe
    public void onEvent(UpdateTLinkUnitEvent event) {
        super.onEvent(event);
    }

    @Subscribe
    public void onEvent(final UpdateTLinkStepsGoalEvent event)
    {
        // Failure handling is posted to the main thread because it may touch the UI while the
        // event arrives on another thread. A successful result needs no action.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!event.successful) {
                    tlinkUpdateFailed();
                }
            }
        });
    }

    @Subscribe
    public void onEvent(final UpdateTLinkCaloriesGoalEvent event)
    {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // A failed calorie write is reported through the same base-class path as a failed
                // step write.
                if (!event.successful) {
                    tlinkUpdateFailed();
                }
            }
        });
    }
}
