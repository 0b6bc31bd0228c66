package com.ellevo.ui.adapters;

import android.content.Context;
import android.widget.BaseAdapter;

import com.ellevo.api.vo.mysql.LeaderboardUser;

import java.util.List;

/**
 * Base of the single-day and multi-day leaderboard adapters: holds the users in display order.
 */
public abstract class LeaderboardAdapterAbstract extends BaseAdapter {

    protected Context context;
    private List<LeaderboardUser> data;

    public LeaderboardAdapterAbstract(Context context, List<LeaderboardUser> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public LeaderboardUser getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Even shows "E"; positive values get a "+" and negative ones keep their sign.
     */
    protected String getFormattedPlusMinus(int plusMinus) {
        if (plusMinus == 0) {
            return "E";
        }
        return (plusMinus > 0 ? "+" : "") + plusMinus;
    }
}
