/*
 * Feeds a list of FitnessRank entries to a list view as leaderboard rows. Each row shows the
 * 1-based rank, the first name, total steps with US digit grouping and no fractional digits, a
 * steps label and a profile picture. Rows are inflated once and then recycled; the holder stored
 * in each row's tag keeps the bound views, so getView only refills them. The row whose user id
 * equals the id given at construction gets a highlight background, and every other row has its
 * background cleared.
 */
package com.ellevo.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.ellevo.R;
import com.ellevo.api.vo.mysql.FitnessRank;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FitnessLeaderboardAdapter extends BaseAdapter {

    /**
     * Shared by all instances and configured once in the static block below, so 12345 is shown as
     * "12,345".
     */
    private static final NumberFormat numberFormatDefault = NumberFormat.getNumberInstance(Locale.US);

    static {
        numberFormatDefault.setMinimumIntegerDigits(1);
        numberFormatDefault.setMaximumFractionDigits(0);
    }

    private Context context;
    private List<FitnessRank> fitnessRankList = new ArrayList<>();
    private int selfUserId;
    private int imageDimension;

    public FitnessLeaderboardAdapter(Context context, int selfUserId){
        this.context = context;
        this.selfUserId = selfUserId;
        // Converts 65 density-independent pixels to physical pixels, for example 130 on a screen
        // with density 2.0. Picasso resizes each picture to this square size.
        this.imageDimension = (int) (65.0F * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Stores the given list reference itself, and getCount and getItem read it directly. It must
     * not be null, because getCount calls size on it.
     */
    public void setItems(List<FitnessRank> fitnessRankList){
        this.fitnessRankList = fitnessRankList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fitnessRankList.size();
    }

    @Override
    public FitnessRank getItem(int i) {
        return fitnessRankList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id refers to a slot rather than to a particular
        // user.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.fitness_leaderboard_row, viewGroup, false);
            FitnessLeaderboardViewHolder viewHolder = new FitnessLeaderboardViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        FitnessRank fitnessRank = getItem(i);
        FitnessLeaderboardViewHolder viewHolder = (FitnessLeaderboardViewHolder) convertView.getTag();

        viewHolder.name.setText(fitnessRank.getFirstName());
        // The rank comes from list order, so the list has to arrive already sorted; position 0
        // shows "1".
        viewHolder.position.setText(String.valueOf(i+1));
        viewHolder.valueNum.setText(numberFormatDefault.format(fitnessRank.getTotalSteps()));
        viewHolder.valueType.setText(context.getString(R.string.health_steps));

        if(fitnessRank.getUserId() == selfUserId){
            viewHolder.nameContainer.setBackgroundResource(R.drawable.fitness_leaderboard_self_background);
        }
        else{
            // Resource 0 removes the background, because a recycled row may still carry the
            // highlight from the user's own row.
            viewHolder.nameContainer.setBackgroundResource(0);
        }

        // The placeholder shows while the picture loads. A recycled row starts a new request into
        // the same ImageView, and Picasso replaces any earlier request for that view.
        Picasso.with(context)
                .load(fitnessRank.getProfilePictureFullUrl())
                .placeholder(R.drawable.ic_tournament_user_placeholder)
                .resize(imageDimension, imageDimension)
                .centerCrop()
                .into(viewHolder.image);

        return convertView;
    }

    /**
     * The binder assigns these public fields directly by resource id, so their names and types
     * must match what it expects.
     */
    public static class FitnessLeaderboardViewHolder{

        @BindView(R.id.fitness_leaderboard_position)
        public TextView position;

        @BindView(R.id.fitness_leaderboard_image)
        public ImageView image;

        @BindView(R.id.fitness_leaderboard_name_container)
        public LinearLayout nameContainer;

        @BindView(R.id.fitness_leaderboard_name)
        public TextView name;

        @BindView(R.id.fitness_leaderboard_value_num)
        public TextView valueNum;

        @BindView(R.id.fitness_leaderboard_value_type)
        public TextView valueType;

        public FitnessLeaderboardViewHolder(View root) {
            ButterKnife.bind(this, root);
        }
    }
}
