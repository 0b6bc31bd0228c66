/*
 * Puts the root layout of a TutorialHealthLeaderboardActivity into its root field and makes the
 * continue button call onBackPressed. The returned InnerUnbinder clears the field and the click
 * listener, and throws if unbind is called a second time.
 */
package com.ellevo.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class TutorialHealthLeaderboardActivity$$ViewBinder<T extends TutorialHealthLeaderboardActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The root is looked up under the same tutorial_health_details_root id that the details screen
    // uses.
    view = finder.findRequiredView(source, R.id.tutorial_health_details_root, "field 'root'");
    target.root = finder.castView(view, R.id.tutorial_health_details_root, "field 'root'");
    view = finder.findRequiredView(source, R.id.tutorial_health_leaderboard_continue, "method 'onBackPressed'");
    unbinder.continueView = view;
    // Quick repeat taps are dropped, so onBackPressed runs once per burst.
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

  protected static class InnerUnbinder<T extends TutorialHealthLeaderboardActivity> implements Unbinder {
    private T target;

    View continueView;
    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of clearing
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.root = null;

      // Removing the listener releases the reference to the activity held by the anonymous
      // listener.
      continueView.setOnClickListener(null);
    }
  }
}
