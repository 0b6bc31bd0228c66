/*
 * Wires the live streaming screen's views into the activity. bind looks up each required view by
 * id, casts five of them into the activity's public fields, and attaches debouncing click
 * listeners for the link image, the four share buttons and the back button. Views that carry
 * listeners are also stored on the unbinder so unbind can detach them, and unbind nulls the
 * fields; the final unbind guard lets that happen once.
 */
package com.ellevo.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class LiveStreamingActivity$$ViewBinder<T extends LiveStreamingActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is protected so a subclass binder can supply its own unbinder type.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup fails through the library if the id is missing from the layout, and the string
    // names the field or method for that error; castView converts the view to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.live_streaming_header, "field 'header'");
    target.header = finder.castView(view, R.id.live_streaming_header, "field 'header'");
    view = finder.findRequiredView(source, R.id.live_streaming_progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.live_streaming_progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.live_streaming_round_link_container, "field 'roundLinkContainer'");
    target.roundLinkContainer = finder.castView(view, R.id.live_streaming_round_link_container, "field 'roundLinkContainer'");
    view = finder.findRequiredView(source, R.id.live_streaming_round_link, "field 'roundLink'");
    target.roundLink = finder.castView(view, R.id.live_streaming_round_link, "field 'roundLink'");
    // This view is both a field and a click target, so it is cast into the activity and also kept
    // on the unbinder for its listener.
    view = finder.findRequiredView(source, R.id.live_streaming_round_link_image, "field 'roundLinkImage' and method 'onClickLink'");
    target.roundLinkImage = finder.castView(view, R.id.live_streaming_round_link_image, "field 'roundLinkImage'");
    unbinder.roundLinkImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickLink();
      }
    });
    // All four share buttons call onClickShare with the tapped view, whose id later decides which
    // channel is used.
    view = finder.findRequiredView(source, R.id.live_streaming_facebook, "method 'onClickShare'");
    unbinder.facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShare(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.live_streaming_twitter, "method 'onClickShare'");
    unbinder.twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShare(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.live_streaming_email, "method 'onClickShare'");
    unbinder.emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShare(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.live_streaming_sms, "method 'onClickShare'");
    unbinder.smsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShare(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.live_streaming_back, "method 'onBackPressed'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target plus every view that got a listener, since those listeners cannot be reached
   * through the activity's fields.
   */
  protected static class InnerUnbinder<T extends LiveStreamingActivity> implements Unbinder {
    private T target;

    View roundLinkImageView;

    View facebookView;

    View twitterView;

    View emailView;

    View smsView;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Runs the cleanup once, then nulls target so a repeat call hits the exception above.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the five bound fields and removes all six click listeners; a subclass override
     * replaces this cleanup.
     */
    protected void unbind(T target) {
      target.header = null;
      target.progress = null;
      target.roundLinkContainer = null;
      target.roundLink = null;
      roundLinkImageView.setOnClickListener(null);
      target.roundLinkImage = null;
      facebookView.setOnClickListener(null);
      twitterView.setOnClickListener(null);
      emailView.setOnClickListener(null);
      smsView.setOnClickListener(null);
      backView.setOnClickListener(null);
    }
  }
}
