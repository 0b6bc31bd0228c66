/*
 * Lets a user finish registering by entering an optional handicap and a required date of birth,
 * both prefilled from shared preferences when saved earlier. A date picker's listener fills
 * selectedAge and the age label. Submitting validates both values, saves them to preferences, asks
 * UserInteractor to update them and swaps the button for a progress view. The matching
 * UpdateHandicapAndDateOfBirthEvent, received through an Otto subscription, either clears the
 * incomplete-profile flag and opens the connect screen, or restores the button and passes the
 * failure to shared error handling.
 */
package com.ellevo.ui.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.api.vo.ImportedUserDetails;
import com.ellevo.events.UpdateHandicapAndDateOfBirthEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.UserInteractor;
import com.ellevo.ui.fragments.BaseHealthSettingsFragment;
import com.ellevo.ui.views.NewEditText;
import com.ellevo.ui.views.NewEditValue;
import com.ellevo.util.MiscUtilities;
import com.ellevo.util.ViewUtilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CompleteRegistrationActivity extends BaseActivity {

    @BindView(R.id.complete_profile_back)
    public ImageButton    back;
    @BindView(R.id.complete_profile_handicap)
    public NewEditText    handicap;
    @BindView(R.id.complete_profile_age)
    public NewEditValue   age;
    @BindView(R.id.complete_profile_complete)
    public Button         complete;
    @BindView(R.id.complete_profile_progress)
    public FrameLayout    progress;

    /**
     * Null until a date is picked or loaded; onCreateAccount refuses to submit while it is null,
     * and onAge opens the picker on it when set.
     */
    private Calendar selectedAge;
    /**
     * For example, 5 March 1980 is shown as "Mar 5 1980"; the month name follows the default
     * locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d yyyy");

    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // Starts from the current moment and overwrites only year, month and day, so the time
            // of day is that of the pick.
            selectedAge = Calendar.getInstance();
            selectedAge.set(Calendar.YEAR, year);
            selectedAge.set(Calendar.MONTH, month);
            selectedAge.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            age.getText().setText(dateFormat.format(selectedAge.getTime()));
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_complete_registration);
        ButterKnife.bind(this);

        setStateReady();

        SharedPreferences sp = getAppSharedPreference();
        if (sp.contains("user_dob")) {
            ImportedUserDetails details = BaseHealthSettingsFragment.importFromSharedPreferences(sp);
            selectedAge = details.dateOfBirth;
            age.getText().setText(dateFormat.format(selectedAge.getTime()));
        }
        if (sp.contains("handicap")) {
            // The handicap is stored as a float but shown as a whole number; Math.round turns 12.6
            // into 13.
            handicap.getText().setText(String.valueOf(Math.round(sp.getFloat("handicap", 0))));
        }
    }

    @Override
    protected void onLogoutReceived() {
    }

    @OnClick(R.id.complete_profile_back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.complete_profile_age)
    public void onAge() {
        DatePickerDialog picker;
        if (selectedAge != null) {
            picker = new DatePickerDialog(this, onDateSetListener,
                    selectedAge.get(Calendar.YEAR),
                    selectedAge.get(Calendar.MONTH),
                    selectedAge.get(Calendar.DAY_OF_MONTH)
            );
        } else {
            // With no date chosen the picker opens on 1 January 1980; Calendar months are
            // zero-based, so 0 is January.
            picker = new DatePickerDialog(this, onDateSetListener, 1980, 0, 1);
        }

        // limit keeps today's time of day, and month 1 is February, so the earliest selectable
        // date is 1 February 1920 and, after the reuse below, the latest is 1 February 2017.
        Calendar limit = Calendar.getInstance();
        limit.set(Calendar.YEAR, 1920);
        limit.set(Calendar.MONTH, 1);
        limit.set(Calendar.DAY_OF_MONTH, 1);

        picker.getDatePicker().setMinDate(limit.getTimeInMillis());

        limit.set(Calendar.YEAR, 2017);
        limit.set(Calendar.MONTH, 1);
        limit.set(Calendar.DAY_OF_MONTH, 1);

        picker.getDatePicker().setMaxDate(limit.getTimeInMillis());

        picker.show();
    }

    @OnClick(R.id.complete_profile_complete)
    public void onCreateAccount() {
        // Stays null when the field is empty, because the handicap is optional; then no handicap
        // is written to preferences and null is passed to the interactor.
        Integer hc = null;

        if (handicap.getText().getText().length() > 0) {
            try {
                hc = Integer.valueOf(handicap.getText().getText().toString());
            } catch (NumberFormatException e) {
                displayError(getString(R.string.error_handicap));
                return;
            }
            // Accepts whole numbers from -10 to 50 inclusive; "51" or "-11" shows the handicap
            // error and stops, as does non-integer text such as "4.5" through the catch above.
            if (hc < -10 || hc > 50) {
                displayError(getString(R.string.error_handicap));
                return;
            }
        }
        // Checks run in order: handicap, then the missing date, then connectivity, and each tap
        // shows at most one error toast.
        if (selectedAge == null) {
            displayError(getString(R.string.error_mandatory_field, getString(R.string.new_register_age)));
        } else if (!isInternetAvailable()) {
            displayError(getString(R.string.error_network_preemptive));
        } else {
            ViewUtilities.hideKeyboard(complete);

            SharedPreferences.Editor
                    edit = getAppSharedPreference().edit();
            // Values are saved locally before the request is sent, so onCreate can prefill them
            // when this screen is opened again, whatever the outcome.
            edit.putString("user_dob", MiscUtilities.exportPrefsDate(selectedAge));
            if (hc != null) edit.putFloat("handicap", hc);
            edit.apply();

            UserInteractor.updateHandicapAndDateOfBirth(hc, selectedAge);
            // Hiding the button while the request runs stops a second submit until onEvent
            // restores it on failure.
            setStateProgress();
        }
    }

    @Subscribe
    public void onEvent(UpdateHandicapAndDateOfBirthEvent event) {
        // On success the profile_incomplete flag is cleared, the connect screen is started, and
        // finishAffinity closes this activity and those below it in the task.
        if (event.result.isSuccess()) {
            getAppSharedPreference().edit().putBoolean("profile_incomplete", false).apply();

            startActivity(NewConnectActivity.getStartIntent(getApplicationContext(), true));
            finishAffinity();
        }
        else {
            setStateReady();
            BaseInteractor.tryHandleErrors(this, event.result);
        }
    }

    public void displayError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.complete_profile_terms)
    public void terms() {
        // The terms open in the PDFWebview activity, which is launched only when a connection is
        // available.
        if (!isInternetAvailable()) {
            // Display toast to issue that App requires the internet to view the terms of use
            Toast.makeText(this, "Please connect to the internet to view the terms and try again", Toast.LENGTH_LONG).show();
        } else {
            Intent browserIntent = new Intent(this, PDFWebview.class);
            startActivity(browserIntent);
        }
    }

    public void setStateProgress() {
        progress.setVisibility(View.VISIBLE);
        complete.setVisibility(View.GONE);
    }

    public void setStateReady() {
        complete.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }
}
