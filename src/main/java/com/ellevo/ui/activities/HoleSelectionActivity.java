/*
 * Lets the user pick a hole from a list sized by the courseNumHoles extra. For a plain round, the
 * chosen hole goes back to the caller as the hole extra. For a tournament, marked by a tournament
 * extra, it shows a progress dialog and asks RoundInteractor to create a tournament round. The
 * outcome arrives in onEvent. On success it opens the GPS tournament or round screen; a bad
 * request is reported as the tournament being over. Each of these two paths finishes with its own
 * result code.
 */
package com.ellevo.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.Tee;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.events.CreateUpdateRoundEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.RoundInteractor;
import com.ellevo.ui.adapters.HoleSelectionAdapter;

import java.net.HttpURLConnection;

public class HoleSelectionActivity extends BaseActivity {

	private ListView list;
	private ProgressDialog progress;
	private HoleSelectionAdapter adapter;
	private boolean isTournament;
	/**
	 * -1 means no starting hole; the startingHole extra replaces it when present, and in
	 * tournament mode so does the tapped hole.
	 */
	private int startingHole = -1;

	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			adapter.setSelected(position);
			if (!isTournament) {
				Intent intent = new Intent();
				// The row's item id, not its position, is returned as the hole.
				intent.putExtra("hole", (int)id);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				startingHole = (int)id;
				progress.show();
				// The course id, tee colour and tournament id all come from the extras of the
				// starting intent.
				CourseData courseData = getIntent().getParcelableExtra("courseData");

				Tee tee = getIntent().getParcelableExtra("selectedTeeBox");
				int courseId = courseData.getId();
				String colorValue = tee.getColorValue();
				Tournament tournament = getIntent().getParcelableExtra("tournament");
				// Nothing is returned here; the round comes back as a CreateUpdateRoundEvent in
				// onEvent, which dismisses the dialog shown above.
				RoundInteractor.createTournamentRound(courseId, colorValue, 0, 0, startingHole, tournament.getId(), null);
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hole_selection);

		progress = new ProgressDialog(this);
		progress.setMessage("Enrolling user... Please Wait");

		list = (ListView)findViewById(R.id.hole_selection_list);

		ImageButton back = (ImageButton)findViewById(R.id.hole_selection_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Tournament mode is decided once, by whether the tournament extra is present.
		isTournament = (getIntent().getParcelableExtra("tournament") != null);
		if (getIntent().hasExtra("startingHole")) {
			startingHole = getIntent().getIntExtra("startingHole", -1);
		}

		// Defaults to 9 holes when the caller passes no count; the starting hole, possibly -1,
		// goes to the adapter.
		adapter = new HoleSelectionAdapter(this, getIntent().getIntExtra("courseNumHoles", 9), startingHole);
		list.setAdapter(adapter);
		list.setOnItemClickListener(onItemClick);

		// Paired with the false call in onDestroy.
		dummyBindBleAdapterService(true);

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		dummyBindBleAdapterService(false);
	}



	@Override
	protected void onStop() {
		super.onStop();
		// Dismissed here so the dialog does not stay attached to an activity that is no longer
		// visible.
		progress.dismiss();
	}


	@Subscribe
	public void onEvent(CreateUpdateRoundEvent event) {
		// Checked because onStop may already have dismissed the dialog.
		if (progress.isShowing()) progress.dismiss();

		if (event.result.isSuccess()) {
			// The starting hole and the created round go to the next screen together with the
			// course extras.
			startActivity(getNextIntent(startingHole, event.result.body));
			setResult(15500);
			finish();
		} else if (!BaseInteractor.tryHandleErrors(this, event.result, false)){
			// A bad request here means the tournament is over
			if (event.result.isHttpError()) {
				// Only an HTTP 400 that tryHandleErrors did not handle ends the activity; other
				// failures leave it open for another tap.
				if (event.result.getCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
					Toast.makeText(this, R.string.error_tournament_over, Toast.LENGTH_LONG).show();
					setResult(15501);
					finish();
				}
			}
		}
	}


	/**
	 * Copies the course, tee and hole-perimeter extras from the incoming intent and adds the
	 * starting hole, round and tournament; a tournament selects GPSTournament, otherwise GPSRound.
	 */
	private Intent getNextIntent(int startingHole, Round round) {
		Tournament tournament = getIntent().getParcelableExtra("tournament");
		Intent intent;
		if (tournament != null) {
			intent = new Intent(this, GPSTournament.class);
		} else {
			intent = new Intent(this, GPSRound.class);
		}

		intent.putExtra("courseName", getIntent().getStringExtra("courseName"));
		intent.putExtra("courseId", getIntent().getStringExtra("courseId"));
		intent.putExtra("courseNumHoles", getIntent().getIntExtra("courseNumHoles", 9));
		intent.putExtra("courseData", (Parcelable)getIntent().getParcelableExtra("courseData"));
		intent.putExtra("selectedTeeBox", (Parcelable)getIntent().getParcelableExtra("selectedTeeBox"));
		intent.putExtra("holePerimeters", (Parcelable)getIntent().getParcelableExtra("holePerimeters"));
		intent.putExtra("startingHole", startingHole);
		intent.putExtra("round", round);
		intent.putExtra("tournament", tournament);

		return intent;
	}

}
