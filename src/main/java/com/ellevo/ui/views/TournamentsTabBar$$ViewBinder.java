/*
 * Wires TournamentsTabBar's three tab text views from a view source into its fields and routes
 * clicks on each to onClickTab. bind looks up each required view, casts it into the target field
 * and installs a click listener, recording the view in an InnerUnbinder. That unbinder later
 * removes the listeners and clears the fields, and it can be used only once.
 */
package com.ellevo.ui.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class TournamentsTabBar$$ViewBinder<T extends TournamentsTabBar>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the description string when the id is absent, so a layout
    // lacking any of the three tabs cannot bind.
    view = finder.findRequiredView(source, R.id.tournaments_bar_leaderboard, "field 'leaderboard' and method 'onClickTab'");
    target.leaderboard = finder.castView(view, R.id.tournaments_bar_leaderboard, "field 'leaderboard'");
    // Keeping the view here lets unbind detach the listener from the exact view bound now,
    // whatever the target field holds later.
    unbinder.leaderboardView = view;
    // The debouncing listener filters rapid repeat clicks before doClick passes the view on;
    // onClickTab then maps the view's id to a Tab.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTab(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tournaments_bar_stats, "field 'stats' and method 'onClickTab'");
    target.stats = finder.castView(view, R.id.tournaments_bar_stats, "field 'stats'");
    unbinder.statsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTab(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tournaments_bar_feed, "field 'feed' and method 'onClickTab'");
    target.feed = finder.castView(view, R.id.tournaments_bar_feed, "field 'feed'");
    unbinder.feedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTab(clickedView);
      }
    });
    return unbinder;
  }

  /**
   * Creates an unbinder contract to be returned by {@link #bind(Finder, Object, Object)}.
   * Extend this method to customize the unbinder or strengthen type hierarchy.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TournamentsTabBar> implements Unbinder {
    private T target;

    View leaderboardView;

    View statsView;

    View feedView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call throws because target is nulled after the first, which makes unbinding
      // single-use.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      leaderboardView.setOnClickListener(null);
      target.leaderboard = null;
      statsView.setOnClickListener(null);
      target.stats = null;
      feedView.setOnClickListener(null);
      target.feed = null;
    }
  }
}
