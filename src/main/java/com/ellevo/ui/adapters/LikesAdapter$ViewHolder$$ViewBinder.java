/*
 * Binds the image, name and locality views of a LikesAdapter.ViewHolder by their layout ids
 * through ButterKnife's Finder, and returns an Unbinder that sets those three fields back to null.
 * The unbinder may be used only once.
 */
package com.ellevo.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class LikesAdapter$ViewHolder$$ViewBinder<T extends LikesAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup fails with the quoted field name if the id is absent, and castView casts the
    // view to the field's type.
    view = finder.findRequiredView(source, R.id.like_image, "field 'image'");
    target.image = finder.castView(view, R.id.like_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.like_name, "field 'name'");
    target.name = finder.castView(view, R.id.like_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.like_locality, "field 'locality'");
    target.locality = finder.castView(view, R.id.like_locality, "field 'locality'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LikesAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target becomes null after the first unbind, so a second call throws instead of
      // clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.image = null;
      target.name = null;
      target.locality = null;
    }
  }
}
