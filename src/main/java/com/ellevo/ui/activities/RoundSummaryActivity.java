/*
 * Shows the statistics of a finished golf round and lets the player save, share, edit or discard
 * it. onCreate reads the round data from the intent extras and builds placeholder and stat items
 * for StatsAdapter. It then requests the weather and binds BleAdapterService to read pedometer
 * data, and bus events later swap real values into the placeholders. Saving goes through
 * RoundInteractor and ends in the CreateUpdateRoundEvent handler, which either prompts to share or
 * leaves for NearestCourseActivity. The shareStarted and dataSaved flags, shared by the share
 * button, the save handler and back handling, decide which of those paths runs.
 */
package com.ellevo.ui.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.api.vo.DataScoreItem;
import com.ellevo.api.vo.HeaderItem;
import com.ellevo.api.vo.PedometerData;
import com.ellevo.api.vo.SaveUIItem;
import com.ellevo.api.vo.ScoreValues;
import com.ellevo.api.vo.StatsPagerItem;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.PedometerDataNetwork;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.Tee;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.api.vo.mysql.WeatherConditions;
import com.ellevo.events.CreateUpdateRoundEvent;
import com.ellevo.events.CurrentActivityEvent;
import com.ellevo.events.CurrentWeatherEvent;
import com.ellevo.events.UpdateRoundNoteEvent;
import com.ellevo.interactors.ActivityInteractor;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.RoundInteractor;
import com.ellevo.interactors.TLinkInteractor;
import com.ellevo.interactors.WeatherInteractor;
import com.ellevo.services.BleAdapterService;
import com.ellevo.services.GPSApplicationService;
import com.ellevo.ui.adapters.StatsAdapter;
import com.ellevo.ui.dialogs.CustomAlertDialog;

import java.util.ArrayList;
import java.util.Date;

public class RoundSummaryActivity extends BaseRoundActivity {
	/**
	 * onActivityResult matches this request code to recognise results from
	 * ScorecardEditableActivity.
	 */
	private static final int REQUEST_SCORECARD = 43789;
	/**
	 * Tag sent with readCurrentActivity and compared with event.type in the CurrentActivityEvent
	 * handler, so only readings requested by this screen update it.
	 */
	private static final int TYPE_ROUND_SUMMARY = 62014;
	private ImageButton shareButton;
	private ImageButton tournamentButton;
	private ListView list;
	private Round round;
	private CourseData courseData;
	private Tournament tournament;
	private Tee selectedTeeBox;
	/**
	 * Callbacks from StatsAdapter's list rows; trash goes through the same confirmation as the
	 * back button.
	 */
	private StatsAdapter.Delegate statsAdapterDelegate = new StatsAdapter.Delegate() {
		@Override
		public void onTrash() {
			onBackPressed();
		}
		
		@Override
		public void onSave() {
			// The adapter's save and trash controls stay disabled until the CreateUpdateRoundEvent
			// handler runs, which re-enables them only on failure.
			adapter.setSaveEnabled(false);
			adapter.setTrashEnabled(false);
			progress.show();
			saveData();
		}

		@Override
		public void onEditNote() {
			editNote();
		}
		
		@Override
		public void onScorecard() {
			// Passes the current score values and round to the editable scorecard; the edited
			// values come back through onActivityResult under REQUEST_SCORECARD.
			Intent scorecardIntent = new Intent(RoundSummaryActivity.this, ScorecardEditableActivity.class);
			scorecardIntent.putExtra("courseName", courseData.getTrimmedName());
			scorecardIntent.putExtra("teeName", selectedTeeBox.getColor());
			scorecardIntent.putExtra("teeColor", selectedTeeBox.getColorValueParsed());
			scorecardIntent.putExtra("scoreValues", scoreValues);
			scorecardIntent.putExtra("round", round);
			scorecardIntent.putExtra("bindService", false);
			scorecardIntent.putExtra("isTournament", tournament != null);
			startActivityForResult(scorecardIntent, REQUEST_SCORECARD);
		}
	};
	/**
	 * Pedometer reading passed in at the start of the round; when it is null, no activity row is
	 * shown and no reading is requested from the service.
	 */
	private PedometerData initialActivity;
	/**
	 * Latest pedometer reading after subtracting initialActivity; saveActivity sends it only once
	 * it is set.
	 */
	private PedometerData activity;
	private Date date;
	private int durationMins;
	private ScoreValues scoreValues;
	private PedometerDataNetwork pedometerDataNetwork;
	/**
	 * Defaults to 0 when the extra is absent and is passed unchanged to both the create and the
	 * update request.
	 */
	private long pathLocationsId;
	/**
	 * Set when the share button triggers a save, so the save-result handler prompts to share
	 * instead of leaving the screen.
	 */
	private boolean shareStarted;
	/**
	 * Becomes true only on the share path of a successful save, because the other success path
	 * finishes the activity.
	 */
	private boolean dataSaved;
	private StatsAdapter adapter;
	private Handler handler;
	private ProgressDialog progress;
	private SaveUIItem saveUIItem;
	private DataScoreItem dataScoreItem;
	private BleAdapterService bleAdapterService;

