/*
 * Adapts a list of TournamentPhoto entries to a RecyclerView feed with one extra footer row after
 * the last photo. onCreateViewHolder inflates either the footer layout or the feed cell layout.
 * CellFeedViewHolder fills its views in bindView with the author name, Picasso-loaded photo and
 * avatar, like state and counts. It forwards taps to the OnFeedItemClickListener given at
 * construction, passing the photo and position it last bound. setItems replaces the list and
 * refreshes every row.
 */
package com.ellevo.instamaterial.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.ellevo.R;
import com.ellevo.api.vo.mysql.TournamentPhoto;
import com.ellevo.util.BitmapUtilities;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String ACTION_LIKE_BUTTON_CLICKED = "action_like_button_button";
    public static final String ACTION_LIKE_IMAGE_CLICKED = "action_like_image_button";

    private final static int TYPE_FEED_ITEM = 0;
    private final static int TYPE_FOOTER = 1;

    private OnFeedItemClickListener onFeedItemClickListener;
    /**
     * setItems stores the caller's list itself rather than a copy, so later changes to that list
     * change what the adapter shows.
     */
    public List<TournamentPhoto> items = new ArrayList<>();
    private Context context;

    public FeedAdapter(Context context, OnFeedItemClickListener onFeedItemClickListener) {
        this.onFeedItemClickListener = onFeedItemClickListener;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which marks only the row after the last photo as
        // the footer.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_feed_footer, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_feed, parent, false);
            return new CellFeedViewHolder(view, onFeedItemClickListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The footer row has nothing to bind, so only feed rows reach bindView.
        if (getItemViewType(position) == TYPE_FEED_ITEM) {
            ((CellFeedViewHolder) viewHolder).bindView(items.get(position), position, context);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer: with 3 photos the count is 4, and with an empty list the
        // feed shows only the footer.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 are photos; position == size is the footer. With 3 photos,
        // position 3 is the footer.
        return position == items.size() ? TYPE_FOOTER : TYPE_FEED_ITEM;
    }

    public static class CellFeedViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtNameOfUser)
        public TextView txtUserName;

        @BindView(R.id.ivFeedCenter)
        public ImageView ivFeedCenter;

        @BindView(R.id.ivFeedBottom)
        public ImageView ivFeedBottom;

        @BindView(R.id.btnComments)
        public TextView btnComments;

        @BindView(R.id.btnLike)
        public ImageButton btnLike;

        @BindView(R.id.vBgLike)
        public View vBgLike;

        @BindView(R.id.ivLike)
        public ImageView ivLike;

        @BindView(R.id.tsLikesCounter)
        public TextSwitcher tsLikesCounter;

        @BindView(R.id.ivUserProfile)
        public ImageView ivUserProfile;

        @BindView(R.id.vImageRoot)
        public FrameLayout vImageRoot;
        /**
         * Rounds the loaded avatar bitmap; key() gives Picasso the string that identifies this
         * transformation when it tells requests apart.
         */
        protected Transformation uploadedAvatarTransformation;

        /**
         * Set by bindView and read by the click handlers; before the first bind, photo is null and
         * position is 0.
         */
        private int position;
        private TournamentPhoto photo;
        private OnFeedItemClickListener onFeedItemClickListener;

        public CellFeedViewHolder(View view, OnFeedItemClickListener onFeedItemClickListener) {
            super(view);
            ButterKnife.bind(this, view);
            uploadedAvatarTransformation = new Transformation() {

                @Override
                public Bitmap transform(Bitmap source) {
                    return BitmapUtilities.roundBitmap(source);
                }

                @Override
                public String key() {
                    return "register";
                }
            };
            this.onFeedItemClickListener = onFeedItemClickListener;
        }

        /**
         * Both the heart button and the center photo report a like for the bound photo and its row
         * position.
         */
        @OnClick({R.id.btnLike, R.id.ivFeedCenter})
        public void onClickLike() {
            onFeedItemClickListener.onLike(photo, position);
        }

        @OnClick(R.id.btnLikes)
        public void onClickLikes() {
            onFeedItemClickListener.onLikes(photo);
        }

        @OnClick(R.id.btnShare)
        public void onClickShare() {
            onFeedItemClickListener.onShare(photo);
        }

        @OnClick(R.id.btnComments)
        public void onClickComment(View view) {
            // The on-screen x and y of the tapped comments button are passed along with the photo
            // and position.
            final int[] startingLocation = new int[2];
            view.getLocationOnScreen(startingLocation);
            onFeedItemClickListener.onComments(photo, position, startingLocation);
        }

        public void bindView(TournamentPhoto photo, int position, Context context) {
            // A null photo leaves the stored photo, the position and every view as they were from
            // the previous bind.
            if (photo != null) {
                this.photo = photo;
                this.position = position;

                Picasso.with(context)
                        .load(photo.getPhotoFullUrl())
                        .into(ivFeedCenter);

                // The avatar size is 118 dp converted to pixels; at density 2.0 this is 236 px.
                final int wh = (int) (118 * context.getResources().getDisplayMetrics().density);
                // The holder is reused across rows, so the old avatar is cleared before the new
                // load starts.
                ivUserProfile.setImageBitmap(null);
                ivUserProfile.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                RequestCreator requestCreator = null;
                // The holder falls back to the bundled person drawable when there is no author or
                // no profile picture URL. The check reads getProfilePictureUrl, but the load uses
                // getProfilePictureFullUrl.
                if (photo.getAuthor() != null && photo.getAuthor().getProfilePictureUrl() != null) {
                    requestCreator = Picasso.with(context)
                            .load(photo.getAuthor().getProfilePictureFullUrl());
                } else {
                    requestCreator = Picasso.with(context)
                            .load(R.drawable.ic_person_large);
                }

                // The avatar bypasses Picasso's memory and network caches. It is resized to fit a
                // wh by wh square and rounded before it is shown.
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .resize(wh, wh)
                        .centerInside()
                        .transform(uploadedAvatarTransformation)
                        .into(ivUserProfile);

                // A photo without an author sets null as the name text.
                txtUserName.setText(photo.getAuthor() != null ? photo.getAuthor().getDisplayName() : null);

                btnLike.setImageResource(photo.isSelfLiked() ? R.drawable.ic_heart_red : R.drawable.ic_heart_outline_grey);
                btnComments.setText(String.valueOf(photo.getCommentsCount()));
                // getQuantityString picks the plural form by the like count and formats the count
                // into it. setCurrentText shows it without the switcher's animation.
                tsLikesCounter.setCurrentText(vImageRoot.getResources().getQuantityString(
                        R.plurals.likes_count, photo.getLikes(), photo.getLikes()
                ));
            }
        }

        public TournamentPhoto getPhoto() {
            return photo;
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the taps from a feed cell. Like and comment taps also carry the row position, and
     * comment taps the button's screen location.
     */
    public interface OnFeedItemClickListener {
        void onLike(TournamentPhoto photo, int position);

        void onComments(TournamentPhoto photo, int position, int[] location);

        void onLikes(TournamentPhoto photo);

        void onShare(TournamentPhoto photo);
    }

    /**
     * The list is emptied in place, which also empties any list passed to setItems. No change
     * notification is sent here.
     */
    public void clearFeedItems() {
        items.clear();
    }

    /**
     * The list is replaced by reference and every row is marked changed, so the footer position
     * moves to the new size.
     */
    public void setItems(List<TournamentPhoto> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
}
