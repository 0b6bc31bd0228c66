/*
 * Wires the registration screen's views and click handlers into a NewRegisterActivity and returns
 * an object that undoes that wiring. bind looks up each required view in the source by resource id
 * and casts it into the matching public field of the target. For the back, age, create-account and
 * terms views it also installs a click listener that calls the target's handler method. Those four
 * clickable views are kept on the InnerUnbinder, whose unbind clears their listeners and nulls the
 * target's fields, and it can run only once per bind.
 */
package com.ellevo.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;
import com.ellevo.ui.views.GenderPicker;
import com.ellevo.ui.views.NewEditText;
import com.ellevo.ui.views.NewEditValue;

public class NewRegisterActivity$$ViewBinder<T extends com.ellevo.ui.activities.NewRegisterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as that
    // view is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with this description when the id is not found in the source, so
    // every view bound here must exist in the layout; the text names both the field and the
    // handler method that depend on it.
    view = finder.findRequiredView(source, R.id.new_register_back, "field 'back' and method 'onBackPressed'");
    target.back = (ImageButton) finder.castView(view, R.id.new_register_back, "field 'back'");
    // Kept so unbind can remove the click listener later; views that only fill a field are not
    // stored on the unbinder.
    unbinder.backView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to doClick; target
    // is final so the anonymous class can call back into the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.new_register_profile_pic, "field 'profilePic'");
    target.profilePic = (ImageView) finder.castView(view, R.id.new_register_profile_pic, "field 'profilePic'");
    view = finder.findRequiredView(source, R.id.new_register_first_name, "field 'firstName'");
    target.firstName = (NewEditText) finder.castView(view, R.id.new_register_first_name, "field 'firstName'");
    view = finder.findRequiredView(source, R.id.new_register_last_name, "field 'lastName'");
    target.lastName = (NewEditText) finder.castView(view, R.id.new_register_last_name, "field 'lastName'");
    view = finder.findRequiredView(source, R.id.new_register_email, "field 'email'");
    target.email = (NewEditText) finder.castView(view, R.id.new_register_email, "field 'email'");
    view = finder.findRequiredView(source, R.id.new_register_password, "field 'password'");
    target.password = (NewEditText) finder.castView(view, R.id.new_register_password, "field 'password'");
    view = finder.findRequiredView(source, R.id.new_register_handicap, "field 'handicap'");
    target.handicap = (NewEditText) finder.castView(view, R.id.new_register_handicap, "field 'handicap'");
    view = finder.findRequiredView(source, R.id.new_register_age, "field 'age' and method 'onAge'");
    target.age = (NewEditValue) finder.castView(view, R.id.new_register_age, "field 'age'");
    unbinder.ageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAge();
      }
    });
    view = finder.findRequiredView(source, R.id.new_register_gender, "field 'gender'");
    target.gender = (GenderPicker) finder.castView(view, R.id.new_register_gender, "field 'gender'");
    view = finder.findRequiredView(source, R.id.new_register_create_account, "field 'createAccount' and method 'onCreateAccount'");
    target.createAccount = (Button) finder.castView(view, R.id.new_register_create_account, "field 'createAccount'");
    unbinder.createAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateAccount();
      }
    });
    view = finder.findRequiredView(source, R.id.new_register_progress, "field 'progress'");
    target.progress = (FrameLayout) finder.castView(view, R.id.new_register_progress, "field 'progress'");
    // The terms view is bound only for its click handler, so no field on the target receives it.
    view = finder.findRequiredView(source, R.id.new_register_terms, "method 'terms'");
    unbinder.termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.terms();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the clickable views captured during bind; target becomes null after the
   * first unbind, which marks the bindings as cleared.
   */
  protected static class InnerUnbinder<T extends com.ellevo.ui.activities.NewRegisterActivity> implements Unbinder {
    private T target;

    View backView;

    View ageView;

    View createAccountView;

    View termsView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target null and throws instead of clearing fields and listeners
      // that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed from the stored views and fields are nulled in binding order; the
     * terms view has no target field, so only its listener is cleared.
     */
    protected void unbind(T target) {
      backView.setOnClickListener(null);
      target.back = null;
      target.profilePic = null;
      target.firstName = null;
      target.lastName = null;
      target.email = null;
      target.password = null;
      target.handicap = null;
      ageView.setOnClickListener(null);
      target.age = null;
      target.gender = null;
      createAccountView.setOnClickListener(null);
      target.createAccount = null;
      target.progress = null;
      termsView.setOnClickListener(null);
    }
  }
}
