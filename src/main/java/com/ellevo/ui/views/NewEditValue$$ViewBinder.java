/*
 * Binds NewEditValue's text and icon fields by id, with findRequiredView failing if either view is
 * absent. The unbinder only sets both fields back to null, and it throws IllegalStateException if
 * unbind is called twice.
 */
package com.ellevo.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class NewEditValue$$ViewBinder<T extends com.ellevo.ui.views.NewEditValue> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.new_edit_value_text, "field 'text'");
    target.text = finder.castView(view, R.id.new_edit_value_text, "field 'text'");
    view = finder.findRequiredView(source, R.id.new_edit_value_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.new_edit_value_icon, "field 'icon'");
    return unbinder;
  }
  
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }
  
  /**
   * Only the target is kept, since no click listeners were attached.
   */
  protected static class InnerUnbinder<T extends com.ellevo.ui.views.NewEditValue> implements Unbinder {
    private T target;
    
    protected InnerUnbinder(T target) {
      this.target = target;
    }
    
    @Override
    public final void unbind() {
      T target = this.target;
      // Once unbind succeeds the target is null, which is what this check detects.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }
    
    protected void unbind(T target) {
      target.text = null;
      target.icon = null;
    }
  }
}
