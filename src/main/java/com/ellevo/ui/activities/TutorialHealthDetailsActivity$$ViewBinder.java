/*
 * Copies the views of a TutorialHealthDetailsActivity layout into the activity's public fields and
 * makes the continue button call onBackPressed. It returns an Unbinder that undoes both steps.
 * bind looks up each id under source, and the returned InnerUnbinder keeps the continue view so
 * that its click listener can be removed later. unbind works once, and a second call throws.
 */
package com.ellevo.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class TutorialHealthDetailsActivity$$ViewBinder<T extends TutorialHealthDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that the continue view can be stored in it during binding.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent; the last argument names the field or method in
    // that error.
    view = finder.findRequiredView(source, R.id.tutorial_health_details_root, "field 'root'");
    target.root = finder.castView(view, R.id.tutorial_health_details_root, "field 'root'");
    view = finder.findRequiredView(source, R.id.tutorial_health_details_calories, "field 'calories'");
    target.calories = finder.castView(view, R.id.tutorial_health_details_calories, "field 'calories'");
    view = finder.findRequiredView(source, R.id.tutorial_health_details_distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.tutorial_health_details_distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.tutorial_health_details_steps, "field 'steps'");
    target.steps = finder.castView(view, R.id.tutorial_health_details_steps, "field 'steps'");
    view = finder.findRequiredView(source, R.id.tutorial_health_details_active_time, "field 'activeTime'");
    target.activeTime = finder.castView(view, R.id.tutorial_health_details_active_time, "field 'activeTime'");
    view = finder.findRequiredView(source, R.id.tutorial_health_details_text_container, "field 'textContainer'");
    target.textContainer = finder.castView(view, R.id.tutorial_health_details_text_container, "field 'textContainer'");
    view = finder.findRequiredView(source, R.id.tutorial_health_details_continue, "method 'onBackPressed'");
    unbinder.continueView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls onBackPressed only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbind; subclasses can override unbind(T) to clear more bindings.
   */
  protected static class InnerUnbinder<T extends TutorialHealthDetailsActivity> implements Unbinder {
    private T target;

    View continueView;
    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call reports the error instead of
      // clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.root = null;
      target.calories = null;
      target.distance = null;
      target.steps = null;
      target.activeTime = null;
      target.textContainer = null;

      // Removing the listener stops the view from holding the anonymous listener, which refers to
      // the activity.
      continueView.setOnClickListener(null);
    }
  }
}
