/*
 * Runs the sign-up form: it prefills fields from launch extras, lets the user pick a birth date
 * and a profile picture, and validates every input. Valid gender, birth date and handicap are
 * saved to shared preferences, and all the data is handed to UserInteractor.register. Results come
 * back as bus events: a remotely loaded picture arrives as RegisterProfilePicLoadedEvent and is
 * written to the inherited avatar file, while a SignupEvent either moves on to NewConnectActivity
 * or restores the form. setStateProgress and setStateReady swap the create-account button and the
 * progress overlay while a request runs. One tap can run createAccount twice, first raising a
 * no-picture confirmation and then again with that check skipped.
 */
package com.ellevo.ui.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ellevo.R;
import com.ellevo.events.ImagePreparedEvent;
import com.ellevo.events.RegisterProfilePicLoadedEvent;
import com.ellevo.events.SignupEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.UserInteractor;
import com.ellevo.ui.dialogs.CustomAlertDialog;
import com.ellevo.ui.views.GenderPicker;
import com.ellevo.ui.views.NewEditText;
import com.ellevo.ui.views.NewEditValue;
import com.ellevo.util.BusProvider;
import com.ellevo.util.MiscUtilities;
import com.ellevo.util.TemporaryFile;
import com.ellevo.util.ViewUtilities;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NewRegisterActivity extends ProfilePictureActivity {
    @BindView(R.id.new_register_back) public ImageButton back;
    @BindView(R.id.new_register_profile_pic) public ImageView profilePic;
    @BindView(R.id.new_register_first_name) public NewEditText firstName;
    @BindView(R.id.new_register_last_name) public NewEditText lastName;
    @BindView(R.id.new_register_email) public NewEditText email;
    @BindView(R.id.new_register_password) public NewEditText password;
    @BindView(R.id.new_register_handicap) public NewEditText handicap;
    @BindView(R.id.new_register_age) public NewEditValue age;
    @BindView(R.id.new_register_gender) public GenderPicker gender;
    @BindView(R.id.new_register_create_account) public Button createAccount;
    @BindView(R.id.new_register_progress) public FrameLayout progress;

    /**
     * Formats the chosen birth date for display in the age field; the Calendar in selectedAge, not
     * this text, is what gets submitted.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d yyyy");
    /**
     * Null until the user confirms a date in the picker; createAccount treats null as the age
     * field being empty.
     */
    private Calendar selectedAge;

    /**
     * Packs the prefill values under the extra keys that onCreate reads back with hasExtra and
     * getStringExtra.
     */
    public static Intent getStartIntent(Context context, String firstName, String lastName, String email, String gender, String profilePicUrl) {
        Intent intent = new Intent(context, NewRegisterActivity.class);
        intent.putExtra("first_name", firstName);
        intent.putExtra("last_name", lastName);
        intent.putExtra("email", email);
        intent.putExtra("gender", gender);
        intent.putExtra("profile_pic_url", profilePicUrl);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_register);
        ButterKnife.bind(this);

        // Starts with the button shown and the progress overlay hidden.
        setStateReady();
        // Each prefilled field moves focus to the field after it, so the last prefilled one wins:
        // with first name and email extras, focus goes to password.
        View nextFocus = null;
        if (getIntent().hasExtra("first_name")) {
            firstName.getText().setText(getIntent().getStringExtra("first_name"));
            nextFocus = lastName;
        }
        if (getIntent().hasExtra("last_name")) {
            lastName.getText().setText(getIntent().getStringExtra("last_name"));
            nextFocus = email;
        }
        if (getIntent().hasExtra("email")) {
            email.getText().setText(getIntent().getStringExtra("email"));
            nextFocus = password;
        }
        if (getIntent().hasExtra("gender")) {
            String genderValue = getIntent().getStringExtra("gender");
            Log.d("NewRegisterActivity", genderValue);
            // Any value other than "female" selects male.
            if (genderValue.equals("female"))
                gender.onClickGender(gender.female);
            else
                gender.onClickGender(gender.male);
        }
        if (getIntent().hasExtra("profile_pic_url")) {
            loadProfilePicFromUrl(getIntent().getStringExtra("profile_pic_url"));
        }

        // Without name or email extras, focus stays where the layout puts it.
        if (nextFocus != null) {
            nextFocus.requestFocus();
        }
    }

    /**
     * Overrides the base logout callback with no action.
     */
    @Override
    protected void onLogoutReceived() { }

    @Override
    @OnClick(R.id.new_register_back)
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Opens the date picker at the previously chosen date, or at a fixed default while none is
     * chosen, and limits it to fixed lower and upper bounds.
     */
    @OnClick(R.id.new_register_age)
    public void onAge() {
        DatePickerDialog ageDialog;
        if (selectedAge != null)
            ageDialog = new DatePickerDialog(this, onDateSetListener, selectedAge.get(Calendar.YEAR), selectedAge.get(Calendar.MONTH), selectedAge.get(Calendar.DAY_OF_MONTH));
        else
            ageDialog = new DatePickerDialog(this, onDateSetListener, 1980, 0, 1);

        // Only year, month and day are set, so both bounds keep the current time of day, and
        // Calendar months are zero-based; the same Calendar is reused for the upper bound after
        // its millis were read for the lower one.
        Calendar minDate = Calendar.getInstance();
        minDate.set(Calendar.YEAR, 1920);
        minDate.set(Calendar.MONTH, 1);
        minDate.set(Calendar.DAY_OF_MONTH, 1);
        ageDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());

        minDate.set(Calendar.YEAR, 2017);
        minDate.set(Calendar.MONTH, 1);
        minDate.set(Calendar.DAY_OF_MONTH, 1);
        ageDialog.getDatePicker().setMaxDate(minDate.getTimeInMillis());

        ageDialog.show();
    }

    /**
     * Builds a fresh Calendar for the chosen day, so its time of day is the moment of selection,
     * and shows it through dateFormat.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            selectedAge = Calendar.getInstance();
            selectedAge.set(Calendar.YEAR, year);
            selectedAge.set(Calendar.MONTH, month);
            selectedAge.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            age.getText().setText(dateFormat.format(selectedAge.getTime()));
        }
    };

    /**
     * Resizes and centre-crops the image to a 300 by 300 bitmap before handing it to
     * profilePicTarget.
     */
    private void loadProfilePicFromUrl(String url) {
        Picasso.with(this).load(url).resize(300, 300).centerCrop().into(profilePicTarget);
    }

    /**
     * The static target posts the bitmap on the bus instead of touching the activity directly;
     * load failures do nothing, leaving the picture unset.
     */
    private static Target profilePicTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            BusProvider.post(new RegisterProfilePicLoadedEvent(bitmap));
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Writes the bitmap as a JPEG at quality 90 into a new temporary file held in the inherited
     * avatar field, which createAccount later checks and uploads, then refreshes the image view;
     * an IOException is only printed.
     */
    @Subscribe
    public void onEvent(RegisterProfilePicLoadedEvent event) {
        try {
            avatar = new TemporaryFile(this, ".tlink_user_image.jpg");
            FileOutputStream fs = new FileOutputStream(avatar.getFile());
            event.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fs);
            fs.close();

            updateImage(null);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ImageView getProfilePictureImageView() {
        return profilePic;
    }

    @Override
    protected float getProfilePictureSizeDp() {
        // getDimension returns pixels, so dividing by density gives dp: 120 px at density 2.0 is
        // 60 dp.
        return getResources().getDimension(R.dimen.new_register_profile_image_button_height) / getResources().getDisplayMetrics().density;
    }

    @Override
    public String getTransformationKey() {
        return "register";
    }

    @Override
    @Subscribe
    public void onImagePrepared(final ImagePreparedEvent event) {
        // Switches to the UI thread so the image view and toast are touched there whichever thread
        // delivered the event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.prepared)
                    updateImage(null);
                else
                    Toast.makeText(NewRegisterActivity.this, R.string.error_processing_image, Toast.LENGTH_LONG).show();
            }
        });
    }


    @OnClick(R.id.new_register_create_account)
    public void onCreateAccount() {
        createAccount(false);
    }

    /**
     * Checks run in order and only the first failure shows a toast, so a one-letter first name
     * reports the two-character minimum and no later field is checked. Passwords need at least 5
     * characters and the email must match Patterns.EMAIL_ADDRESS. ignoreNoProfilePic is true only
     * once the user has confirmed going on without a picture.
     */
    private void createAccount(boolean ignoreNoProfilePic) {
        if (firstName.getText().length() < 1)
            displayError(getString(R.string.error_mandatory_field, getString(R.string.new_register_first_name)));
        else if (firstName.getText().length() < 2)
            displayError(getString(R.string.error_minimum, getString(R.string.new_register_first_name), 2));
        else if (lastName.getText().length() < 1)
            displayError(getString(R.string.error_mandatory_field, getString(R.string.new_register_last_name)));
        else if (lastName.getText().length() < 2)
            displayError(getString(R.string.error_minimum, getString(R.string.new_register_last_name), 2));
        else if (email.getText().length() < 1)
            displayError(getString(R.string.error_mandatory_field, getString(R.string.new_register_email)));
        else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().getText()).matches())
            displayError(getString(R.string.error_email_invalid));
        else if (password.getText().length() < 1)
            displayError(getString(R.string.error_mandatory_field, getString(R.string.new_register_password)));
        else if (password.getText().length() < 5)
            displayError(getString(R.string.error_minimum, getString(R.string.new_register_password), 5));
        else if (handicap.getText().getText().length() < 1)
            displayError(getString(R.string.error_mandatory_field, getString(R.string.new_register_handicap)));
        else {
            // Non-numeric text such as "abc" becomes null and fails the range check below, as does
            // 51; accepted handicaps run from -10 to 50 inclusive.
            Integer handicapInt;
            try {
                handicapInt = Integer.valueOf(handicap.getText().getText().toString());
            } catch (NumberFormatException e) {
                handicapInt = null;
            }
            if (handicapInt == null || handicapInt < -10 || handicapInt > 50)
                displayError(getString(R.string.error_handicap));
            else if (selectedAge == null)
                displayError(getString(R.string.error_mandatory_field, getString(R.string.new_register_age)));
            else if (gender.getGender() == null)
                displayError(getString(R.string.error_mandatory_field, getString(R.string.new_register_gender)));
            else if (!isInternetAvailable())
                displayError(getString(R.string.error_network_preemptive));
            else {
                ViewUtilities.hideKeyboard(createAccount);

                // With no picture this stops and asks; the dialog cannot be dismissed without
                // choosing a button, and registration continues only through onConfirmProfilePic.
                if (!ignoreNoProfilePic && (avatar == null || avatar.isEmpty())) {
                    CustomAlertDialog dialog = new CustomAlertDialog(this);
                    dialog.setTitle(R.string.app_name);
                    dialog.setMessage(getString(R.string.new_register_confirm_no_profile_pic));
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.new_register_add_profile_pic), onConfirmProfilePic);
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.new_register_no_profile_pic), onConfirmProfilePic);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    addActiveDialog(dialog);
                }
                else {
                    // Profile values are saved locally before the request is sent, so they stay
                    // stored even if registration fails; the handicap is stored as a float.
                    SharedPreferences.Editor prefEditor = getAppSharedPreference().edit();
                    prefEditor.putString("user_gender", gender.getGender());
                    prefEditor.putString("user_dob", MiscUtilities.exportPrefsDate(selectedAge));
                    prefEditor.putFloat("handicap", handicapInt);
                    prefEditor.apply();

                    // Names are capitalized before sending and the avatar file is passed only when
                    // it is non-empty; the outcome arrives later as a SignupEvent.
                    UserInteractor.register(
                            email.getText().getText().toString(),
                            password.getText().getText().toString(),
                            selectedAge.getTime(),
                            gender.getGender(),
                            handicapInt,
                            MiscUtilities.capitalize(firstName.getText().getText().toString()),
                            MiscUtilities.capitalize(lastName.getText().getText().toString()),
                            (avatar != null && !avatar.isEmpty()) ? avatar.getFile() : null
                    );
                    // Hides the button during the request so it cannot be tapped again until
                    // setStateReady runs.
                    setStateProgress();
                }
            }
        }
    }

    /**
     * Positive reruns createAccount with the picture check skipped, so all validation repeats;
     * negative opens the inherited picture chooser instead.
     */
    private DialogInterface.OnClickListener onConfirmProfilePic = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE)
                createAccount(true);
            else if (which == DialogInterface.BUTTON_NEGATIVE)
                onProfilePictureClickListener.onClick(null);
        }
    };

    /**
     * On success a welcome email is sent, NewConnectActivity opens and finishAffinity closes this
     * and the activities below it in the task. On failure the form is restored and errors handled;
     * if the event still carries a user, that user and the password are returned to the caller as
     * RESULT_OK and this screen closes.
     */
    @Subscribe
    public void onEvent(SignupEvent event) {
        if (event.result.isSuccess()) {
            UserInteractor.sendWelcomeEmail(
                email.getText().getText().toString(),
                firstName.getText().getText().toString()
            );

            startActivity(NewConnectActivity.getStartIntent(getApplicationContext(), true));
            finishAffinity();
        }
        else {
            setStateReady();
            BaseInteractor.tryHandleErrors(this, event.result);

            if (event.user != null) {
                Intent intent = new Intent();
                intent.putExtra("user", event.user);
                intent.putExtra("password", event.password);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    public void displayError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.new_register_terms)
    public void terms(){
        // Opens PDFWebview only when a connection is available; otherwise a toast asks the user to
        // connect.
        if (!isInternetAvailable()) {
            Toast.makeText(this, "Please connect to the internet to view the terms and try again", Toast.LENGTH_LONG).show();
        } else
         {
            Intent i = new Intent(this, PDFWebview.class);
            startActivity(i);
        }
    }

    /**
     * Hides create-account while the progress overlay shows; setStateReady reverses both.
     */
    public void setStateProgress() {
        progress.setVisibility(View.VISIBLE);
        createAccount.setVisibility(View.GONE);
    }

    public void setStateReady() {
        createAccount.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }
}
