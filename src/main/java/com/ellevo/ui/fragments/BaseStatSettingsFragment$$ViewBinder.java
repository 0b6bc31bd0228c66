/*
 * Connects the stat-settings fragment to its layout: for each view id, bind looks up the required
 * view through the Finder, stores it in the matching fragment field and attaches listeners that
 * forward touches to onTouchSwitch and debounced clicks to selectScoreNotifsOption. bind returns
 * an InnerUnbinder that holds the views carrying listeners. Calling its unbind detaches those
 * listeners and nulls the fragment fields, and a second call throws. Subclasses can override
 * createUnbinder to supply their own unbinder.
 */
package com.ellevo.ui.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class BaseStatSettingsFragment$$ViewBinder<T extends BaseStatSettingsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted description names the field and method that need this view, so Finder can name
    // them in its error if the view is absent from the layout.
    view = finder.findRequiredView(source, R.id.new_configure_switch_every_hole, "field 'everyHole' and method 'onTouchSwitch'");
    target.everyHole = finder.castView(view, R.id.new_configure_switch_every_hole, "field 'everyHole'");
    // The unbinder keeps its own reference because unbind nulls target.everyHole, yet must still
    // reach this view to remove the touch listener.
    unbinder.everyHoleSwitch = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // Whatever onTouchSwitch returns decides whether the touch is consumed, so a true result
        // stops the switch from toggling.
        return target.onTouchSwitch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.new_configure_switch_every_9_holes, "field 'every9Holes' and method 'onTouchSwitch'");
    target.every9Holes = finder.castView(view, R.id.new_configure_switch_every_9_holes, "field 'every9Holes'");
    unbinder.every9HolesSwitch = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchSwitch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.new_configure_switch_end_of_round, "field 'endOfRound' and method 'onTouchSwitch'");
    target.endOfRound = finder.castView(view, R.id.new_configure_switch_end_of_round, "field 'endOfRound'");
    unbinder.endOfRoundSwitch = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchSwitch(p0, p1);
      }
    });
    // Neither picker nor value container gets a listener here, so only the fragment fields hold
    // them and the unbinder keeps no copy.
    view = finder.findRequiredView(source, R.id.new_configure_score_notifications, "field 'scoreNotifications'");
    target.scoreNotifications = finder.castView(view, R.id.new_configure_score_notifications, "field 'scoreNotifications'");
    view = finder.findRequiredView(source, R.id.new_configure_score_notification_value, "field 'scoreNotificationValues'");
    target.scoreNotificationValues = finder.castView(view, R.id.new_configure_score_notification_value, "field 'scoreNotificationValues'");
    // The row containers have no fragment field, so the unbinder's reference is the only way to
    // clear their click listeners later.
    view = finder.findRequiredView(source, R.id.new_configure_stats_every_hole, "method 'selectScoreNotifsOption'");
    unbinder.everyHoleOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to LinearLayout to fit the handler's parameter type,
        // since the handler reads the row's children.
        target.selectScoreNotifsOption(finder.<LinearLayout>castParam(p0, "doClick", 0, "selectScoreNotifsOption", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.new_configure_stats_every_9_holes, "method 'selectScoreNotifsOption'");
    unbinder.every9HolesOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectScoreNotifsOption(finder.<LinearLayout>castParam(p0, "doClick", 0, "selectScoreNotifsOption", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.new_configure_stats_end_of_round, "method 'selectScoreNotifsOption'");
    unbinder.endOfRoundOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectScoreNotifsOption(finder.<LinearLayout>castParam(p0, "doClick", 0, "selectScoreNotifsOption", 0));
      }
    });
    return unbinder;
  }

  /**
   * Overriding this lets a subclass return an InnerUnbinder subclass that clears extra bindings in
   * its own unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BaseStatSettingsFragment> implements Unbinder {
    private T target;

    View everyHoleSwitch;

    View every9HolesSwitch;

    View endOfRoundSwitch;

    View everyHoleOption;

    View every9HolesOption;

    View endOfRoundOption;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means bindings were already cleared, so a repeated unbind fails instead of
      // touching views a second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the unbinder's own view references, because the target's
     * fields are being nulled in the same pass.
     */
    protected void unbind(T target) {
      everyHoleSwitch.setOnTouchListener(null);
      target.everyHole = null;
      every9HolesSwitch.setOnTouchListener(null);
      target.every9Holes = null;
      endOfRoundSwitch.setOnTouchListener(null);
      target.endOfRound = null;
      target.scoreNotifications = null;
      target.scoreNotificationValues = null;
      everyHoleOption.setOnClickListener(null);
      every9HolesOption.setOnClickListener(null);
      endOfRoundOption.setOnClickListener(null);
    }
  }
}
