/*
 * Leaderboard row for a multi-day event. It shows position, picture, name, one labelled score view
 * per day, and the today, thru, total and grand total values. setDayScores builds or reuses the
 * per-day views and then widens the name container so the row fills the available width. It
 * compares calculateDefaultWidth against maxWidth to find that width.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.ellevo.R;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardMultiDayRow extends LinearLayout {

    @BindView(R.id.leaderboard_position) public TextView position;
    @BindView(R.id.leaderboard_image) public ImageView image;
    @BindView(R.id.leaderboard_name_container) public FrameLayout nameContainer;
    @BindView(R.id.leaderboard_name) public TextView name;
    @BindView(R.id.leaderboard_today) public TextView today;
    @BindView(R.id.leaderboard_thru) public TextView thru;
    @BindView(R.id.leaderboard_total) public TextView total;
    @BindView(R.id.leaderboard_grand_total) public TextView grandTotal;

    /**
     * Available row width in pixels, read from display metrics once in init.
     */
    public int maxWidth;

    /**
     * Per-day score views. This stays null until the first setDayScores call creates it, and later
     * calls reuse it.
     */
    private List<LeaderboardScoreCategory> dayScores;

    public LeaderboardMultiDayRow(Context context) {
        super(context);
        init();
    }

    public LeaderboardMultiDayRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_leaderboard_multi_day_row, this, true);
        setOrientation(HORIZONTAL);
        ButterKnife.bind(this);
        maxWidth = getMaxWidth(getResources().getDisplayMetrics());
    }

    public void setPosition(String text) {
        position.setText(text);
    }

    /**
     * Picasso shows the placeholder while loading, then scales the picture to a square the size of
     * the row height and crops the center.
     */
    public void setImage(String url) {
        int size = getResources().getDimensionPixelSize(R.dimen.leaderboard_multiday_height);
        Picasso.with(getContext())
                .load(url)
                .placeholder(R.drawable.ic_tournament_user_placeholder)
                .resize(size, size)
                .centerCrop()
                .into(image);
    }

    public void setName(String text) {
        name.setText(text);
    }

    public void setToday(String text) {
        today.setText(text);
    }

    public void setThru(int text) {
        thru.setText(String.valueOf(text));
    }

    public void setTotal(int text) {
        total.setText(String.valueOf(text));
    }

    public void setGrandTotal(String text) {
        grandTotal.setText(text);
    }

    /**
     * On the first call, one score view is inflated per day, labelled R1, R2 and so on, and
     * inserted from child index 8 onward. Later calls relabel the first dayScore.size() views and
     * hide the rest with GONE, which takes no space. For example, three days and then two hides
     * the third view.
     */
    public void setDayScores(List<Integer> dayScore) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (dayScores == null) {
            dayScores = new ArrayList<>();
            for (int i = 0; i < dayScore.size(); i++) {
                LeaderboardScoreCategory cs = (LeaderboardScoreCategory) inflater.inflate(R.layout.leaderboard_score_category,
                        this, false);
                dayScores.add(cs);
                cs.setLabel(String.format("R%s", i + 1));
                cs.setValue(String.valueOf(dayScore.get(i)));
                addView(cs, 8 + i);
            }
        } else {
            for (int i = 0; i < dayScore.size(); i++) {
                LeaderboardScoreCategory cs = dayScores.get(i);
                cs.setVisibility(VISIBLE);
                cs.setLabel(String.format("R%s", i + 1));
                cs.setValue(String.valueOf(dayScore.get(i)));
            }
            for (int i = dayScore.size(); i < dayScores.size(); i++) {
                dayScores.get(i).setVisibility(GONE);
            }
        }

        adjustNameWidth(dayScore.size());
    }

    /**
     * When the default row is narrower than maxWidth, the name container gets its base width plus
     * the surplus minus 2 px. For maxWidth 1044 and a default width of 900, the name grows by 142
     * px. Otherwise the earlier layout params stay in place.
     */
    private void adjustNameWidth(int numDays) {
        int width = calculateDefaultWidth(getResources(), numDays);
        if (width < maxWidth) {
            int widthIncrease = maxWidth - width - 2;
            int nameWidth = getContext().getResources().getDimensionPixelSize(R.dimen.leaderboard_multiday_name);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(nameWidth + widthIncrease,
                    LayoutParams.MATCH_PARENT);
            nameContainer.setLayoutParams(params);
        }
    }

    /**
     * Screen width minus 12 dp; at 1080 px and density 3.0 this is 1080 - 36 = 1044.
     */
    public static int getMaxWidth(DisplayMetrics metrics) {
        return metrics.widthPixels - (int) (12f * metrics.density);
    }

    /**
     * Adds the fixed columns (position and image, each followed by a separator, then name), three
     * score category columns, one column per day, and the final margin and final column.
     */
    public static int calculateDefaultWidth(Resources res, int numDays) {
        int total = 0;
        total += res.getDimensionPixelSize(R.dimen.leaderboard_multiday_position);
        total += res.getDimensionPixelSize(R.dimen.leaderboard_multiday_separator);
        total += res.getDimensionPixelSize(R.dimen.leaderboard_multiday_image_width);
        total += res.getDimensionPixelSize(R.dimen.leaderboard_multiday_separator);
        total += res.getDimensionPixelSize(R.dimen.leaderboard_multiday_name);
        total += res.getDimensionPixelSize(R.dimen.leaderboard_multiday_score_category) * 3;
        total += res.getDimensionPixelSize(R.dimen.leaderboard_multiday_score_category_day) * numDays;
        total += res.getDimensionPixelSize(R.dimen.leaderboard_multiday_score_final_margin);
        total += res.getDimensionPixelSize(R.dimen.leaderboard_multiday_score_final);
        return total;
    }
}
