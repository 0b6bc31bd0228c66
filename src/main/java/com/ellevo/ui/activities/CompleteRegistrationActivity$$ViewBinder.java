/*
 * Wires the registration-completion screen's views into its activity. bind finds each required
 * view by id in the source, casts it, stores it in the matching public field of the target, and
 * attaches debouncing click listeners that call the target's handlers. The returned InnerUnbinder
 * keeps the clickable views so unbind can detach their listeners and null the fields, and it may
 * run only once.
 */
package com.ellevo.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;
import com.ellevo.ui.views.NewEditText;
import com.ellevo.ui.views.NewEditValue;

public class CompleteRegistrationActivity$$ViewBinder<T extends com.ellevo.ui.activities.CompleteRegistrationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as it is wired,
    // and subclasses can override createUnbinder to supply their own.
    com.ellevo.ui.activities.CompleteRegistrationActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description if the id is absent, so every view listed
    // here must exist in the layout.
    view = finder.findRequiredView(source, R.id.complete_profile_back, "field 'back' and method 'onBackPressed'");
    target.back = (ImageButton) finder.castView(view, R.id.complete_profile_back, "field 'back'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    // handicap and progress get no click handler, so the unbinder keeps no view for them.
    view = finder.findRequiredView(source, R.id.complete_profile_handicap, "field 'handicap'");
    target.handicap = (NewEditText) finder.castView(view, R.id.complete_profile_handicap, "field 'handicap'");
    view = finder.findRequiredView(source, R.id.complete_profile_age, "field 'age' and method 'onAge'");
    target.age = (NewEditValue) finder.castView(view, R.id.complete_profile_age, "field 'age'");
    unbinder.ageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAge();
      }
    });
    view = finder.findRequiredView(source, R.id.complete_profile_complete, "field 'complete' and method 'onCreateAccount'");
    target.complete = (Button) finder.castView(view, R.id.complete_profile_complete, "field 'complete'");
    unbinder.completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateAccount();
      }
    });
    view = finder.findRequiredView(source, R.id.complete_profile_progress, "field 'progress'");
    target.progress = (FrameLayout) finder.castView(view, R.id.complete_profile_progress, "field 'progress'");
    // The terms view is bound only for its click: the activity gets no field for it, and only the
    // unbinder holds it.
    view = finder.findRequiredView(source, R.id.complete_profile_terms, "method 'terms'");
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

  protected static class InnerUnbinder<T extends com.ellevo.ui.activities.CompleteRegistrationActivity> implements Unbinder {
    private T target;

    View backView;

    View ageView;

    View completeView;

    View termsView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every listener set in bind and nulls every field assigned there, so the activity no
     * longer refers to its views.
     */
    protected void unbind(T target) {
      backView.setOnClickListener(null);
      target.back = null;
      target.handicap = null;
      ageView.setOnClickListener(null);
      target.age = null;
      completeView.setOnClickListener(null);
      target.complete = null;
      target.progress = null;
      termsView.setOnClickListener(null);
    }
  }
}
