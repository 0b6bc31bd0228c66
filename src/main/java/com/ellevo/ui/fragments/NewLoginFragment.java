/*
 * Fragment page of the login flow that takes an email and password and signs the user in.
 * onLogin() validates the fields; if they pass, it swaps the login button for the progress overlay
 * and calls UserInteractor.login. The keyboard's done action on the password field takes the same
 * path while the button is visible. The LoginEvent reply, received by the Otto-subscribed onLogin
 * overload, either stores profile data in shared preferences, starts the next activity and
 * finishes the task's activities, or restores the button and shows an error.
 */
package com.ellevo.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.events.LoginEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.UserInteractor;
import com.ellevo.ui.activities.CompleteRegistrationActivity;
import com.ellevo.ui.activities.NewConnectActivity;
import com.ellevo.ui.activities.NewLoginActivity;
import com.ellevo.util.UserHelper;

public class NewLoginFragment extends BaseNewLoginFragment{
    @BindView(R.id.new_login_login_email)
    public EditText email;
    @BindView(R.id.new_login_login_password)
    public EditText password;
    @BindView(R.id.new_login_login)
    public FrameLayout login;
    @BindView(R.id.new_login_login_progress)
    public FrameLayout progress;

    private TextView.OnEditorActionListener onEditorAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE && login.getVisibility() == View.VISIBLE){
                onLogin();
            }

            return false;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // Starts with the button shown and the overlay hidden, whatever the layout declares.
        setProgress(false);

        password.setOnEditorActionListener(onEditorAction);
    }

    @OnClick(R.id.new_login_login_forgot)
    public void onForgotPassword(){
        // The index must match the host pager's page order. PAGE_FORGOT_PASSWORD is the target of
        // the forgot link.
        getNewLoginActivity().selectPage(NewLoginActivity.PAGE_FORGOT_PASSWORD);
    }

    @OnClick(R.id.new_login_login)
    public void onLogin(){
        // Checks stop at the first failure, in this order: empty email, malformed email, empty
        // password, then a password under five characters. For example, "abcd" hits the length
        // rule, and its message is formatted with the field name and 5.
        if (email.length() == 0) {
            displayError(getString(R.string.error_mandatory_field, getString(R.string.new_register_email)));
        }else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText()).matches()){
            displayError(getString(R.string.error_email_invalid));
        }else if (password.length() == 0){
            displayError(getString(R.string.error_mandatory_field, getString(R.string.new_register_password)));
        }else if(password.length() < 5) {
            displayError(getString(R.string.error_minimum, getString(R.string.new_register_password), 5));
        }else {
            setProgress(true);
            UserInteractor.login(email.getText().toString(), password.getText().toString());
        }
    }

    @Subscribe
    public void onLogin(LoginEvent event){
        // A success that carries no user object falls through to the error branch.
        if (event.result.isSuccess() && event.user != null){
            if (event.user.getInfo() != null){
                UserHelper.loadUserPedometerInfo(event.user.getInfo());
            }

            if (event.user.getHandicap() != null){
                // intValue() drops any fraction before the value is stored as a float, so a
                // handicap of 12.7 is saved as 12.0.
                getAppSharedPreference().edit().putFloat("handicap", event.user.getHandicap().intValue()).apply();
            }

            // Code 206 marks the profile as incomplete; the flag is saved before
            // CompleteRegistrationActivity starts.
            if (event.result.getCode() == 206){
                getAppSharedPreference().edit().putBoolean("profile_incomplete", true).apply();
                startActivity(new Intent(getContext(), CompleteRegistrationActivity.class));
            }else{
                startActivity(NewConnectActivity.getStartIntent(getContext().getApplicationContext(), false));
            }

            // finishAffinity closes this activity and those below it in the task, so back does not
            // return to the login screens.
            getActivity().finishAffinity();
        }else {
            setProgress(false);

            // A true return means tryHandleErrors dealt with the result; otherwise a 401 shows the
            // invalid-credentials message and any other code shows the generic one.
            if (!BaseInteractor.tryHandleErrors(getContext(), event.result, false)){
                if (event.result.code == 401){
                    displayError(getString(R.string.error_invalid_credentials));
                }else {
                    displayError(getString(R.string.error_unexpected));
                }
            }
        }
    }

    public void setProgress(boolean isProgress) {
        login.setVisibility(isProgress?View.GONE:View.VISIBLE);
        progress.setVisibility(isProgress?View.VISIBLE:View.GONE);
    }
}
