/*
 * Connects a GenderPicker to its layout using Butter Knife. bind looks up the two gender views by
 * id in the source, stores them in the target's male and female fields, and gives each a debounced
 * click listener that forwards to onClickGender. The returned InnerUnbinder keeps those same view
 * references so that unbind can detach the listeners and clear the fields.
 */
package com.ellevo.ui.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class GenderPicker$$ViewBinder<T extends GenderPicker>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each view can be recorded on it as soon as it is
    // found. createUnbinder is protected, so a subclass can supply its own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with this description if the id is absent, so both gender views must
    // exist under source.
    view = finder.findRequiredView(source, R.id.gender_male, "field 'male' and method 'onClickGender'");
    target.male = finder.castView(view, R.id.gender_male, "field 'male'");
    unbinder.maleView = view;
    // The debouncing listener filters rapid repeat taps before they reach onClickGender, which
    // receives the tapped view so it can tell the two options apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGender(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gender_female, "field 'female' and method 'onClickGender'");
    target.female = finder.castView(view, R.id.gender_female, "field 'female'");
    unbinder.femaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGender(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends GenderPicker> implements Unbinder {
    private T target;

    View maleView;

    View femaleView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so any second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed from the views stored on the unbinder before the fields are nulled, so
     * the views stop calling back into the picker.
     */
    protected void unbind(T target) {
      maleView.setOnClickListener(null);
      target.male = null;

      femaleView.setOnClickListener(null);
      target.female = null;

    }
  }
}
