/*
 * Binds the ListView with id gpsapp_menu_menu to the menu field of a GPSApplicationMenuAdapter. It
 * returns an unbinder that nulls that field once; a second unbind call throws
 * IllegalStateException.
 */
package com.ellevo.ui.adapters;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class GPSApplicationMenuAdapter$$ViewBinder<T extends GPSApplicationMenuAdapter> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The lookup is required, so a source without this id fails with a message naming field
    // 'menu'.
    view = finder.findRequiredView(source, R.id.gpsapp_menu_menu, "field 'menu'");
    target.menu = finder.castView(view, R.id.gpsapp_menu_menu, "field 'menu'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends GPSApplicationMenuAdapter> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.menu = null;
    }
  }
}
