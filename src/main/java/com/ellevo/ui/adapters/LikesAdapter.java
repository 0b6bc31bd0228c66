/*
 * Lists the users in likes, showing each user's display name, optional city and country, and
 * profile picture. setLikes swaps the list and tells the list view to redraw, and getView binds
 * recycled rows through a ButterKnife ViewHolder stored as each row's tag.
 */
package com.ellevo.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.ellevo.R;
import com.ellevo.api.vo.mysql.User;
import com.ellevo.instamaterial.ui.utils.RoundedTransformation;

import java.util.ArrayList;
import java.util.List;

public class LikesAdapter extends BaseAdapter {

    public Context context;
    /**
     * Starts as an empty list so that getCount returns 0 before setLikes is called.
     */
    public List<User> likes = new ArrayList<>();

    public LikesAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, and expects it to be non-null because getCount calls size on
     * it. notifyDataSetChanged makes the list view ask for its rows again.
     */
    public void setLikes(List<User> likes) {
        this.likes = likes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return likes.size();
    }

    @Override
    public Object getItem(int position) {
        return likes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it changes whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = inflateView(parent);
        }
        User user = likes.get(position);
        ViewHolder viewHolder = (ViewHolder)convertView.getTag();
        viewHolder.name.setText(user.getDisplayName());
        String cityCountry = user.getDisplayCityCountry();
        // Visibility is set in both branches because a recycled row may still be hidden, or still
        // be showing text, from a previous user.
        if(cityCountry != null) {
            viewHolder.locality.setText(cityCountry);
            viewHolder.locality.setVisibility(View.VISIBLE);
        } else {
            viewHolder.locality.setVisibility(View.GONE);
        }
        // fit() scales the picture to the ImageView's measured size before it goes through
        // RoundedTransformation, and the placeholder shows while it loads.
        Picasso.with(context)
                .load(user.getProfilePictureFullUrl())
                .placeholder(R.drawable.ic_person_large)
                .fit()
                .transform(new RoundedTransformation())
                .into(viewHolder.image);
        return convertView;
    }

    private View inflateView(ViewGroup parent) {
        // Every row gets its ViewHolder tag here, and the cast in getView depends on that tag.
        View view = LayoutInflater.from(context).inflate(R.layout.likes_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setTag(viewHolder);
        return view;
    }

    public static class ViewHolder{

        @BindView(R.id.like_image)
        public ImageView image;

        @BindView(R.id.like_name)
        public TextView name;

        @BindView(R.id.like_locality)
        public TextView locality;

        public ViewHolder(View view){
            // Fills the three fields through LikesAdapter$ViewHolder$$ViewBinder, and fails if an
            // id is missing from likes_row.
            ButterKnife.bind(this, view);
        }
    }

}
