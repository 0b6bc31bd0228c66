/*
 * Connects the activity's layout to its fields and click handlers. bind looks up each required
 * view by id, casts it into the matching public field on the target, and wires the cancel and join
 * buttons to the activity's methods. It returns an InnerUnbinder that keeps the two clicked views,
 * so unbind can later null the fields and detach the listeners; unbind may run only once per bind.
 */
package com.ellevo.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class WelcomeTournamentActivity$$ViewBinder<T extends WelcomeTournamentActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup fails with the quoted description if the layout lacks the id, so a missing view
    // shows up at bind time rather than as a null field later.
    view = finder.findRequiredView(source, R.id.welcome_tournament_image_container, "field 'imageContainer'");
    target.imageContainer = finder.castView(view, R.id.welcome_tournament_image_container, "field 'imageContainer'");
    view = finder.findRequiredView(source, R.id.welcome_tournament_image, "field 'image'");
    target.image = finder.castView(view, R.id.welcome_tournament_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.welcome_tournament_image_override, "field 'imageOverride'");
    target.imageOverride = finder.castView(view, R.id.welcome_tournament_image_override, "field 'imageOverride'");
    view = finder.findRequiredView(source, R.id.welcome_tournament_extra, "field 'extra'");
    target.extra = finder.castView(view, R.id.welcome_tournament_extra, "field 'extra'");
    view = finder.findRequiredView(source, R.id.welcome_tournament_name, "field 'name'");
    target.name = finder.castView(view, R.id.welcome_tournament_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.welcome_tournament_cancel, "method 'onBackPressed'");
    // Kept on the unbinder because the listener must be removed from this exact view during
    // unbind.
    unbinder.cancelView = view;
    // Butter Knife's debouncing listener drops clicks in quick succession, so a double tap does
    // not call onBackPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.welcome_tournament_join, "method 'onJoin'");
    unbinder.joinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoin();
      }
    });
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WelcomeTournamentActivity> implements Unbinder {
    private T target;

    View cancelView;

    View joinView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so a second unbind fails here instead of touching
      // released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.imageContainer = null;
      target.image = null;
      target.imageOverride = null;
      target.extra = null;
      target.name = null;

      cancelView.setOnClickListener(null);
      joinView.setOnClickListener(null);
    }
  }
}
