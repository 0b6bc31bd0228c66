/*
 * Connects ResetPasswordActivity's fields and handlers to its layout. bind looks up each view by
 * id, assigns the cast view to the target field, and attaches text watchers or debounced click
 * listeners that call back into the activity. The views that received listeners are kept in an
 * InnerUnbinder, and its unbind later detaches those listeners and nulls the fields.
 */
package com.ellevo.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class ResetPasswordActivity$$ViewBinder<T extends ResetPasswordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and method for the Finder's error when the id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.reset_password_password_1, "field 'password1' and method 'onPassword1Changed'");
    target.password1 = finder.castView(view, R.id.reset_password_password_1, "field 'password1'");
    unbinder.password1View = view;
    // Only onTextChanged forwards to the activity, so the field is revalidated on every edit; the
    // other two callbacks exist only to satisfy TextWatcher.
    unbinder.password1ViewTextWatcher = new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPassword1Changed();
      }

      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(unbinder.password1ViewTextWatcher);
    view = finder.findRequiredView(source, R.id.reset_password_password_2, "field 'password2' and method 'onPassword2Changed'");
    target.password2 = finder.castView(view, R.id.reset_password_password_2, "field 'password2'");
    unbinder.password2View = view;
    unbinder.password2ViewTextWatcher = new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPassword2Changed();
      }

      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(unbinder.password2ViewTextWatcher);
    view = finder.findRequiredView(source, R.id.reset_password_save, "field 'save' and method 'onSave'");
    target.save = finder.castView(view, R.id.reset_password_save, "field 'save'");
    unbinder.saveView = view;
    // The debouncing listener filters rapid repeated taps before onSave runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSave();
      }
    });
    // progress gets no listener, so the unbinder keeps no reference to its view.
    view = finder.findRequiredView(source, R.id.reset_password_progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.reset_password_progress, "field 'progress'");
    // The back view has no activity field; it is stored only on the unbinder so its listener can
    // be cleared.
    view = finder.findRequiredView(source, R.id.reset_password_back, "method 'onBackPressed'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ResetPasswordActivity> implements Unbinder {
    private T target;

    View password1View;
    View password2View;
    View saveView;
    View backView;
    TextWatcher password1ViewTextWatcher;
    TextWatcher password2ViewTextWatcher;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so each binding can be cleared only once; a
      // second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Works from the views saved on the unbinder, detaching each listener before nulling the
     * matching activity field.
     */
    protected void unbind(T target) {
      ((TextView) password1View).removeTextChangedListener(password1ViewTextWatcher);
      password1ViewTextWatcher = null;
      target.password1 = null;

      ((TextView) password2View).removeTextChangedListener(password2ViewTextWatcher);
      password2ViewTextWatcher = null;
      target.password2 = null;

      saveView.setOnClickListener(null);
      target.save = null;
      target.progress = null;

      // Only the listener is cleared here, since the back button has no activity field.
      backView.setOnClickListener(null);
    }
  }
}
