/*
 * Wires MoreActivity's layout to the activity. bind looks up the tab bar and four clickable views
 * in the source, stores the tab bar on the target, and sends each view's clicks to the matching
 * handler. The clickable views are kept in an InnerUnbinder, and its unbind later uses them to
 * detach the listeners and clear the target's field. unbind may run only once.
 */
package com.ellevo.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;
import com.ellevo.ui.views.MainTabBar;

public class MoreActivity$$ViewBinder<T extends MoreActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is missing from the layout, so a renamed id fails at bind
    // time rather than at first use. The string names the member in that error.
    view = finder.findRequiredView(source, R.id.more_main_tab_bar, "field 'tabBar'");
    target.tabBar = (MainTabBar) finder.castView(view, R.id.more_main_tab_bar, "field 'tabBar'");
    view = finder.findRequiredView(source, R.id.more_shop_tlink, "method 'onShopTLink'");
    // Kept so unbind can remove this listener later, since the target holds no field for this
    // view.
    unbinder.shopTLinkView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // rapid double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShopTLink(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.more_tournaments, "method 'onTournaments'");
    unbinder.tournamentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTournaments(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.more_help, "method 'onHelp'");
    unbinder.helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHelp(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.more_sign_out, "method 'onSignOut'");
    unbinder.signOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSignOut(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the views that got listeners. unbind() nulls the target after its first
   * call, so a second call throws instead of touching the views again.
   */
  protected static class InnerUnbinder<T extends MoreActivity> implements Unbinder {
    private T target;

    View shopTLinkView;

    View tournamentsView;

    View helpView;

    View signOutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tabBar = null;

      shopTLinkView.setOnClickListener(null);
      tournamentsView.setOnClickListener(null);
      helpView.setOnClickListener(null);
      signOutView.setOnClickListener(null);
    }
  }
}
