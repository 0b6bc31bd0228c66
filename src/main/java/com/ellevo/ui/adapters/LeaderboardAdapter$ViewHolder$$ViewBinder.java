/*
 * Binds the five row views of a LeaderboardAdapter.ViewHolder (position, name, score, thru and
 * image) by their layout ids through ButterKnife's Finder, and returns an Unbinder that clears
 * those same fields again. bind runs once per holder; unbind may run only once afterwards.
 */
package com.ellevo.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class LeaderboardAdapter$ViewHolder$$ViewBinder<T extends LeaderboardAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any lookup so that it holds the same target whose fields are
    // filled in below.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is not in the source view, and the quoted field name goes
    // into that error; castView then casts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.leaderboard_position, "field 'position'");
    target.position = finder.castView(view, R.id.leaderboard_position, "field 'position'");
    view = finder.findRequiredView(source, R.id.leaderboard_name, "field 'name'");
    target.name = finder.castView(view, R.id.leaderboard_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.leaderboard_score, "field 'score'");
    target.score = finder.castView(view, R.id.leaderboard_score, "field 'score'");
    view = finder.findRequiredView(source, R.id.leaderboard_thru, "field 'thru'");
    target.thru = finder.castView(view, R.id.leaderboard_thru, "field 'thru'");
    view = finder.findRequiredView(source, R.id.leaderboard_image, "field 'image'");
    target.image = finder.castView(view, R.id.leaderboard_image, "field 'image'");
    return unbinder;
  }

  /**
   * Kept protected and separate so that a subclass can return its own InnerUnbinder that clears
   * more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LeaderboardAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, because the target is set to null just after the
      // fields are cleared, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the five fields that bind assigned.
     */
    protected void unbind(T target) {
      target.position = null;
      target.name = null;
      target.score = null;
      target.thru = null;
      target.image = null;
    }
  }
}
