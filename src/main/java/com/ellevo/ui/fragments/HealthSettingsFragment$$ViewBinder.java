/*
 * Binds the fragment's five value text views and six clickable rows to the inflated layout, on top
 * of whatever the base binder already binds. bind() runs the base bindings first, then looks up
 * each view by id and assigns it to the matching public field of the target. For each clickable
 * row it sets a click listener that forwards to the target's matching handler method. The returned
 * unbinder keeps those rows so that unbind() can later clear both the fields and the listeners.
 */
package com.ellevo.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ellevo.R;

public class HealthSettingsFragment$$ViewBinder<T extends HealthSettingsFragment> extends BaseHealthSettingsFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // super.bind obtains its unbinder through the createUnbinder override below, so the cast to
    // this class's InnerUnbinder holds and the base class's views are already bound.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // findRequiredView fails if the id is absent from the layout, and the quoted description names
    // the missing member in that error.
    view = finder.findRequiredView(source, R.id.new_configure_gender_text, "field 'genderText'");
    target.genderText = finder.castView(view, R.id.new_configure_gender_text, "field 'genderText'");
    view = finder.findRequiredView(source, R.id.new_configure_unit_text, "field 'unitText'");
    target.unitText = finder.castView(view, R.id.new_configure_unit_text, "field 'unitText'");
    view = finder.findRequiredView(source, R.id.new_configure_date_of_birth_text, "field 'dateOfBirthText'");
    target.dateOfBirthText = finder.castView(view, R.id.new_configure_date_of_birth_text, "field 'dateOfBirthText'");
    view = finder.findRequiredView(source, R.id.new_configure_steps_text, "field 'stepsGoalText'");
    target.stepsGoalText = finder.castView(view, R.id.new_configure_steps_text, "field 'stepsGoalText'");
    view = finder.findRequiredView(source, R.id.new_configure_calories_text, "field 'caloriesGoalText'");
    target.caloriesGoalText = finder.castView(view, R.id.new_configure_calories_text, "field 'caloriesGoalText'");
    // The row is kept on the unbinder because the listener set here captures the target, and
    // unbind() must detach it.
    view = finder.findRequiredView(source, R.id.health_settings_back, "method 'onBack'");
    unbinder.backButton = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens one dialog rather
    // than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = finder.findRequiredView(source, R.id.new_configure_gender, "method 'onGender'");
    unbinder.genderButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGender();
      }
    });
    view = finder.findRequiredView(source, R.id.new_configure_unit, "method 'onUnit'");
    unbinder.unitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnit();
      }
    });
    view = finder.findRequiredView(source, R.id.new_configure_date_of_birth, "method 'onDateOfBirth'");
    unbinder.dateOfBirthButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateOfBirth();
      }
    });
    view = finder.findRequiredView(source, R.id.new_configure_steps, "method 'onSteps'");
    unbinder.stepsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSteps();
      }
    });
    view = finder.findRequiredView(source, R.id.new_configure_calories, "method 'onCalories'");
    unbinder.caloriesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalories();
      }
    });
    return unbinder;
  }

  /**
   * Returning this subclass is what gives super.bind an unbinder with the six button fields used
   * above.
   */
  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the click targets found during bind() so that their listeners can be removed without
   * looking the views up again.
   */
  protected static class InnerUnbinder<T extends HealthSettingsFragment> extends BaseHealthSettingsFragment$$ViewBinder.InnerUnbinder<T> {
    View backButton;
    View genderButton;
    View unitButton;
    View dateOfBirthButton;
    View stepsButton;
    View caloriesButton;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Base cleanup runs first; afterwards the target's text fields are null, so updateDisplay()
     * would throw if it were called before the next bind.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      target.genderText = null;
      target.unitText = null;
      target.dateOfBirthText = null;
      target.stepsGoalText = null;
      target.caloriesGoalText = null;

      backButton.setOnClickListener(null);
      genderButton.setOnClickListener(null);
      unitButton.setOnClickListener(null);
      dateOfBirthButton.setOnClickListener(null);
      stepsButton.setOnClickListener(null);
      caloriesButton.setOnClickListener(null);
    }
  }
}
