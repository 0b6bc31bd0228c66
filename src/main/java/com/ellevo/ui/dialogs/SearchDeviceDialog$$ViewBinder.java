/*
 * Wires SearchDeviceDialog's layout views into its public fields and connects its cancel and
 * disconnect buttons to the dialog's click methods. bind looks up each required view in the source
 * and casts it to the field's type. It then returns an InnerUnbinder that keeps the two clickable
 * views. Calling unbind on that unbinder clears the fields and removes the listeners. A second
 * call throws, because the target reference is already null.
 */
package com.ellevo.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class SearchDeviceDialog$$ViewBinder<T extends SearchDeviceDialog>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.search_device_dialog_list, "field 'list'");
    target.list = (ListView) finder.castView(view, R.id.search_device_dialog_list, "field 'list'");
    view = finder.findRequiredView(source, R.id.search_device_dialog_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.search_device_dialog_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.search_device_dialog_progress, "field 'progress'");
    target.progress = (ProgressBar) finder.castView(view, R.id.search_device_dialog_progress, "field 'progress'");
    // The cancel view is kept in the unbinder so that its click listener can be removed later. The
    // debouncing listener drops a click that follows another too quickly, then calls
    // onClickCancel.
    view = finder.findRequiredView(source, R.id.search_device_dialog_cancel, "field 'cancel' and method 'onClickCancel'");
    target.cancel = (Button) finder.castView(view, R.id.search_device_dialog_cancel, "field 'cancel'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.search_device_dialog_disconnect, "field 'disconnect' and method 'onClickDisconnect'");
    target.disconnect = (Button) finder.castView(view, R.id.search_device_dialog_disconnect, "field 'disconnect'");
    unbinder.disconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDisconnect();
      }
    });
    view = finder.findRequiredView(source, R.id.search_device_dialog_disconnect_separator, "field 'disconnectSeparator'");
    target.disconnectSeparator = view;
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can supply an InnerUnbinder of its own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SearchDeviceDialog> implements Unbinder {
    private T target;

    View cancelView;

    View disconnectView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as cleared, so a repeated unbind fails here instead of
      // touching views that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.list = null;
      target.title = null;
      target.progress = null;
      // Listeners are removed through the stored views because the target's button fields are
      // nulled alongside them.
      cancelView.setOnClickListener(null);
      target.cancel = null;
      disconnectView.setOnClickListener(null);
      target.disconnect = null;
      target.disconnectSeparator = null;
    }
  }
}
