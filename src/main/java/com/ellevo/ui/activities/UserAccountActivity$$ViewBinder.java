/*
 * Copies the views of a UserAccountActivity layout into its public fields and connects two
 * buttons: back calls onBackPressed and reset password calls onResetPassword. The returned
 * InnerUnbinder keeps both button views, clears the six fields and both listeners on unbind, and
 * throws if unbind is called a second time.
 */
package com.ellevo.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class UserAccountActivity$$ViewBinder<T extends UserAccountActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so that the button views can be stored in it while binding.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent; the description names the field in that error.
    view = finder.findRequiredView(source, R.id.user_account_profile_picture, "field 'profilePicture'");
    target.profilePicture = finder.castView(view, R.id.user_account_profile_picture, "field 'profilePicture'");
    view = finder.findRequiredView(source, R.id.user_account_first_name, "field 'firstName'");
    target.firstName = finder.castView(view, R.id.user_account_first_name, "field 'firstName'");
    view = finder.findRequiredView(source, R.id.user_account_last_name, "field 'lastName'");
    target.lastName = finder.castView(view, R.id.user_account_last_name, "field 'lastName'");
    view = finder.findRequiredView(source, R.id.user_account_city, "field 'city'");
    target.city = finder.castView(view, R.id.user_account_city, "field 'city'");
    view = finder.findRequiredView(source, R.id.user_account_country, "field 'country'");
    target.country = finder.castView(view, R.id.user_account_country, "field 'country'");
    view = finder.findRequiredView(source, R.id.user_account_email, "field 'email'");
    target.email = finder.castView(view, R.id.user_account_email, "field 'email'");
    view = finder.findRequiredView(source, R.id.user_account_back, "method 'onBackPressed'");
    unbinder.backView = view;
    // The debouncing listener drops quick repeat taps, so a double tap does not go back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.user_account_reset_password, "method 'onResetPassword'");
    unbinder.resetPasswordView = view;
    // The same debouncing stops a double tap from opening ResetPasswordActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetPassword();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends UserAccountActivity> implements Unbinder {
    private T target;

    View backView;
    View resetPasswordView;
    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first unbind, so a repeated call throws rather than unbinding
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.profilePicture = null;
      target.firstName = null;
      target.lastName = null;
      target.city = null;
      target.country = null;
      target.email = null;

      // Both listeners refer to the activity, so they are removed along with the fields.
      backView.setOnClickListener(null);
      resetPasswordView.setOnClickListener(null);
    }
  }
}
