/*
 * Butter Knife binder for DotAnimation. bind looks up the three dot views by id in the source,
 * assigns them to the target's public fields, and returns an Unbinder holding the target.
 * findRequiredView fails with a message naming the field if an id is absent.
 */
package com.ellevo.ui.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class DotAnimation$$ViewBinder<T extends com.ellevo.ui.views.DotAnimation> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.dot_animation_dot_1, "field 'dot1'");
    target.dot1 = view;
    view = finder.findRequiredView(source, R.id.dot_animation_dot_2, "field 'dot2'");
    target.dot2 = view;
    view = finder.findRequiredView(source, R.id.dot_animation_dot_3, "field 'dot3'");
    target.dot3 = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.ellevo.ui.views.DotAnimation> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works only once: the target is cleared afterward, so a second call throws.
      // Nulling the fields drops the target's references to the views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.dot1 = null;
      target.dot2 = null;
      target.dot3 = null;
    }
  }
}
