/*
 * Butter Knife view binder for TLinkTestingActivity. bind looks up each required view by id,
 * stores the write-midnight button in the activity's midnight field, and attaches listeners that
 * call the activity's handler methods. Each view it touched is recorded in an InnerUnbinder. That
 * object's unbind clears those listeners and the field, then drops the target, so a second unbind
 * throws.
 */
package com.ellevo.ui.activities;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class TLinkTestingActivity$$ViewBinder<T extends TLinkTestingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with this description if the layout lacks the id, naming the field
    // and method that needed it.
    view = finder.findRequiredView(source, R.id.tlink_testing_write_midnight, "field 'midnight' and method 'writeMidnight'");
    target.midnight = finder.castView(view, R.id.tlink_testing_write_midnight, "field 'midnight'");
    unbinder.writeMidnightView = view;
    // Butter Knife's debouncing listener ignores further clicks until the pending click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.writeMidnight();
      }
    });
    view = finder.findRequiredView(source, R.id.tlink_testing_check_activity, "method 'checkActivity' and method 'readAllActivity'");
    unbinder.checkActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkActivity();
      }
    });
    // Returns readAllActivity's value, which decides whether Android treats the long click as
    // consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.readAllActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.tlink_testing_connect, "method 'onConnect'");
    unbinder.connectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnect();
      }
    });
    view = finder.findRequiredView(source, R.id.tlink_testing_software_update, "method 'onSoftwareUpdate'");
    unbinder.softwareUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSoftwareUpdate();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps the bound views so unbind can detach their listeners without looking them up again.
   */
  protected static class InnerUnbinder<T extends TLinkTestingActivity> implements Unbinder {
    View writeMidnightView;
    View checkActivityView;
    View connectView;
    View softwareUpdateView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call fails here instead of clearing
      // views twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      writeMidnightView.setOnClickListener(null);
      target.midnight = null;
      checkActivityView.setOnClickListener(null);
      checkActivityView.setOnLongClickListener(null);
      connectView.setOnClickListener(null);
      softwareUpdateView.setOnClickListener(null);
    }
  }
}
