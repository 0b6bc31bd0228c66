/*
 * Lists played rounds as rows with course name, date, holes played, total score and signed
 * plus-minus, plus buttons to delete a round, view its scorecard or details, share it, or open its
 * tournament. Each row's views are looked up once and stored in a ViewHolder tag, and all rows
 * share five click listeners. On every bind the row's Round is set as the tag of each clickable
 * view, so a listener reads it back and passes it to the Delegate set through setDelegate. A click
 * made while no delegate is set does nothing.
 */
package com.ellevo.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellevo.R;
import com.ellevo.api.vo.mysql.Round;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class StatListAdapter extends BaseAdapter {

    //Static data
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d, yyyy");

    private Context context;
    private Resources resources;
    private Delegate delegate;
    private LayoutInflater inflater;

    /**
     * Holds the caller's list itself, so removeItemByRoundId changes that same list.
     */
    private List<Round> items;

    public StatListAdapter(Context context, List<Round> items) {
        this.items = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);;
        this.resources = context.getResources();
        this.items = items;
    }

    public List<Round> getItems() {
        return items;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller has to call it after swapping the list.
     */
    public void setItems(List<Round> items) {
        this.items = items;
    }

    /**
     * Removes only the first round whose id matches, and does nothing if none match. The break
     * stops the for-each at once after remove, since moving on to the next element of a changed
     * list would throw ConcurrentModificationException. The list view is not notified here.
     */
    public void removeItemByRoundId(int roundId) {
        for(Round round : items) {
            if(round.id == roundId) {
                items.remove(round);
                break;
            }
        }
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Round getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts after a removal.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //If the list item view has not yet been inflated, inflate it
        if(convertView == null) {
            convertView = inflateView(parent);
        }

        //Rebind the data
        ViewHolder viewHolder = (ViewHolder)convertView.getTag();
        Round round = getItem(position);
        // The tags are set again on every bind because a recycled row's buttons would otherwise
        // still point to the round they showed before.
        viewHolder.delete.setTag(round);
        viewHolder.container.setTag(round);
        viewHolder.scorecardDetails.setTag(round);
        viewHolder.roundDetailsButton.setTag(round);
        viewHolder.shareButton.setTag(round);
        viewHolder.tournamentButton.setTag(round);
        viewHolder.courseName.setText(round.getTrimmedCourseName());
        viewHolder.date.setText(dateFormat.format(round.getCreatedAtParsed()));
        viewHolder.numHoles.setText(String.valueOf(round.getHolesPlayed()));
        viewHolder.score.setText(String.valueOf(round.getResult().getTotal()));

        // Only positive values get a "+" prefix: 3 becomes "+3", -2 stays "-2", and 0 stays "0".
        String plusMinus = (
                round.getResult().getPlusMinus()> 0 ? "+"
                + round.getResult().getPlusMinus()
                : String.valueOf(round.getResult().getPlusMinus())
        );
        viewHolder.plusMinus.setText(plusMinus);

        // The tournament button and its separator are shown only for rounds with a tournament id
        // above 0, and are hidden in every other case so that recycled rows are reset.
        if(round.getTournamentId() > 0) {
            viewHolder.tournamentButton.setVisibility(View.VISIBLE);
            viewHolder.tournamentButtonSeparator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tournamentButton.setVisibility(View.GONE);
            viewHolder.tournamentButtonSeparator.setVisibility(View.GONE);
        }


        return convertView;
    }

    private View inflateView(ViewGroup parent) {
        //Inflate the view
        View view = inflater.inflate(R.layout.stats_dashboard_list_item, parent, false);

        //Create a ViewHolder and store references
        ViewHolder viewHolder = new ViewHolder();
        // Listeners are attached once, when the row is created. The row container and the
        // round-details button share one listener, so both lead to onClickItem.
        viewHolder.container = (RelativeLayout)view.findViewById(R.id.stat_list_container);
        viewHolder.container.setOnClickListener(roundDetailsClickListener);
        viewHolder.delete = (ImageButton)view.findViewById(R.id.stat_list_delete);
        viewHolder.delete.setOnClickListener(deleteClickListener);
        viewHolder.scorecardDetails = (ImageButton)view.findViewById(R.id.stats_list_scorecard);
        viewHolder.scorecardDetails.setOnClickListener(scorecardClickListener);
        viewHolder.roundDetailsButton = (ImageButton)view.findViewById(R.id.stats_list_round_details);
        viewHolder.roundDetailsButton.setOnClickListener(roundDetailsClickListener);
        viewHolder.shareButton = (ImageButton)view.findViewById(R.id.stats_list_share_button);
        viewHolder.shareButton.setOnClickListener(shareClickListener);
        viewHolder.tournamentButton = (ImageButton)view.findViewById(R.id.stats_list_tournament);
        viewHolder.tournamentButton.setOnClickListener(tournamentClickListener);
        // Kept as a plain View because only its visibility is changed.
        viewHolder.tournamentButtonSeparator = view.findViewById(R.id.stats_list_tournament_separator);
        viewHolder.courseName = (TextView)view.findViewById(R.id.stat_list_course_name);
        viewHolder.date = (TextView)view.findViewById(R.id.stat_list_date);
        viewHolder.numHoles = (TextView)view.findViewById(R.id.stat_list_num_holes);
        viewHolder.score = (TextView)view.findViewById(R.id.stat_list_score);
        viewHolder.plusMinus = (TextView)view.findViewById(R.id.stat_list_plus_minus);

        //Attach ViewHolder as a tag to the view
        view.setTag(viewHolder);

        return view;
    }

    /**
     * Caches the row's views so that getView does not look them up again each time a row is
     * reused.
     */
    private static class ViewHolder {
        public RelativeLayout container;
        public ImageButton delete;
        public ImageButton scorecardDetails;
        public ImageButton roundDetailsButton;
        public ImageButton shareButton;
        public ImageButton tournamentButton;
        public View tournamentButtonSeparator;
        public TextView courseName;
        public TextView date;
        public TextView numHoles;
        public TextView score;
        public TextView plusMinus;
    }

    /**
     * Each listener reads the Round that getView stored in the clicked view's tag, so it depends
     * on that tag being set before the click.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(delegate != null) {
                delegate.onDeleteItem((Round)v.getTag());
            }
        }
    };

    private View.OnClickListener scorecardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(delegate != null) {
                delegate.onScorecardItem((Round)v.getTag());
            }
        }
    };

    private View.OnClickListener roundDetailsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(delegate != null) {
                delegate.onClickItem((Round)v.getTag());
            }
        }
    };

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(delegate != null) {
                delegate.onShareItem((Round)v.getTag());
            }
        }
    };

    private View.OnClickListener tournamentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(delegate != null) {
                delegate.onTournamentItem((Round)v.getTag());
            }
        }
    };

    /**
     * Receives the Round of the clicked row; onClickItem is used for both the row container and
     * the round-details button.
     */
    public interface Delegate {
        void onClickItem(Round data);
        void onDeleteItem(Round data);
        void onScorecardItem(Round data);
        void onShareItem(Round data);
        void onTournamentItem(Round data);
    }

}
