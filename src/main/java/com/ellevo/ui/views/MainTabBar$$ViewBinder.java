/*
 * Connects MainTabBar to its inflated layout. bind looks up the five tab views by id, stores each
 * one into the matching public field on the target, and attaches a click listener that calls the
 * target's matching onClick method. The returned InnerUnbinder keeps each looked-up view so that
 * unbind can later detach those listeners and null the fields. bind must run before unbind, and
 * unbind works only once.
 */
package com.ellevo.ui.views;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class MainTabBar$$ViewBinder<T extends com.ellevo.ui.views.MainTabBar> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in that error. castView uses its own description if the view is not of
    // the field's type.
    view = finder.findRequiredView(source, R.id.main_tab_bar_health, "field 'health' and method 'onClickHealth'");
    target.health = finder.castView(view, R.id.main_tab_bar_health, "field 'health'");
    unbinder.healthView = view;
    // A DebouncingOnClickListener drops clicks that arrive before the previous one has been
    // handled, so one quick double tap does not start two screens. The same pattern repeats for
    // the other four tabs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHealth();
      }
    });
    view = finder.findRequiredView(source, R.id.main_tab_bar_stats, "field 'stats' and method 'onClickStats'");
    target.stats = finder.castView(view, R.id.main_tab_bar_stats, "field 'stats'");
    unbinder.statsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStats();
      }
    });
    view = finder.findRequiredView(source, R.id.main_tab_bar_settings, "field 'settings' and method 'onClickSettings'");
    target.settings = finder.castView(view, R.id.main_tab_bar_settings, "field 'settings'");
    unbinder.settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSettings();
      }
    });
    view = finder.findRequiredView(source, R.id.main_tab_bar_more, "field 'more' and method 'onClickMore'");
    target.more = finder.castView(view, R.id.main_tab_bar_more, "field 'more'");
    unbinder.moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMore();
      }
    });
    view = finder.findRequiredView(source, R.id.main_tab_bar_golf, "field 'golf' and method 'onClickGolf'");
    target.golf = finder.castView(view, R.id.main_tab_bar_golf, "field 'golf'");
    unbinder.golfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGolf();
      }
    });
    return unbinder;
  }
  
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }
  
  /**
   * Holds the target and the five views whose listeners were set. The views are kept separately
   * because the target's fields are nulled during unbinding.
   */
  protected static class InnerUnbinder<T extends com.ellevo.ui.views.MainTabBar> implements Unbinder {
    private T target;
    
    View healthView;
    
    View statsView;
    
    View settingsView;
    
    View moreView;
    
    View golfView;
    
    protected InnerUnbinder(T target) {
      this.target = target;
    }
    
    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails instead of touching fields
      // that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }
    
    protected void unbind(T target) {
      healthView.setOnClickListener(null);
      target.health = null;
      statsView.setOnClickListener(null);
      target.stats = null;
      settingsView.setOnClickListener(null);
      target.settings = null;
      moreView.setOnClickListener(null);
      target.more = null;
      golfView.setOnClickListener(null);
      target.golf = null;
    }
  }
}
