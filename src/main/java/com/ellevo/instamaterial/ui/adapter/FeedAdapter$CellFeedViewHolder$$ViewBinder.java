/*
 * Connects the views of a feed cell holder to its fields and tap handlers. bind looks up each
 * required view in the source by id, casts it into the holder's field, and attaches a debouncing
 * click listener that forwards to the holder's like, comment, likes or share method. The views
 * that carry listeners are kept in the unbinder. Its unbind can then detach those listeners and
 * null the fields. Unbinding works once; a second call throws.
 */
package com.ellevo.instamaterial.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class FeedAdapter$CellFeedViewHolder$$ViewBinder<T extends FeedAdapter.CellFeedViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so that each view given a listener can be
        // recorded on it as soon as it is found.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails when the id is not in the source; the quoted description names
        // the field or method the view was needed for, for use in that failure.
        view = finder.findRequiredView(source, R.id.txtNameOfUser, "field 'txtUserName'");
        target.txtUserName = finder.castView(view, R.id.txtNameOfUser, "field 'txtUserName'");
        view = finder.findRequiredView(source, R.id.ivFeedCenter, "field 'ivFeedCenter' and method 'onClickLike'");
        target.ivFeedCenter = finder.castView(view, R.id.ivFeedCenter, "field 'ivFeedCenter'");
        // ivFeedCenter and btnLike both get listeners that call onClickLike, so tapping the photo
        // or the heart button has the same effect.
        unbinder.ivFeedCenterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickLike();
            }
        });
        view = finder.findRequiredView(source, R.id.ivFeedBottom, "field 'ivFeedBottom'");
        target.ivFeedBottom = finder.castView(view, R.id.ivFeedBottom, "field 'ivFeedBottom'");
        view = finder.findRequiredView(source, R.id.btnComments, "field 'btnComments' and method 'onClickComment'");
        target.btnComments = finder.castView(view, R.id.btnComments, "field 'btnComments'");
        unbinder.btnCommentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickComment(view);
            }
        });
        view = finder.findRequiredView(source, R.id.btnLike, "field 'btnLike' and method 'onClickLike'");
        target.btnLike = finder.castView(view, R.id.btnLike, "field 'btnLike'");
        unbinder.btnLikeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickLike();
            }
        });
        view = finder.findRequiredView(source, R.id.vBgLike, "field 'vBgLike'");
        // vBgLike is declared as a plain View, so the found view is assigned without a cast.
        target.vBgLike = view;
        view = finder.findRequiredView(source, R.id.ivLike, "field 'ivLike'");
        target.ivLike = finder.castView(view, R.id.ivLike, "field 'ivLike'");
        view = finder.findRequiredView(source, R.id.tsLikesCounter, "field 'tsLikesCounter'");
        target.tsLikesCounter = finder.castView(view, R.id.tsLikesCounter, "field 'tsLikesCounter'");
        view = finder.findRequiredView(source, R.id.ivUserProfile, "field 'ivUserProfile'");
        target.ivUserProfile = finder.castView(view, R.id.ivUserProfile, "field 'ivUserProfile'");
        view = finder.findRequiredView(source, R.id.vImageRoot, "field 'vImageRoot'");
        target.vImageRoot = finder.castView(view, R.id.vImageRoot, "field 'vImageRoot'");
        // btnLikes and btnShare have no field on the holder; they only get listeners, and the
        // unbinder is the only place these views are kept.
        view = finder.findRequiredView(source, R.id.btnLikes, "method 'onClickLikes'");
        unbinder.btnLikesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickLikes();
            }
        });
        view = finder.findRequiredView(source, R.id.btnShare, "method 'onClickShare'");
        unbinder.btnShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickShare();
            }
        });
        return unbinder;
    }

    /**
     * The unbinder is created through this protected hook, so a subclass can return its own
     * InnerUnbinder subtype.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends FeedAdapter.CellFeedViewHolder> implements Unbinder {
        private T target;
        View ivFeedCenterView;
        View btnCommentsView;
        View btnLikeView;
        View btnLikesView;
        View btnShareView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks bindings already cleared, so a repeated unbind throws an
            // IllegalStateException instead of touching the holder again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Listeners are removed through the views stored during bind, because btnLikes and
         * btnShare cannot be reached through the holder's fields.
         */
        protected void unbind(T target) {
            target.txtUserName = null;
            ivFeedCenterView.setOnClickListener(null);
            target.ivFeedCenter = null;
            target.ivFeedBottom = null;
            btnCommentsView.setOnClickListener(null);
            target.btnComments = null;
            btnLikeView.setOnClickListener(null);
            target.btnLike = null;
            target.vBgLike = null;
            target.ivLike = null;
            target.tsLikesCounter = null;
            target.ivUserProfile = null;
            target.vImageRoot = null;
            btnLikesView.setOnClickListener(null);
            btnShareView.setOnClickListener(null);
        }
    }
}
