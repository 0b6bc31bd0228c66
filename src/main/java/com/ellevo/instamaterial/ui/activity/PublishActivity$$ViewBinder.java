/*
 * Connects the PublishActivity view fields to views found by id in the source, and clears them
 * again on unbind. bind first lets the BaseActivity binder attach its own views and return its
 * unbinder, then looks up each field here; createUnbinder supplies this subclass's unbinder so one
 * unbind call nulls both sets of fields.
 */
package com.ellevo.instamaterial.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ellevo.R;

public class PublishActivity$$ViewBinder<T extends PublishActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The result is cast to InnerUnbinder, matching the type that createUnbinder returns.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // A required lookup fails with the quoted field description when the id is absent from the
    // layout; the same description labels a failed cast.
    view = finder.findRequiredView(source, R.id.ivPhoto, "field 'ivPhoto'");
    target.ivPhoto = finder.castView(view, R.id.ivPhoto, "field 'ivPhoto'");
    view = finder.findRequiredView(source, R.id.toolbarPublish, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbarPublish, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.ivPublish, "field 'ivPublish'");
    target.ivPublish = finder.castView(view, R.id.ivPublish, "field 'ivPublish'");
    // ivLogo is the only optional lookup, so a layout without that id leaves the field null
    // instead of failing.
    view = finder.findOptionalView(source, R.id.ivLogo);
    target.ivLogo = finder.castView(view, R.id.ivLogo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.txtNameOfUser, "field 'txtnameOfUser'");
    target.txtnameOfUser = finder.castView(view, R.id.txtNameOfUser, "field 'txtnameOfUser'");
    view = finder.findRequiredView(source, R.id.ivUserProfile, "field 'ivUserProfile'");
    target.ivUserProfile = finder.castView(view, R.id.ivUserProfile, "field 'ivUserProfile'");

    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PublishActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Parent fields are cleared first, then each field bound here is set to null so the activity
     * no longer holds the views.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      target.ivPhoto = null;
      target.toolbar = null;
      target.ivPublish = null;
      target.ivLogo = null;
      target.txtnameOfUser = null;
      target.ivUserProfile = null;
    }
  }
}
