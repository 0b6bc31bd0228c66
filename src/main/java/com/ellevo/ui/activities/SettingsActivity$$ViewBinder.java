/*
 * Wires SettingsActivity's layout to the activity. bind looks up the tab bar and five clickable
 * rows in the source through the Finder, and stores the tab bar on the target. It gives each row a
 * debouncing click listener that calls the matching handler on the target. The row views are kept
 * on an InnerUnbinder returned to the caller, which later nulls the tab bar and removes those
 * listeners. A binding can be unbound only once; a second call throws.
 */
package com.ellevo.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;
import com.ellevo.ui.views.MainTabBar;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The lookup is a required one, which is what lets the later castView and setOnClickListener
    // calls assume a view is present.
    view = finder.findRequiredView(source, R.id.settings_main_tab_bar, "field 'tabBar'");
    target.tabBar = finder.castView(view, R.id.settings_main_tab_bar, "field 'tabBar'");
    view = finder.findRequiredView(source, R.id.settings_back, "method 'onBackPressed'");
    // Each row view is stored on the unbinder because its listener must be cleared from this same
    // view at unbind time; the local variable is reused for every row.
    unbinder.backView = view;
    // A DebouncingOnClickListener ignores a click that follows too closely on one it is still
    // handling, so a quick double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.settings_golf, "method 'onGolfSettings'");
    unbinder.golfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The golf and health handlers receive the clicked view, while the back, device info and
        // account handlers take no argument, matching their signatures in SettingsActivity.
        target.onGolfSettings(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.settings_health, "method 'onHealthSettings'");
    unbinder.healthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHealthSettings(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.settings_device_info, "method 'onDeviceInfo'");
    unbinder.deviceInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.settings_user_account, "method 'onUserAccount'");
    unbinder.userAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAccount();
      }
    });
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SettingsActivity> implements Unbinder {
    private T target;

    View backView;

    View golfView;

    View healthView;

    View deviceInfoView;

    View userAccountView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag. It becomes null after the first unbind, so a second call
      // throws instead of touching fields that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Kept apart from the final unbind() so an override can clear extra bindings. It assumes bind
     * completed, since each stored row view is dereferenced.
     */
    protected void unbind(T target) {
      target.tabBar = null;

      backView.setOnClickListener(null);
      golfView.setOnClickListener(null);
      healthView.setOnClickListener(null);
      deviceInfoView.setOnClickListener(null);
      userAccountView.setOnClickListener(null);
    }
  }
}
