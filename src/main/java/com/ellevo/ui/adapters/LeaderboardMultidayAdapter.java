/*
 * Shows one leaderboard row per LeaderboardUser for a multi-day event, with today's plus-minus and
 * total, the per-round results and a combined grand total. Binding goes through setters on
 * LeaderboardMultiDayRow and not through a view holder. Recycled rows are reused as they are.
 */
package com.ellevo.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellevo.R;
import com.ellevo.api.vo.mysql.LeaderboardUser;
import com.ellevo.ui.views.LeaderboardMultiDayRow;

import java.util.List;

public class LeaderboardMultidayAdapter extends LeaderboardAdapterAbstract {

    public LeaderboardMultidayAdapter(Context context, List<LeaderboardUser> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        //get the data for the row
        LeaderboardUser item = getItem(i);

        //Check if the view has been inflated
        View view;
        // A recycled convertView is always a row that this method inflated earlier, so it can be
        // reused as it is.
        if (convertView == null) {

            //Inflate the view
            view = LayoutInflater.from(context).inflate(R.layout.leaderboard_multi_day_row, viewGroup, false);

        } else {
            view = convertView;
        }

        //Access the UI component and bind data

        LeaderboardMultiDayRow row = (LeaderboardMultiDayRow)view;

        // Each setter runs on every bind, so no value from a row's previous user is left behind
        // when the row is recycled.
        row.setImage(item.getProfilePictureFullUrl());
        row.setPosition(item.getRank());
        row.setName(item.getDisplayName());
        row.setToday(getFormattedPlusMinus(item.getResults().getTodayPlusMinus()));
        row.setThru(item.getResults().getScoreCount());
        row.setTotal(item.getResults().getTodayTotal());

        row.setDayScores(item.getResults().getRoundResults());

        // Joins the overall total with the formatted overall plus-minus: a total of 150 and a
        // formatted value of +6 give "150(+6)".
        row.setGrandTotal(String.format("%s(%s)", item.getResults().getTotal(), getFormattedPlusMinus(item.getResults().getPlusMinus())));

        return row;
    }

}
