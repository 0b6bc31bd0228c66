/*
 * Binds the eight child views of a LeaderboardMultiDayRow into the row's public fields and returns
 * an unbinder that nulls them again. These cover the position, avatar image, name and its
 * container, and the today, thru, total and grand total text. The row has no click handlers, so
 * nothing else is undone.
 */
package com.ellevo.ui.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class LeaderboardMultiDayRow$$ViewBinder<T extends LeaderboardMultiDayRow> implements ViewBinder<T> {
  /**
   * Each id is required, so binding fails with a message naming the field if the row layout lacks
   * it. castView converts the found view to the field's declared type, such as ImageView or
   * FrameLayout.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.leaderboard_position, "field 'position'");
    target.position = finder.castView(view, R.id.leaderboard_position, "field 'position'");
    view = finder.findRequiredView(source, R.id.leaderboard_image, "field 'image'");
    target.image = finder.castView(view, R.id.leaderboard_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.leaderboard_name_container, "field 'nameContainer'");
    target.nameContainer = finder.castView(view, R.id.leaderboard_name_container, "field 'nameContainer'");
    view = finder.findRequiredView(source, R.id.leaderboard_name, "field 'name'");
    target.name = finder.castView(view, R.id.leaderboard_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.leaderboard_today, "field 'today'");
    target.today = finder.castView(view, R.id.leaderboard_today, "field 'today'");
    view = finder.findRequiredView(source, R.id.leaderboard_thru, "field 'thru'");
    target.thru = finder.castView(view, R.id.leaderboard_thru, "field 'thru'");
    view = finder.findRequiredView(source, R.id.leaderboard_total, "field 'total'");
    target.total = finder.castView(view, R.id.leaderboard_total, "field 'total'");
    view = finder.findRequiredView(source, R.id.leaderboard_grand_total, "field 'grandTotal'");
    target.grandTotal = finder.castView(view, R.id.leaderboard_grand_total, "field 'grandTotal'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LeaderboardMultiDayRow> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Single use: after the first call target is null, and a second call throws
     * IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Day score views added later by setDayScores are not fields, so they are not touched here.
     */
    protected void unbind(T target) {
      target.position = null;
      target.image = null;
      target.nameContainer = null;
      target.name = null;
      target.today = null;
      target.thru = null;
      target.total = null;
      target.grandTotal = null;
    }
  }
}
