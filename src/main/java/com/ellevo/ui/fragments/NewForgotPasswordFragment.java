/*
 * Fragment page of the login flow that asks for an email address and requests a password reset. A
 * tap on the submit button, or the keyboard's done action while that button is visible, validates
 * the address; if it passes, the button is swapped for the progress overlay and
 * UserInteractor.passwordReset is called. The reply arrives as a PasswordResetEvent in the Otto
 * handler, which restores the button. On success it shows a message and moves to the login page;
 * on failure it hands the result to BaseInteractor.tryHandleErrors.
 */
package com.ellevo.ui.fragments;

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
import com.ellevo.events.PasswordResetEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.UserInteractor;
import com.ellevo.ui.activities.NewLoginActivity;

public class NewForgotPasswordFragment extends BaseNewLoginFragment {
    @BindView(R.id.new_login_forgot_email)
    public EditText email;
    @BindView(R.id.new_login_forgot)
    public FrameLayout forgot;
    @BindView(R.id.new_login_forgot_progress)
    public FrameLayout progress;

    private TextView.OnEditorActionListener onEditorAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The visibility check stops a second request while one is running, since
            // setProgress(true) hides the button. Returning false leaves the keyboard's default
            // handling in place.
            if (actionId == EditorInfo.IME_ACTION_DONE && forgot.getVisibility() == View.VISIBLE){
                onClickForgot();
            }

            return false;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_forgot_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come before the listener is set, because email is null until ButterKnife
        // fills it.
        ButterKnife.bind(this, view);

        email.setOnEditorActionListener(onEditorAction);
    }

    @OnClick(R.id.new_login_forgot)
    public void onClickForgot(){
        // Empty is tested first, so a blank field gets the mandatory-field message rather than the
        // invalid-email one.
        if (email.length() == 0) {
            displayError(getString(R.string.error_mandatory_field, getString(R.string.new_register_email)));
        }else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText()).matches()){
            displayError(getString(R.string.error_email_invalid));
        }else{
            setProgress(true);
            UserInteractor.passwordReset(email.getText().toString());
        }
    }

    @Subscribe
    public void onEvent(PasswordResetEvent event){
        setProgress(false);

        if (event.result.isSuccess()){
            displayError(getString(R.string.new_login_password_reset_success, email.getText().toString()));
            // PAGE_LOGIN is the same page the splash screen's login button selects.
            getNewLoginActivity().selectPage(NewLoginActivity.PAGE_LOGIN);
        }else{
            BaseInteractor.tryHandleErrors(getContext(), event.result);
        }
    }

    public void setProgress(boolean isProgress){
        forgot.setVisibility(isProgress?View.GONE:View.VISIBLE);
        progress.setVisibility(isProgress?View.VISIBLE:View.GONE);
    }
}
