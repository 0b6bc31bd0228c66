/*
 * Binds the login fragment's email and password fields, login button and progress overlay. It
 * wires the login button and the forgot-password link to the fragment's onLogin() and
 * onForgotPassword(). The unbinder keeps both clickable views so that unbind can detach their
 * listeners while clearing the fragment's fields; unbind works once per bind.
 */
package com.ellevo.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class NewLoginFragment$$ViewBinder<T extends NewLoginFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.new_login_login_email, "field 'email'");
    target.email = finder.castView(view, R.id.new_login_login_email, "field 'email'");
    view = finder.findRequiredView(source, R.id.new_login_login_password, "field 'password'");
    target.password = finder.castView(view, R.id.new_login_login_password, "field 'password'");
    // The no-argument onLogin() is the one called here; the fragment's overload that takes a
    // LoginEvent is its bus handler and is not wired to any click.
    view = finder.findRequiredView(source, R.id.new_login_login, "field 'login' and method 'onLogin'");
    target.login = finder.castView(view, R.id.new_login_login, "field 'login'");
    unbinder.loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.new_login_login_progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.new_login_login_progress, "field 'progress'");
    // The forgot link is bound for its click only and has no field on the fragment, so
    // forgotPasswordView is the unbinder's only reference to it.
    view = finder.findRequiredView(source, R.id.new_login_login_forgot, "method 'onForgotPassword'");
    unbinder.forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onForgotPassword();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NewLoginFragment> implements Unbinder {
    private T target;

    View loginView;
    View forgotPasswordView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target makes any later unbind() call throw.
      target = null;
    }

    protected void unbind(T target) {
      target.email = null;
      target.password = null;
      loginView.setOnClickListener(null);
      target.login = null;
      target.progress = null;
      forgotPasswordView.setOnClickListener(null);
    }
  }
}
