/*
 * Shows four totals for one tournament (steps, shots, putts, users) in StatButton cells spread
 * over two table rows. Loading is asynchronous: getStats asks TournamentInteractor for the stats
 * by tournament id, and the reply arrives as a TournamentStatsEvent at the Otto @Subscribe
 * handler. That handler hides the spinner, then either fills the cells and a local timestamp or
 * passes the failed result to BaseInteractor. One ProgressDialog, created in onCreate, is shared
 * by the initial load, the refresh button and onStop.
 */
package com.ellevo.ui.fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.api.vo.mysql.TournamentStats;
import com.ellevo.events.TournamentStatsEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.TournamentInteractor;
import com.ellevo.ui.activities.BaseActivity;
import com.ellevo.ui.views.StatButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StatsFragment extends BaseFragment {
    private Tournament tournament;
    private ProgressDialog progressDialog;
    private TextView textTitleStats;
    private TextView textUpdate;
    private TextView textUpdateTitle;
    private TableRow tableRow1;
    private TableRow tableRow2;
    private StatButton statSteps;
    private StatButton statShots;
    private StatButton statPutts;
    private StatButton statUsers;

    /**
     * Stores the tournament under the "tournament" key that onCreate reads back. Arguments survive
     * the fragment being recreated.
     */
    public static StatsFragment newInstance(Tournament tournament) {
        Bundle args = new Bundle();
        args.putParcelable("tournament", tournament);
        StatsFragment fragment = new StatsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null if the fragment was not built by newInstance, and this line would
        // then throw.
        tournament = getArguments().getParcelable("tournament");
        progressDialog = new ProgressDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stats, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // An empty title stops the toolbar showing any title text.
        toolbar.setTitle("");
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setSupportActionBar(toolbar);

        // region Buttons
        ImageView ivRefresh = (ImageView) view.findViewById(R.id.ivrefresh);
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // Each refresh shows the spinner again and sends a new request; the event handler
                // dismisses it.
                showProgressLoader("Loading...");
                getStats();
            }
        });

        ImageView ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                getActivity().finish();
            }
        });
        // endregion

        // region TextViews
        textTitleStats = (TextView) view.findViewById(R.id.textTitleStats);
        // Each createFromAsset call loads the font from the assets again, so gotham-light is
        // loaded twice.
        textTitleStats.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham-light.ttf"));
        textTitleStats.setTextColor(Color.parseColor("#225571"));
        // setTextSize with a single float is measured in sp.
        textTitleStats.setTextSize(25);

        textUpdateTitle = (TextView) view.findViewById(R.id.textUpdateTitle);
        textUpdateTitle.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham-light.ttf"));
        textUpdateTitle.setTextColor(Color.parseColor("#225571"));
        textUpdateTitle.setTextSize(15);

        textUpdate = (TextView) view.findViewById(R.id.textUpdate);
        textUpdate.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham-medium.ttf"));
        textUpdate.setTextColor(Color.parseColor("#225571"));
        textUpdate.setTextSize(15);
        // endregion

        // region Stats
        tableRow1 = (TableRow) view.findViewById(R.id.tableRow1);
        tableRow2 = (TableRow) view.findViewById(R.id.tableRow2);

        // The cells are created in code: steps and shots go in the first row, putts and users in
        // the second.
        statSteps = new StatButton(getActivity());
        statShots = new StatButton(getActivity());
        statPutts = new StatButton(getActivity());
        statUsers = new StatButton(getActivity());

        tableRow1.addView(statSteps);
        tableRow1.addView(statShots);

        tableRow2.addView(statPutts);
        tableRow2.addView(statUsers);
        // endregion

        showProgressLoader("Loading...");
        // This runs on every onCreateView, so a recreated view starts a new load.
        getStats();

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing here stops the spinner staying on screen while the fragment is stopped.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void getStats() {
        TournamentInteractor.getStats(tournament.getId());
    }

    @Subscribe
    public void onEvent(TournamentStatsEvent event) {
        dismissProgressLoader();
        if (event.result.isSuccess()) {
            TournamentStats result = event.result.body;
            // The pattern gives the full month name in the default locale, then day, year and
            // 24-hour time.
            DateFormat df = new SimpleDateFormat("MMMM d, yyyy, HH:mm:ss");
            String date = df.format(Calendar.getInstance().getTime());
            textUpdate.setText(date);
            // region Stats
            {
                // Images, weights and labels are set again on every successful load; repeating
                // them changes nothing.
                statSteps.imageStats.setImageResource(R.drawable.stats_steps);
                statShots.imageStats.setImageResource(R.drawable.stats_shots);
                statPutts.imageStats.setImageResource(R.drawable.stats_putts);
                statUsers.imageStats.setImageResource(R.drawable.stats_users);

                // A weight sum of 1 makes each cell's child weights act as fractions of that cell.
                statSteps.setWeightSum(1);
                statShots.setWeightSum(1);
                statPutts.setWeightSum(1);
                statUsers.setWeightSum(1);

                statSteps.textTotal.setText(R.string.stepsTotal);
                statShots.textTotal.setText(R.string.shotsTotal);
                statPutts.textTotal.setText(R.string.puttsTotal);
                statUsers.textTotal.setText(R.string.usersTotal);

                // Each total is shown as plain decimal text.
                statSteps.textNumber.setText(String.valueOf(result.getTotalSteps()));
                statShots.textNumber.setText(String.valueOf(result.getTotalShots()));
                statPutts.textNumber.setText(String.valueOf(result.getTotalPutts()));
                statUsers.textNumber.setText(String.valueOf(result.getTotalUsers()));
            }
            // endregion
        } else {
            // On failure the cells and timestamp keep the values from the last successful load, or
            // stay empty.
            BaseInteractor.tryHandleErrors(getContext(), event.result);
        }
    }

    /**
     * Dismisses any visible instance before updating the message and showing it again, so repeated
     * refreshes reuse the one dialog instead of stacking new ones.
     */
    private void showProgressLoader(String string) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog.setMessage(string);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        // Touching outside does not close the spinner; the back key still cancels it by default.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * dismiss() does nothing on a dialog that is not showing, so this can run even if no loader is
     * visible.
     */
    private void dismissProgressLoader() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
