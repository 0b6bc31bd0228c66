/*
 * Binds the views of a GPSApplicationScoreInput's inflated layout to its public fields and routes
 * their events to its handler methods, returning an unbinder that later undoes both. bind looks up
 * each view by id through the Finder and stores it in the target's field. For every view that gets
 * a listener, it also keeps the raw view in the unbinder. Three switches report to onSwitchValue,
 * three fairway buttons to onSelectFairway, and four plus and four minus buttons to onClickPlus
 * and onClickMinus. Because each group shares one handler, the target tells the sources apart by
 * view id. Unbinding clears listeners and fields and can run only once.
 */
package com.ellevo.ui.views;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class GPSApplicationScoreInput$$ViewBinder<T extends GPSApplicationScoreInput> implements ViewBinder<T> {
  /**
   * Views are bound in a fixed order, and a missing required view throws partway through. In that
   * case the fields bound before it stay set and no unbinder is returned.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string serves only in the exception message raised when the id is not found
    // or the cast fails.
    view = finder.findRequiredView(source, R.id.gpsapp_score_input_gir, "field 'gir' and method 'onSwitchValue'");
    target.gir = finder.castView(view, R.id.gpsapp_score_input_gir, "field 'gir'");
    // The unbinder keeps its own reference to the view so that unbind can detach the listener
    // without relying on the target's field.
    unbinder.girView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onSwitchValue(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.gpsapp_score_input_sand_saves, "field 'sandSaves' and method 'onSwitchValue'");
    target.sandSaves = finder.castView(view, R.id.gpsapp_score_input_sand_saves, "field 'sandSaves'");
    unbinder.sandSavesView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onSwitchValue(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.gpsapp_score_input_scrambling, "field 'scrambling' and method 'onSwitchValue'");
    target.scrambling = finder.castView(view, R.id.gpsapp_score_input_scrambling, "field 'scrambling'");
    unbinder.scramblingView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onSwitchValue(p0, p1);
        }
      });
    // These three text views get no listener, so the unbinder keeps no reference to them.
    view = finder.findRequiredView(source, R.id.gpsapp_score_input_player_name, "field 'playerName'");
    target.playerName = finder.castView(view, R.id.gpsapp_score_input_player_name, "field 'playerName'");
    view = finder.findRequiredView(source, R.id.gpsapp_score_input_score_index_title, "field 'scoreIndexTitle'");
    target.scoreIndexTitle = finder.castView(view, R.id.gpsapp_score_input_score_index_title, "field 'scoreIndexTitle'");
    view = finder.findRequiredView(source, R.id.gpsapp_score_input_score_index, "field 'scoreIndex'");
    target.scoreIndex = finder.castView(view, R.id.gpsapp_score_input_score_index, "field 'scoreIndex'");
    view = finder.findRequiredView(source, R.id.gpsapp_score_input_fwy_left, "field 'fairwayLeft' and method 'onSelectFairway'");
    target.fairwayLeft = finder.castView(view, R.id.gpsapp_score_input_fwy_left, "field 'fairwayLeft'");
    unbinder.fairwayLeftView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSelectFairway(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gpsapp_score_input_fwy_center, "field 'fairwayCenter' and method 'onSelectFairway'");
    target.fairwayCenter = finder.castView(view, R.id.gpsapp_score_input_fwy_center, "field 'fairwayCenter'");
    unbinder.fairwayCenterView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSelectFairway(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gpsapp_score_input_fwy_right, "field 'fairwayRight' and method 'onSelectFairway'");
    target.fairwayRight = finder.castView(view, R.id.gpsapp_score_input_fwy_right, "field 'fairwayRight'");
    unbinder.fairwayRightView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSelectFairway(p0);
        }
      });
    // The field's type is plain View, so no cast is needed here.
    view = finder.findRequiredView(source, R.id.gpsapp_score_input_fairways_separator, "field 'fairwaysSeparator'");
    target.fairwaysSeparator = view;
    view = finder.findRequiredView(source, R.id.gpsapp_score_input_fairways_container, "field 'fairwaysContainer'");
    target.fairwaysContainer = view;
    // The plus and minus buttons have no field on the target, so the unbinder's reference is the
    // only handle for clearing their listeners.
    view = finder.findRequiredView(source, R.id.gpsapp_score_input_strokes_plus, "method 'onClickPlus'");
    unbinder.strokesPlusView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickPlus(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gpsapp_score_input_putts_plus, "method 'onClickPlus'");
    unbinder.puttsPlusView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickPlus(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gpsapp_score_input_sand_shots_plus, "method 'onClickPlus'");
    unbinder.sandShotsPlusView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickPlus(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gpsapp_score_input_penalties_plus, "method 'onClickPlus'");
    unbinder.penaltiesPlusView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickPlus(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gpsapp_score_input_strokes_minus, "method 'onClickMinus'");
    unbinder.strokesMinusView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickMinus(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gpsapp_score_input_putts_minus, "method 'onClickMinus'");
    unbinder.puttsMinusView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickMinus(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gpsapp_score_input_sand_shots_minus, "method 'onClickMinus'");
    unbinder.sandShotsMinusView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickMinus(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gpsapp_score_input_penalties_minus, "method 'onClickMinus'");
    unbinder.penaltiesMinusView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickMinus(p0);
        }
      });
    // Array order is strokes, putts, sand shots, penalties, matching INPUT_STROKES to
    // INPUT_PENALTIES (0 to 3), which the target uses as indices into values.
    target.values = Utils.arrayOf(
        finder.findRequiredViewAsType(source, R.id.gpsapp_score_input_strokes, "field 'values'", TextView.class), 
        finder.findRequiredViewAsType(source, R.id.gpsapp_score_input_putts, "field 'values'", TextView.class), 
        finder.findRequiredViewAsType(source, R.id.gpsapp_score_input_sand_shots, "field 'values'", TextView.class), 
        finder.findRequiredViewAsType(source, R.id.gpsapp_score_input_penalties, "field 'values'", TextView.class)
      );
    return unbinder;
  }

  /**
   * This method is protected so that a subclass binder can return an InnerUnbinder subclass that
   * clears more bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the listener-bearing views until unbind runs.
   */
  protected static class InnerUnbinder<T extends GPSApplicationScoreInput> implements Unbinder {
    private T target;

    View girView;
    View sandSavesView;
    View scramblingView;
    View fairwayLeftView;
    View fairwayCenterView;
    View fairwayRightView;
    View strokesPlusView;
    View puttsPlusView;
    View sandShotsPlusView;
    View penaltiesPlusView;
    View strokesMinusView;
    View puttsMinusView;
    View sandShotsMinusView;
    View penaltiesMinusView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target is set to null after clearing, so a second call throws IllegalStateException instead
     * of clearing again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each switch is cast back to CompoundButton because it is stored as View. Listeners are
     * detached through the unbinder's own references, and the target's fields are set to null.
     */
    protected void unbind(T target) {
      ((CompoundButton) girView).setOnCheckedChangeListener(null);
      target.gir = null;
      ((CompoundButton) sandSavesView).setOnCheckedChangeListener(null);
      target.sandSaves = null;
      ((CompoundButton) scramblingView).setOnCheckedChangeListener(null);
      target.scrambling = null;
      target.playerName = null;
      target.scoreIndexTitle = null;
      target.scoreIndex = null;
      fairwayLeftView.setOnClickListener(null);
      target.fairwayLeft = null;
      fairwayCenterView.setOnClickListener(null);
      target.fairwayCenter = null;
      fairwayRightView.setOnClickListener(null);
      target.fairwayRight = null;
      target.fairwaysSeparator = null;
      target.fairwaysContainer = null;
      strokesPlusView.setOnClickListener(null);
      puttsPlusView.setOnClickListener(null);
      sandShotsPlusView.setOnClickListener(null);
      penaltiesPlusView.setOnClickListener(null);
      strokesMinusView.setOnClickListener(null);
      puttsMinusView.setOnClickListener(null);
      sandShotsMinusView.setOnClickListener(null);
      penaltiesMinusView.setOnClickListener(null);
      target.values = null;
    }
  }
}