	/**
	 * These accessors let BaseRoundActivity work with this screen's round, score item and adapter;
	 * round stays null until it is passed in or set by a successful save.
	 */
	@Override
	protected Round getRound() { return round; }

	@Override
	protected DataScoreItem getDataScoreItem() {
		return dataScoreItem;
	}

	@Override
	protected StatsAdapter getStatsAdapter() {
		return adapter;
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			bleAdapterService = ((BleAdapterService.LocalBinder) service).getService();
			// The reading is requested only when a starting reading exists to subtract it from.
			if (initialActivity != null) {
				TLinkInteractor.readCurrentActivity(bleAdapterService.getSyncGatt(), TYPE_ROUND_SUMMARY);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			bleAdapterService = null;
        };
	};
	
	private View.OnClickListener onShare = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Once the round is saved, sharing uses it directly; otherwise sharing runs the normal
			// save with shareStarted set, so the result handler prompts to share afterwards.
			if (dataSaved) {
				promptShare(round, courseData.getTrimmedName(), scoreValues.scoreTotal);
			} else {
				shareStarted = true;
				statsAdapterDelegate.onSave();
			}
		}
	};
	
	private View.OnClickListener onTournament = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(RoundSummaryActivity.this, TournamentHubActivity.class);
			intent.putExtra("tournament", tournament);
			intent.putExtra("courseData", courseData);
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All extras are read, and scoreValues is made non-null, before super.onCreate runs; a
		// missing "date" falls back to time 0 and a missing durationMins to 0.
		courseData = getIntent().getParcelableExtra("courseData");
		tournament = getIntent().getParcelableExtra("tournament");
		selectedTeeBox = getIntent().getParcelableExtra("selectedTeeBox");
		date = new Date(getIntent().getLongExtra("date", 0));
		durationMins = getIntent().getIntExtra("durationMins", 0);
		scoreValues = getIntent().getParcelableExtra("scoreValues");
		initialActivity = getIntent().getParcelableExtra("initialActivity");
		round = getIntent().getParcelableExtra("round");
		pedometerDataNetwork = getIntent().getParcelableExtra("pedometerDataNetwork");
		pathLocationsId = getIntent().getLongExtra("pathLocationsId", 0);
		
		// recalculateStats refreshes the derived statistics of the values received from the
		// intent; a new empty ScoreValues is used when none was passed.
		if (scoreValues != null) {
			scoreValues.recalculateStats();
		} else {
			scoreValues = new ScoreValues();
		}

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_round_summary);
		ButterKnife.bind(this);

		shareButton = (ImageButton) findViewById(R.id.round_summary_share);
		shareButton.setOnClickListener(onShare);
		
		tournamentButton = (ImageButton) findViewById(R.id.round_summary_tournament);
		// The tournament button only appears for tournament rounds.
		if (tournament != null) {
			tournamentButton.setOnClickListener(onTournament);
		} else {
			tournamentButton.setVisibility(View.GONE);
		}
		
		list = (ListView) findViewById(R.id.round_summary_list);
		
		// The spinner shows while a save is pending; touching outside does not close it, and the
		// CreateUpdateRoundEvent handler dismisses it.
		progress = new ProgressDialog(this);
		progress.setMessage("Saving...");
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setIndeterminate(true);
		progress.setCanceledOnTouchOutside(false);
		
		ArrayList<Object> items = new ArrayList<>();

		// Setup graph values
		int[] fwy = scoreValues.getFairwayPercentages();
		int[] gir = scoreValues.getGirHitMissPercentages();
		int[] scoring = scoreValues.getScoreIndexCounts();
		float[] scoresByPar = scoreValues.getScoresByPar();
		float puttsPerGir = scoreValues.getPuttsPerGir();
		float puttsPerHole = scoreValues.getPuttsPerHole();
		int totalPutts = scoreValues.puttsTotal;
		int holesPlayed = scoreValues.getNumPlayedHoles();
		int totalNonGir = scoreValues.getNumNonGir();
		int totalScrambling = scoreValues.scramblingTotal;
		int totalSandSaves = scoreValues.sandSavesTotal;
		
		items.add(new HeaderItem(courseData.getTrimmedName(), date));
		// With recovery statistics the longer StatsPagerItem form also carries holes played, the
		// non-GIR count, scrambling and sand saves. The fairway array is read at indexes 0 to 2
		// and the GIR array at 0 to 1.
		if (scoreValues.recoveryPerformanceAvailable) {
			items.add(new StatsPagerItem(
					holesPlayed,
					totalNonGir,
					totalScrambling,
					totalSandSaves,
					puttsPerGir,
					puttsPerHole,
					totalPutts,
					gir[0], gir[1],
					scoring,
					scoresByPar,
					fwy[0], fwy[1], fwy[2]));
		} else {
			items.add(new StatsPagerItem(
					puttsPerGir,
					puttsPerHole,
					totalPutts,
					gir[0], gir[1],
					scoring,
					scoresByPar,
					fwy[0], fwy[1], fwy[2]));
		}
		
		// The note flag needs a round whose note is non-null and non-empty.
		boolean hasNote = round != null && round.getNote() != null && !round.getNote().isEmpty();
		dataScoreItem = new DataScoreItem(scoreValues.scoreTotal, scoreValues.getNumPlayedHoles(), durationMins, scoreValues.puttsTotal, hasNote);
		items.add(dataScoreItem);

		// The blank WeatherConditions is a placeholder that the CurrentWeatherEvent handler swaps
		// out through replaceItemOfTheSameType. Weather is requested at the first hole's centre,
		// and only when the course has at least one hole.
		if (courseData.getHoles() != null && courseData.getHoles().size() > 0) {
			items.add(new WeatherConditions());
			WeatherInteractor.getCurrentWeather(courseData.getHoles().get(0).centerLatitude, courseData.getHoles().get(0).centerLongitude);
		}
		// The pedometer row follows the same placeholder pattern and is filled by the
		// CurrentActivityEvent handler.
		if (initialActivity != null) {
			items.add(new PedometerData());
		}
		saveUIItem = new SaveUIItem();
		items.add(saveUIItem);

		adapter = new StatsAdapter(this);
		adapter.setItems(items);
		adapter.setDelegate(statsAdapterDelegate);
		
		list.setAdapter(adapter);
		
		// The handler is created on the thread running onCreate, so work posted to it runs on the
		// UI thread.
		handler = new Handler();
		
		// Get current pedometer data
		Intent intent = new Intent(this, BleAdapterService.class);
		// BIND_AUTO_CREATE starts the service if needed; the pedometer request is made in
		// onServiceConnected.
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from unbindService is ignored, so destroying the activity does not fail
		// when the service is no longer bound.
		try {
			unbindService(serviceConnection);
		} catch (Exception e) {}
	}

	/**
	 * The ViewBinder also routes the layout's back button here, so both it and the system back key
	 * follow this logic.
	 */
	@OnClick(R.id.round_summary_back)
	@Override
	public void onBackPressed() {
		// After a save the round is kept and the player goes to NearestCourseActivity. Otherwise a
		// confirmation dialog appears, and confirming it deletes any round already created before
		// leaving.
		if (dataSaved) {
			startActivity(NearestCourseActivity.getStartIntent(this, false, true));
			super.onBackPressed();
		} else {
			final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("End Round");
			alertDialogBuilder.setMessage("Are you sure you wish to proceed without saving your round?");
			alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					if (round != null) {
						// First, delete round
						RoundInteractor.deleteRound(round.id);
					}
					
					startActivity(NearestCourseActivity.getStartIntent(RoundSummaryActivity.this, false, true));
					finish();
				}
			});
			alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
	
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
			CustomAlertDialog.styleAlertDialog(this, alertDialog);
		}
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void onEvent (final CurrentActivityEvent event) {
		if (TYPE_ROUND_SUMMARY == event.type) {
			// The adapter is changed through handler, so the update runs on the UI thread
			// whichever thread delivered the event.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (event.successful) {
						activity = event.pedometerData;
						if (activity != null && initialActivity != null) {
							// Subtract initial activity from current
							activity.subtract(initialActivity);
							// The same adjusted activity object is shown here and later sent by
							// saveActivity.
							adapter.replaceItemOfTheSameType(activity);
						}
					}
				}
			});
		}
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void onEvent (CurrentWeatherEvent event) {
		if (event.result.isSuccess()) {
			// The response body replaces the WeatherConditions placeholder added in onCreate.
			adapter.replaceItemOfTheSameType(event.result.getBody());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_SCORECARD:
				if (resultCode == RESULT_OK) {
					// The edited values replace the current ones, and both the stats pager and the
					// score summary are rebuilt from them. The note flag comes from getNoteText(),
					// so it reflects the current note text rather than the round passed in.
					scoreValues = data.getParcelableExtra("scoreValues");
					scoreValues.recalculateStats();
					adapter.replaceItemOfTheSameType(buildStatsPagerItem());
					boolean hasNote = getNoteText() != null && getNoteText().length() > 0;
					dataScoreItem = new DataScoreItem(scoreValues.scoreTotal, scoreValues.getNumPlayedHoles(), durationMins, scoreValues.puttsTotal, hasNote);
					adapter.replaceItemOfTheSameType(dataScoreItem);
					adapter.notifyDeep();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the same stats item as onCreate from the current scoreValues, choosing the longer
	 * form when recovery statistics are available.
	 */
	private StatsPagerItem buildStatsPagerItem() {
		int[] fwy = scoreValues.getFairwayPercentages();
		int[] gir = scoreValues.getGirHitMissPercentages();
		int[] scoring = scoreValues.getScoreIndexCounts();
		float[] scoresByPar = scoreValues.getScoresByPar();
		if (scoreValues.recoveryPerformanceAvailable) {
			return new StatsPagerItem(scoreValues.getNumPlayedHoles(), scoreValues.getNumNonGir(),
					scoreValues.scramblingTotal, scoreValues.sandSavesTotal, scoreValues.getPuttsPerGir(),
					scoreValues.getPuttsPerHole(), scoreValues.puttsTotal, gir[0], gir[1], scoring,
					scoresByPar, fwy[0], fwy[1], fwy[2]);
		}
		return new StatsPagerItem(scoreValues.getPuttsPerGir(), scoreValues.getPuttsPerHole(),
				scoreValues.puttsTotal, gir[0], gir[1], scoring, scoresByPar, fwy[0], fwy[1], fwy[2]);
	}

	/**
	 * Updates the round when one already exists and creates it otherwise; the result is handled in
	 * the CreateUpdateRoundEvent handler.
	 */
	private void saveData() {
		if (round != null) {
			// Round was created earlier
			RoundInteractor.updateRound(round.id, durationMins, scoreValues.getNumPlayedHoles(), 1, 1, getNoteText(), pathLocationsId);
		} else {
			// Round was not created earlier
			RoundInteractor.createRound(
					courseData.id,
					selectedTeeBox.colorValue,
					durationMins,
					scoreValues.getNumPlayedHoles(),
					1,
					true,
					getNoteText(),
					scoreValues,
					GPSApplicationService.playingWithoutTLink,
					pathLocationsId
			);
		}
	}
	
	/**
	 * Sends the round's pedometer activity only if a reading has arrived. It updates the existing
	 * record when pedometerDataNetwork was passed in and otherwise creates one for the round. It
	 * is called right after a successful save has set round from the response.
	 */
	private void saveActivity() {
		if (activity != null) {
			// Save activity to network if 'pedometerDataNetwork' object exists
			if (pedometerDataNetwork != null) {
				ActivityInteractor.updateActivity(
						round.id,
						pedometerDataNetwork.id,
						"golf",
						activity.realmGet$date(),
						activity.realmGet$activeTime(),
						activity.realmGet$caloriesBurned(),
						activity.realmGet$distanceWalked(),
						activity.realmGet$stepsRecorded());
			} else if (round != null) {
				ActivityInteractor.createActivity(
						round.id,
						"golf",
						activity.realmGet$date(),
						activity.realmGet$activeTime(),
						activity.realmGet$caloriesBurned(),
						activity.realmGet$distanceWalked(),
						activity.realmGet$stepsRecorded());
			}
		}
	}
	
	@SuppressWarnings("unused")
	@Subscribe
	public void onEvent(CreateUpdateRoundEvent event) {
		// The dialog is dismissed on both outcomes. On success the response round replaces the
		// field, so a later save updates it instead of creating another. On failure the controls
		// are re-enabled and shareStarted is cleared, so the next save follows the normal path.
		progress.dismiss();
		if (event.result.isSuccess()) {
			round = event.result.body;
			// Sync pedometer data to network
			saveActivity();
			if (shareStarted) {
				shareStarted = false;
				dataSaved = true;
				// The save row is removed because the round is now stored, which leaves sharing as
				// the remaining action.
				adapter.removeItem(saveUIItem);
				promptShare(round, courseData.getTrimmedName(), scoreValues.scoreTotal);
			} else {
				startActivity(NearestCourseActivity.getStartIntent(this, false, true));
				finish();
			}
		} else {
			adapter.setSaveEnabled(true);
			adapter.setTrashEnabled(true);
			shareStarted = false;
			BaseInteractor.tryHandleErrors(this, event.result);
		}
	}

	@SuppressWarnings("unused")
	@Subscribe
	@Override
	public void onEvent(UpdateRoundNoteEvent event) {
		super.onEvent(event);
	}

}
