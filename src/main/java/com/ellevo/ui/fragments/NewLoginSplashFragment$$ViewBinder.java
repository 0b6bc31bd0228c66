/*
 * Binds the splash fragment's Facebook button and its progress overlay, and wires four clickable
 * views to the fragment's handlers: the Facebook button, two register buttons and the login link.
 * Only the two Facebook views become fields on the fragment; the other three clickable views are
 * held by the unbinder alone. unbind detaches all four listeners and clears the two fields, and
 * may run once per bind.
 */
package com.ellevo.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class NewLoginSplashFragment$$ViewBinder<T extends NewLoginSplashFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The Facebook view needs both a field, used to toggle it against its progress overlay, and a
    // click handler, so it is stored in facebookView as well as on the target.
    view = finder.findRequiredView(source, R.id.new_login_facebook, "field 'facebook' and method 'onClickRegisterFacebook'");
    target.facebook = finder.castView(view, R.id.new_login_facebook, "field 'facebook'");
    unbinder.facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickRegisterFacebook();
      }
    });
    view = finder.findRequiredView(source, R.id.new_login_facebook_progress, "field 'facebookProgress'");
    target.facebookProgress = finder.castView(view, R.id.new_login_facebook_progress, "field 'facebookProgress'");
    // The remaining three ids are click-only, but findRequiredView still fails if any of them is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.new_login_register_under_armour, "method 'onClickRegisterUnderArmour'");
    unbinder.underArmourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickRegisterUnderArmour();
      }
    });
    view = finder.findRequiredView(source, R.id.new_login_register_email, "method 'onClickRegisterEmail'");
    unbinder.registerEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickRegisterEmail();
      }
    });
    view = finder.findRequiredView(source, R.id.new_login_login_tlink, "method 'onClickLoginTLink'");
    unbinder.loginTLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickLoginTLink();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NewLoginSplashFragment> implements Unbinder {
    private T target;

    View facebookView;
    View underArmourView;
    View registerEmailView;
    View loginTLinkView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Throws on a second call because target is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      facebookView.setOnClickListener(null);
      target.facebook = null;
      target.facebookProgress = null;
      underArmourView.setOnClickListener(null);
      registerEmailView.setOnClickListener(null);
      loginTLinkView.setOnClickListener(null);
    }
  }
}
