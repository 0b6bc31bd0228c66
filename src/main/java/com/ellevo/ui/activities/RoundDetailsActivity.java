/*
 * Shows the statistics of one round. onCreate takes the course name and the round from the intent,
 * fills the list with a header and a "progress" placeholder, and requests the round and course
 * data under TYPE_ROUND_DETAILS. The matching RoundCourseEvent replaces round, courseData and
 * tournament and builds ScoreValues. tryProceedAddItems then swaps the placeholder for the pager,
 * score, weather and pedometer rows. Returning from the editable scorecard with RESULT_OK rebuilds
 * the rows from the edited values, and each rebuild ends with a notify call on the adapter.
 */
package com.ellevo.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.api.vo.DataScoreItem;
import com.ellevo.api.vo.HeaderItem;
import com.ellevo.api.vo.ScoreValues;
import com.ellevo.api.vo.StatsPagerItem;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.Tee;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.events.RoundCourseEvent;
import com.ellevo.events.UpdateRoundNoteEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.RoundInteractor;
import com.ellevo.ui.adapters.StatsAdapter;

import java.util.ArrayList;

public class RoundDetailsActivity extends BaseRoundActivity {

    /**
     * The load request is tagged with this value, and onEvent ignores any RoundCourseEvent that
     * carries a different type.
     */
    private static final int TYPE_ROUND_DETAILS = 0x3133;

    /**
     * This request code is matched in onActivityResult when the editable scorecard returns.
     */
    private static final int REQUEST_SCORECARD = 17777;

    private Round round;
    private CourseData courseData;
    private ScoreValues scoreValues;
    private String courseName;
    private Tournament tournament;

    private ArrayList<Object> items;

    private ListView list;
    private DataScoreItem dataScoreItem;

    private ImageButton shareButton;
    private ImageButton tournamentButton;

    private StatsAdapter adapter;
    /**
     * Only the scorecard and note actions do anything; the save and trash callbacks are empty.
     */
    private StatsAdapter.Delegate statsAdapterDelegate = new StatsAdapter.Delegate() {

        @Override
        public void onSave() {
        }

        @Override
        public void onScorecard() {
            // courseData is set only by onEvent. If the round's teeId matches no tee, the tap does
            // nothing.
            Tee selectedTeeBox = courseData.getTeeByTeeId(round.teeId);
            if (selectedTeeBox != null) {
                Intent intent = new Intent(RoundDetailsActivity.this, ScorecardEditableActivity.class);
                intent.putExtra("courseName", courseData.getTrimmedName());
                intent.putExtra("teeName", selectedTeeBox.getColor());
                intent.putExtra("teeColor", selectedTeeBox.getColorValueParsed());
                intent.putExtra("scoreValues", scoreValues);
                intent.putExtra("bindService", false);
                intent.putExtra("round", round);
                intent.putExtra("isTournament", tournament != null);
                // The edited scores come back through onActivityResult under REQUEST_SCORECARD.
                startActivityForResult(intent, REQUEST_SCORECARD);
            }
        }

        @Override
        public void onEditNote() {
            editNote();
        }

        @Override
        public void onTrash() {
        }
    };

    @Override
    protected Round getRound() {
        return round;
    }

    @Override
    protected DataScoreItem getDataScoreItem() {
        return dataScoreItem;
    }

    @Override
    protected StatsAdapter getStatsAdapter() {
        return adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // round is assigned before super.onCreate runs, so getRound already returns it during the
        // base class's creation.
        courseName = getIntent().getStringExtra("courseName");
        round = getIntent().getParcelableExtra("round");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_round_details);
        ButterKnife.bind(this);

        list = (ListView) findViewById(R.id.round_details_list);

