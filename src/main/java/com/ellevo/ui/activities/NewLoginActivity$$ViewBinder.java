/*
 * Binds the login screen's root, header, back button and pager views from a source onto the fields
 * of a NewLoginActivity, and routes back-button clicks to the activity's onBackPressed. bind
 * returns an InnerUnbinder that keeps the back view, so that unbind can detach its click listener
 * and clear every bound field. unbind works once; a second call throws.
 */
package com.ellevo.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;
import com.ellevo.ui.views.DeactivatibleViewPager;

public class NewLoginActivity$$ViewBinder<T extends com.ellevo.ui.activities.NewLoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so the back view can be stored on it as soon as that view is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.new_login_root, "field 'root'");
    target.root = finder.castView(view, R.id.new_login_root, "field 'root'");
    view = finder.findRequiredView(source, R.id.new_login_header, "field 'header'");
    target.header = finder.castView(view, R.id.new_login_header, "field 'header'");
    view = finder.findRequiredView(source, R.id.new_login_back, "field 'back' and method 'onBackPressed'");
    target.back = finder.castView(view, R.id.new_login_back, "field 'back'");
    // The view is kept here so unbind can still clear its listener after target.back has been set
    // to null.
    unbinder.backView = view;
    // Clicks go through a debouncing listener, so several rapid taps do not each trigger
    // onBackPressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.new_login_pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.new_login_pager, "field 'pager'");
    return unbinder;
  }

  /**
   * This method is protected so a subclass can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.ellevo.ui.activities.NewLoginActivity> implements Unbinder {
    private T target;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call fails here instead of touching
      // released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(final T target) {
      target.root = null;
      target.header = null;
      // This uses the stored backView rather than target.back, which is reset on the next line.
      backView.setOnClickListener(null);
      target.back = null;
      target.pager = null;
    }
  }
}
