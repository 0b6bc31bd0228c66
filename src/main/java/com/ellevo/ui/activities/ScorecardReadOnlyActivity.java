/*
 * Read-only scorecard for a stored round, with editing and service binding turned off. Instead of
 * drawing intent score values, it asks RoundInteractor for the round by id and shows a spinner.
 * The answer arrives as a RoundEvent. On success, the tee and ScoreValues are built from the
 * course data and round, and the base loadValues draws the grid; on failure, errors are handled
 * and the screen closes. A More action opens the detailed player screen, passing on the player and
 * round extras.
 */
package com.ellevo.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.api.vo.ScoreValues;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.Tee;
import com.ellevo.events.RoundEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.RoundInteractor;

public class ScorecardReadOnlyActivity extends ScorecardActivity {

    private static final int TYPE_MENU_ITEM_MORE = 56102;
    /**
     * The request type tags this screen's round request, so onRound ignores RoundEvents meant for
     * other requests.
     */
    private static final int TYPE_SCORECARD_READ_ONLY = 95132105;
    private CourseData courseData;
    private int roundId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate but before the posted loadValues runs, so roundId is already
        // set when the request goes out.
        courseData = getIntent().getParcelableExtra("courseData");
        roundId = getIntent().getIntExtra("primaryRoundId", 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, TYPE_MENU_ITEM_MORE, Menu.NONE, "More")
                .setIcon(R.drawable.ic_more_scorecard)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
            case TYPE_MENU_ITEM_MORE:
                goToDetailedPlayer();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    protected void loadValues() {
        // Replaces the immediate draw: the grid is only built in onRound once the round has
        // arrived.
        RoundInteractor.getRound(roundId, TYPE_SCORECARD_READ_ONLY);
        displayProgress(true);
    }

    @Subscribe
    public void onRound(RoundEvent event) {
        if (event.type == TYPE_SCORECARD_READ_ONLY) {
            if (event.result.isSuccess()) {
                round = event.result.body;
                // The round's tee id selects the tee box in courseData, which gives the name and
                // the length-row color; the new ScoreValues is filled and recalculated before
                // super.loadValues draws it.
                Tee tee = courseData.getTeeBoxById(round.getTeeId());
                teeName = tee.getName();
                teeColor = tee.getColorValueParsed();
                scoreValues = new ScoreValues();
                scoreValues.importFromCourseDataAndRound(courseData, round);
                scoreValues.recalculateStats();
                displayProgress(false);
                super.loadValues();
            } else {
                BaseInteractor.tryHandleErrors(this, event.result);
                finish();
            }
        }
    }

    /* Go to detailed player screen. */

    private void goToDetailedPlayer() {
        // Copies the primary player's extras every time, with rank defaulting to 1, and copies the
        // secondary round, rank and user only when the launching intent has them.
        Intent intent = new Intent(this, DetailedPlayerActivity.class);
        intent.putExtra("courseData", courseData);
        intent.putExtra("tournament", (Parcelable) getIntent().getParcelableExtra("tournament"));
        intent.putExtra("primaryRoundId", getIntent().getIntExtra("primaryRoundId", 0));
        intent.putExtra("primaryRank", getIntent().getIntExtra("primaryRank", 1));
        intent.putExtra("primaryUser",
                (Parcelable) getIntent().getParcelableExtra("primaryUser"));
        if (getIntent().hasExtra("secondaryRoundId")) {
            intent.putExtra("secondaryRoundId",
                    getIntent().getIntExtra("secondaryRoundId", 0));
        }
        if (getIntent().hasExtra("secondaryRank")) {
            intent.putExtra("secondaryRank", getIntent().getIntExtra("secondaryRank", 0));
        }
        if (getIntent().hasExtra("secondaryUser")) {
            intent.putExtra("secondaryUser",
                    (Parcelable) getIntent().getParcelableExtra("secondaryUser"));
        }
        startActivity(intent);
    }
}
