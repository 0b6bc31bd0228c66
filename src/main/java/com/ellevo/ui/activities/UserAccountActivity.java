/*
 * Lets the signed-in user edit first name, last name, city and country, saving each one as soon as
 * its field loses focus, and shows the email read-only. onCreate fills the fields from
 * UserHelper.getUser(). setupFocusOutValidation marks a field while its text is invalid, and on
 * focus loss either shows a toast with the error or sends the trimmed value through
 * UserInteractor.updateOwnUserDetail. A failed UpdateOwnUserDetailEvent marks the field again. The
 * picture-related overrides supply the view, size and key used by ProfilePictureActivity.
 */
package com.ellevo.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.api.vo.UserDetail;
import com.ellevo.api.vo.mysql.User;
import com.ellevo.events.ImagePreparedEvent;
import com.ellevo.events.UpdateOwnUserDetailEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.UserInteractor;
import com.ellevo.util.SimpleTextWatcher;
import com.ellevo.util.UserHelper;

/**
 * Edit the user account information.
 */
public class UserAccountActivity extends ProfilePictureActivity {

    @BindView(R.id.user_account_profile_picture) public ImageView profilePicture;
    @BindView(R.id.user_account_first_name) public EditText firstName;
    @BindView(R.id.user_account_last_name) public EditText lastName;
    @BindView(R.id.user_account_city) public EditText city;
    @BindView(R.id.user_account_country) public EditText country;
    @BindView(R.id.user_account_email) public TextView email;

    /**
     * Holds the field that has focus, or null when none does; onBackPressed uses it to save a
     * pending edit.
     */
    private EditText currentFocus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account);
        ButterKnife.bind(this);

        // With no user, the fields stay empty and get no listeners, so edits here are never
        // validated or saved.
        User user = UserHelper.getUser();
        if (user != null) {
            setupFocusOutValidation(firstName, user.getFirstName());
            setupFocusOutValidation(lastName, user.getLastName());
            setupFocusOutValidation(city, user.getCity());
            setupFocusOutValidation(country, user.getCountry());
            email.setText(user.getEmail());
        }
    }

    private void setupFocusOutValidation(final TextView textView, String value) {
        textView.setText(value);
        textView.setTag(value);

        textView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String errorMessage = validateGetErrorMessage(textView);
                // A field's selected state is true exactly while its text fails validation;
                // onEvent also sets it when a save fails.
                textView.setSelected(errorMessage != null);
            }
        });
        textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // All four fields passed here are EditTexts, so the cast holds.
                currentFocus = (hasFocus) ? (EditText) v : null;
                if (!hasFocus) {
                    String errorMessage = validateGetErrorMessage(textView);
                    if (errorMessage != null) {
                        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                    } else {
                        // Only the four editable fields reach here, so the lookup returns a
                        // UserDetail rather than null.
                        UserDetail userDetail = getUserDetailByTextView(textView);
                        String value = getFilteredString(textView);
                        // The value is sent on every valid focus loss, even when it has not
                        // changed.
                        UserInteractor.updateOwnUserDetail(userDetail, value);
                    }
                }
            }
        });
    }

    @Subscribe
    public void onEvent(UpdateOwnUserDetailEvent event) {
        // On failure, the error is handled centrally and the field named by event.userDetail is
        // marked invalid. Success changes nothing here.
        if (!event.result.isSuccess()) {
            BaseInteractor.tryHandleErrors(getApplicationContext(), event.result);
            switch (event.userDetail) {
                case FIRST_NAME:
                    firstName.setSelected(true);
                    break;
                case LAST_NAME:
                    lastName.setSelected(true);
                    break;
                case CITY:
                    city.setSelected(true);
                    break;
                case COUNTRY:
                    country.setSelected(true);
                    break;
            }
        }
    }

    /**
     * Returns null when the text is valid. Names need at least 2 characters after trimming, while
     * city and country only need to be non-empty. For example, first name " A " trims to "A",
     * whose length is 1, so the minimum-length message is returned. Any other view always passes.
     */
    private String validateGetErrorMessage(TextView view) {
        final int MIN_LENGTH = 2;

        if (view == firstName) {
            if (getFilteredString(firstName).length() == 0) {
                return getString(R.string.error_mandatory_field, getString(R.string.new_register_first_name));
            } else if (getFilteredString(firstName).length() < MIN_LENGTH) {
                return getString(R.string.error_minimum, getString(R.string.new_register_first_name), MIN_LENGTH);
            }
        } else if (view == lastName) {
            if (getFilteredString(lastName).length() == 0) {
                return getString(R.string.error_mandatory_field, getString(R.string.new_register_last_name));
            } else if (getFilteredString(lastName).length() < MIN_LENGTH) {
                return getString(R.string.error_minimum, getString(R.string.new_register_last_name), MIN_LENGTH);
            }
        } else if (view == city) {
            if (getFilteredString(city).length() == 0) {
                return getString(R.string.error_mandatory_field, getString(R.string.user_account_city));
            }
        } else if (view == country) {
            if (getFilteredString(country).length() == 0) {
                return getString(R.string.error_mandatory_field, getString(R.string.user_account_country));
            }
        }
        return null;
    }

    private UserDetail getUserDetailByTextView(TextView view) {
        // Maps each editable field to its UserDetail and returns null for any other view.
        return (view == firstName ? UserDetail.FIRST_NAME
                : view == lastName ? UserDetail.LAST_NAME
                : view == city ? UserDetail.CITY
                : view == country ? UserDetail.COUNTRY
                : null);
    }

    private String getFilteredString(TextView view) {
        // Both validation and the saved value use this trimmed text, so leading and trailing
        // spaces are never sent.
        return view.getText().toString().trim();
    }

    @OnClick(R.id.user_account_back)
    @Override
    public void onBackPressed() {
        if (currentFocus != null) {
            // Calls the field's listener directly with hasFocus false, so the pending edit is
            // validated and saved or reported before the screen closes.
            currentFocus.getOnFocusChangeListener().onFocusChange(currentFocus, false);
        }
        super.onBackPressed();
    }

    @OnClick(R.id.user_account_reset_password)
    public void onResetPassword() {
        startActivity(new Intent(this, ResetPasswordActivity.class));
    }

    @Override
    public ImageView getProfilePictureImageView() {
        return profilePicture;
    }

    @Override
    protected float getProfilePictureSizeDp() {
        // The profile picture is 57 dp.
        return 57;
    }

    @Override
    public String getTransformationKey() {
        return "user_account";
    }

    @Subscribe
    @Override
    public void onImagePrepared(ImagePreparedEvent event) {
        super.onImagePrepared(event);
    }
}
