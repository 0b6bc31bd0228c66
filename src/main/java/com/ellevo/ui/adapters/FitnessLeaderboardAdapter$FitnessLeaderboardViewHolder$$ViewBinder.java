/*
 * Looks up the six row views a FitnessLeaderboardViewHolder needs by resource id, casts each to
 * its field's type and stores it on the holder. It then returns an unbinder that can null those
 * same fields exactly once. The holder's constructor calls ButterKnife.bind, which runs this, so
 * the fields are filled before getView reads them.
 */
package com.ellevo.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class FitnessLeaderboardAdapter$FitnessLeaderboardViewHolder$$ViewBinder<T extends FitnessLeaderboardAdapter.FitnessLeaderboardViewHolder> implements ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails when the id is absent from source, and the
   * quoted field name goes into that failure message. castView converts the found view to the
   * declared type of the target field.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.fitness_leaderboard_position, "field 'position'");
    target.position = finder.castView(view, R.id.fitness_leaderboard_position, "field 'position'");
    view = finder.findRequiredView(source, R.id.fitness_leaderboard_image, "field 'image'");
    target.image = finder.castView(view, R.id.fitness_leaderboard_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.fitness_leaderboard_name_container, "field 'nameContainer'");
    target.nameContainer = finder.castView(view, R.id.fitness_leaderboard_name_container, "field 'nameContainer'");
    view = finder.findRequiredView(source, R.id.fitness_leaderboard_name, "field 'name'");
    target.name = finder.castView(view, R.id.fitness_leaderboard_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.fitness_leaderboard_value_num, "field 'valueNum'");
    target.valueNum = finder.castView(view, R.id.fitness_leaderboard_value_num, "field 'valueNum'");
    view = finder.findRequiredView(source, R.id.fitness_leaderboard_value_type, "field 'valueType'");
    target.valueType = finder.castView(view, R.id.fitness_leaderboard_value_type, "field 'valueType'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the holder until unbind runs; once the reference is null, the bindings count as
   * released.
   */
  protected static class InnerUnbinder<T extends FitnessLeaderboardAdapter.FitnessLeaderboardViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // A second unbind call throws instead of passing silently, because target is cleared after
      // the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.position = null;
      target.image = null;
      target.nameContainer = null;
      target.name = null;
      target.valueNum = null;
      target.valueType = null;
    }
  }
}
