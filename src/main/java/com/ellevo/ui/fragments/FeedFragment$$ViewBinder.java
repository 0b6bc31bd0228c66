/*
 * Binds three views of a FeedFragment by looking up each required id in the source through the
 * Finder, casting it and storing it in the matching public field of the target. It then returns an
 * unbinder that keeps the target until unbind is called, and unbinding nulls those same three
 * fields.
 */
package com.ellevo.ui.fragments;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class FeedFragment$$ViewBinder<T extends FeedFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, but it is returned only once all three views are
    // found and assigned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rvFeed, "field 'rvFeed'");
    target.rvFeed = finder.castView(view, R.id.rvFeed, "field 'rvFeed'");
    view = finder.findRequiredView(source, R.id.btnCreate, "field 'fabCreate'");
    target.fabCreate = finder.castView(view, R.id.btnCreate, "field 'fabCreate'");
    view = finder.findRequiredView(source, R.id.contentFeed, "field 'contentFeed'");
    target.contentFeed = finder.castView(view, R.id.contentFeed, "field 'contentFeed'");
    return unbinder;
  }

  /**
   * Protected, so a subclass can return its own InnerUnbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FeedFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second call fails fast here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rvFeed = null;
      target.fabCreate = null;
      target.contentFeed = null;
    }
  }
}
