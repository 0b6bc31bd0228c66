/*
 * Lets the user set a new password by typing it twice. Each text change reruns
 * validateGetErrorString on that field and marks the field selected while it is invalid. Saving
 * validates both fields before sending the first one to UserInteractor.updateOwnPassword. The
 * reply arrives as an UpdateOwnPasswordEvent through an Otto subscriber: success shows a toast and
 * closes the screen, and failure goes to BaseInteractor.tryHandleErrors and brings the save button
 * back.
 */
package com.ellevo.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.events.UpdateOwnPasswordEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.UserInteractor;

public class ResetPasswordActivity extends BaseActivity {
  @BindView(R.id.reset_password_password_1) public EditText password1;
  @BindView(R.id.reset_password_password_2) public EditText password2;
  @BindView(R.id.reset_password_save) public Button save;
  @BindView(R.id.reset_password_progress) public ProgressBar progress;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reset_password);
    ButterKnife.bind(this);
    // Lets the keyboard's Done action on the second field trigger a save.
    password2.setOnEditorActionListener(password2OnEditorAction);
    displayProgress(false);
  }

  @Override @OnClick(R.id.reset_password_back) public void onBackPressed() {
    super.onBackPressed();
  }

  @OnTextChanged(R.id.reset_password_password_1) public void onPassword1Changed() {
    // Selected means the field currently fails validation.
    password1.setSelected(validateGetErrorString(password1) != null);
  }

  @OnTextChanged(R.id.reset_password_password_2) public void onPassword2Changed() {
    password2.setSelected(validateGetErrorString(password2) != null);
  }

  /**
   * Only the first error is shown, and field one is checked first; e.g. an empty first field
   * reports the mandatory message even if the second one mismatches.
   */
  @OnClick(R.id.reset_password_save) public void onSave() {
    String message = validateGetErrorString(password1);
    if (message == null) {
      message = validateGetErrorString(password2);
      if (message == null) {
        displayProgress(true);
        // Only password1 is sent, since password2 has just been checked equal to it.
        UserInteractor.updateOwnPassword(password1.getText().toString());
        return;
      }
    }
    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
  }

  @Subscribe
  public void onEvent(UpdateOwnPasswordEvent event) {
    if (event.result.isSuccess()) {
      Toast.makeText(getApplicationContext(), R.string.reset_password_success, Toast.LENGTH_LONG).show();
      finish();
    }
    else {
      BaseInteractor.tryHandleErrors(this, event.result);
      displayProgress(false);
    }
  }

  /**
   * Returns null when valid. The checks run in this order: empty, fewer than 5 characters, then,
   * for the second field only, text different from the first. E.g. "abcd" fails the minimum, and
   * "abcde" against "abcdf" in field two gives the mismatch message.
   */
  public String validateGetErrorString(EditText inputText) {
    String message;

    if (inputText.getText().length() == 0) {
      message = getString(R.string.error_mandatory_field, getString(R.string.new_register_password));
    }
    else if (inputText.getText().length() < 5) {
      message = getString(R.string.error_minimum, getString(R.string.new_register_password), 5);
    }
    else if (inputText == password2 && !password1.getText().toString().equals(password2.getText().toString())) {
      message = getString(R.string.reset_password_mismatch);
    }
    else {
      message = null;
    }

    return message;
  }

  /**
   * Shows either the progress bar or the save button, never both, so save is hidden while a
   * request is pending.
   */
  public void displayProgress(boolean show) {
    progress.setVisibility(show ? View.VISIBLE : View.GONE);
    save.setVisibility(show ? View.GONE : View.VISIBLE);
  }

  private TextView.OnEditorActionListener password2OnEditorAction = new TextView.OnEditorActionListener() {
    @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      // The visibility check skips save while a request is already in progress.
      if (actionId == EditorInfo.IME_ACTION_DONE && save.getVisibility() == View.VISIBLE) {
        onSave();
      }
      // Returning false leaves the action unconsumed, so the default handling still runs.
      return false;
    }
  };
}
