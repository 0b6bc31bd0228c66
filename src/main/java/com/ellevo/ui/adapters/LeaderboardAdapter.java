/*
 * Shows one leaderboard row per LeaderboardUser in a list view, with rank, display name, formatted
 * plus-minus, score count and profile picture. getView reuses recycled rows, and inflateView
 * creates each new row with a ViewHolder stored as its tag. The list data, the context and
 * getFormattedPlusMinus come from LeaderboardAdapterAbstract.
 */
package com.ellevo.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.ellevo.R;
import com.ellevo.api.vo.mysql.LeaderboardUser;

import java.util.List;

public class LeaderboardAdapter extends LeaderboardAdapterAbstract {

    /**
     * Side length in pixels of the square that profile pictures are resized to, worked out once in
     * the constructor.
     */
    private int imageDimension;

    public LeaderboardAdapter(Context context, List<LeaderboardUser> data) {
        super(context, data);
        // Converts 65 dp to pixels: at a density of 2.0 this gives 130, and at 1.5 it gives 97
        // after the int cast drops the fraction.
        imageDimension = (int)(65 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        //Get the data for the specified position
        LeaderboardUser item = getItem(i);

        //If the convertView is null, inflate the layout
        if(convertView == null) {
            // Rows built here always carry a ViewHolder tag, and the getTag cast below depends on
            // that; a recycled convertView still has the tag it got when it was first inflated.
            convertView = inflateView(viewGroup);
        }

        //Bind the data
        ViewHolder viewHolder = (ViewHolder)convertView.getTag();
        viewHolder.position.setText(item.getRank());
        viewHolder.name.setText(item.getDisplayName());
        viewHolder.score.setText(getFormattedPlusMinus(item.getResults().getPlusMinus()));
        // String.valueOf turns the count into text before it is passed to setText.
        viewHolder.thru.setText(String.valueOf(item.getResults().getScoreCount()));

        // Picasso shows the placeholder until the picture loads, then center-crops it into an
        // imageDimension square. Starting a load into a recycled ImageView replaces the request
        // made for that view's previous row.
        Picasso
                .with(context)
                .load(item.getProfilePictureFullUrl())
                .placeholder(R.drawable.ic_tournament_user_placeholder)
                .resize(imageDimension, imageDimension)
                .centerCrop()
                .into(viewHolder.image);

        return convertView;
    }

    private View inflateView(ViewGroup viewGroup) {
        // attachToRoot is false because the list view adds the returned row itself; the parent is
        // still passed so the row's layout params are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.leaderboard_row, viewGroup, false);
        view.setTag(new ViewHolder(view));
        return view;
    }

    public static class ViewHolder {

        @BindView(R.id.leaderboard_position)
        public TextView position;

        @BindView(R.id.leaderboard_name)
        public TextView name;

        @BindView(R.id.leaderboard_score)
        public TextView score;

        @BindView(R.id.leaderboard_thru)
        public TextView thru;

        @BindView(R.id.leaderboard_image)
        public ImageView image;

        public ViewHolder(View view){
            // Fills the @BindView fields through LeaderboardAdapter$ViewHolder$$ViewBinder, which
            // fails if any of the five ids is missing from the row.
            ButterKnife.bind(this, view);
        }

    }

}
