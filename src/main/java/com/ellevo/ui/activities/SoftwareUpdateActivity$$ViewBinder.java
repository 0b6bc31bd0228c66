/*
 * Connects SoftwareUpdateActivity's fragment container. bind looks it up as a required view, casts
 * it and assigns it to the target, then returns an unbinder whose only job is to null that field
 * again. The unbinder uses a null target as its cleared marker and throws IllegalStateException on
 * a second unbind.
 */
package com.ellevo.ui.activities;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class SoftwareUpdateActivity$$ViewBinder<T extends SoftwareUpdateActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.software_update_fragment_container, "field 'fragmentContainer'");
    // castView checks the view against the field's ViewGroup type; the id and description are
    // passed so that a failure message can name the field.
    target.fragmentContainer = finder.castView(view, R.id.software_update_fragment_container, "field 'fragmentContainer'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SoftwareUpdateActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.fragmentContainer = null;
    }
  }
}