        shareButton = (ImageButton) findViewById(R.id.round_details_share);
        // The share button stays hidden until a successful load, because its handler reads
        // scoreValues, which is null before then.
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptShare(round, courseName, scoreValues.scoreTotal);
            }
        });

        tournamentButton  = (ImageButton) findViewById(R.id.round_details_tournament);
        // This button is shown in onEvent only when the loaded round belongs to a tournament.
        tournamentButton.setVisibility(View.GONE);
        tournamentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RoundDetailsActivity.this, TournamentHubActivity.class);
                intent.putExtra("tournament", tournament);
                intent.putExtra("courseData", courseData);
                startActivity(intent);
            }
        });

        items = new ArrayList<>();
        items.add(new HeaderItem(courseName, round.getCreatedAtParsed()));
        // The plain string is a placeholder row, and addRoundSummaryItems removes it by equality
        // once the stats exist.
        items.add("progress");

        adapter = new StatsAdapter(this);
        adapter.setItems(items);
        adapter.setDelegate(statsAdapterDelegate);
        list.setAdapter(adapter);

        // The reply arrives asynchronously as a RoundCourseEvent handled by onEvent.
        RoundInteractor.getRoundAndCourse(round.getId(), round.getCourseId(), TYPE_ROUND_DETAILS);
    }

    /**
     * The generated binder also routes the layout's back button to this method.
     */
    @OnClick(R.id.round_details_back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SCORECARD:
                if (resultCode == ScorecardEditableActivity.RESULT_OK) {
                    // The clear also drops any placeholder, so the later remove in
                    // addRoundSummaryItems finds nothing. Only a fresh header is re-added before
                    // tryProceedAddItems appends the rest of the rows.
                    scoreValues = data.getParcelableExtra("scoreValues");
                    scoreValues.recalculateStats();
                    items.clear();
                    items.add(new HeaderItem(courseName, round.getCreatedAtParsed()));
                    tryProceedAddItems();
                    adapter.notifyDeep();
                }
                break;
        }
    }

    @Subscribe
    public void onEvent(RoundCourseEvent event) {
        if (TYPE_ROUND_DETAILS == event.type) {
            if (event.result.isSuccess()) {

                // The loaded round replaces the one passed in the intent, so later rows use the
                // server's note, weather and activity.
                round = event.round;
                courseData = event.courseData;
                tournament = event.tournament;

                shareButton.setVisibility(View.VISIBLE);

                if (tournament != null) {
                    // The tournament's rounds are cleared before the tournament can be passed on
                    // as an extra to TournamentHubActivity.
                    tournament.setRounds(null);
                    tournamentButton.setVisibility(View.VISIBLE);
                }

                // The stats are recalculated before tryProceedAddItems reads them.
                scoreValues = new ScoreValues();
                scoreValues.importFromCourseDataAndRound(courseData, round);
                scoreValues.recalculateStats();

                tryProceedAddItems();
            } else {
                // On failure the error handling runs and the screen closes.
                BaseInteractor.tryHandleErrors(this, event.result);
                finish();
            }
        }
    }

    public void tryProceedAddItems() {
        // Nothing happens while scoreValues is still null. A hole count of zero shows an
        // invalid-data toast and closes the screen.
        if (scoreValues != null) {
            if (scoreValues.getNumHoles() > 0) {
                addRoundSummaryItems();
            } else {
                Toast.makeText(this, R.string.invalid_data, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    public void addRoundSummaryItems() {
        // Fairway values are read as three entries (fwy[0] to fwy[2]) and GIR values as two. Both
        // are passed to StatsPagerItem by position.
        int[] fwy = scoreValues.getFairwayPercentages();
        int[] gir = scoreValues.getGirHitMissPercentages();
        int[] scoring = scoreValues.getScoreIndexCounts();
        float[] scoresByPar = scoreValues.getScoresByPar();
        float puttsPerGir = scoreValues.getPuttsPerGir();
        float puttsPerHole = scoreValues.getPuttsPerHole();
        int puttsTotal = scoreValues.puttsTotal;
        int numHoles = scoreValues.getNumPlayedHoles();
        int numNonGir = scoreValues.getNumNonGir();
        int scramblingTotal = scoreValues.scramblingTotal;
        int sandSavesTotal = scoreValues.sandSavesTotal;

        // Removing the placeholder does nothing when it is already gone, as after a scorecard
        // edit.
        items.remove("progress");

        // With recovery data, the pager item also receives the played and non-GIR hole counts plus
        // the scrambling and sand-save totals.
        if (scoreValues.recoveryPerformanceAvailable) {
            items.add(new StatsPagerItem(numHoles, numNonGir, scramblingTotal, sandSavesTotal, puttsPerGir, puttsPerHole, puttsTotal, gir[0], gir[1], scoring, scoresByPar, fwy[0], fwy[1], fwy[2]));
        } else {
            items.add(new StatsPagerItem(puttsPerGir, puttsPerHole, puttsTotal, gir[0], gir[1], scoring, scoresByPar, fwy[0], fwy[1], fwy[2]));
        }

        // A note counts only when it is non-null and non-empty; a note of "" gives false.
        boolean hasNote = round.getNote() != null && !round.getNote().isEmpty();
        dataScoreItem = new DataScoreItem(scoreValues.scoreTotal, scoreValues.getNumPlayedHoles(), round.getRoundDuration(), scoreValues.puttsTotal, hasNote);
        items.add(dataScoreItem);

        // The weather and pedometer rows are optional, so the list can end after the score row.
        if (round.weather != null) {
            items.add(round.weather);
        }

        if (round.activity != null) {
            items.add(round.activity.getPedometerData());
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * This handler only forwards the note update to BaseRoundActivity.
     */
    @Override
    @Subscribe
    public void onEvent(UpdateRoundNoteEvent event) {
        super.onEvent(event);
    }
}
