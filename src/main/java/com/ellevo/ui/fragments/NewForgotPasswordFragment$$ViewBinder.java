/*
 * Binds the forgot-password fragment's email field, submit button and progress overlay from a
 * view, and wires the submit button to the fragment's onClickForgot(). bind returns an unbinder
 * that holds the button, so that unbind can later detach its listener and clear the fragment's
 * three view fields, once only.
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

public class NewForgotPasswordFragment$$ViewBinder<T extends NewForgotPasswordFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with this description when the id is absent, so all three ids must
    // exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.new_login_forgot_email, "field 'email'");
    target.email = finder.castView(view, R.id.new_login_forgot_email, "field 'email'");
    view = finder.findRequiredView(source, R.id.new_login_forgot, "field 'forgot' and method 'onClickForgot'");
    target.forgot = finder.castView(view, R.id.new_login_forgot, "field 'forgot'");
    // Kept so unbind can remove the click listener after the target's forgot field has been
    // cleared.
    unbinder.forgotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickForgot();
      }
    });
    view = finder.findRequiredView(source, R.id.new_login_forgot_progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.new_login_forgot_progress, "field 'progress'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NewForgotPasswordFragment> implements Unbinder {
    private T target;

    View forgotView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because target is nulled after the first unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.email = null;
      forgotView.setOnClickListener(null);
      target.forgot = null;
      target.progress = null;
    }
  }
}
