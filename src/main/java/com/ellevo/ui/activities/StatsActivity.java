/*
 * Shows the signed-in user's rounds with a round count and an average score, and lets the user
 * open, share or delete a round, or view its scorecard or tournament. onCreate fills the header
 * from UserHelper, asks RoundInteractor for the user's rounds and binds BleAdapterService. The
 * answers come back on the event bus as OwnRoundsEvent, RoundDeletedEvent and RoundCourseEvent.
 * Row actions arrive through the adapter delegate and start interactor calls tagged with a type
 * constant, and the handlers act only on events that carry one of these tags. One progress dialog
 * is shared by delete and fetch requests, and the result event that arrives dismisses it.
 */
package com.ellevo.ui.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.api.vo.ScoreValues;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.Tee;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.api.vo.mysql.User;
import com.ellevo.events.ImagePreparedEvent;
import com.ellevo.events.OwnRoundsEvent;
import com.ellevo.events.RoundCourseEvent;
import com.ellevo.events.RoundDeletedEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.RoundInteractor;
import com.ellevo.services.BleAdapterService;
import com.ellevo.ui.adapters.StatListAdapter;
import com.ellevo.ui.dialogs.CustomAlertDialog;
import com.ellevo.ui.views.MainTabBar;
import com.ellevo.util.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class StatsActivity extends ProfilePictureActivity
{
	/**
	 * Tags passed to the interactor and compared with event.type, so this screen reacts only to
	 * its own requests; deletions also use the scorecard tag.
	 */
	private static final int TYPE_STATS_ACTIVITY_SCORECARD = 71562;
	private static final int TYPE_STATS_ACTIVITY_TOURNAMENT = 71563;
	/**
	 * Request code for the round details and scorecard screens; any return with this code reloads
	 * the rounds, whatever the result code.
	 */
	protected static final int EDITABLE_REQUEST = 12562;

	private BleAdapterService bleAdapterService;
	/**
	 * Set as soon as onCreate requests the binding, so onDestroy knows it has to unbind.
	 */
	private boolean bleAdapterServiceBound;

	private TextView scoreValue;
	private TextView roundsValue;
	private ImageView image;
	private TextView userFullName;
	private TextView userLocation;
	private ProgressBar progress;
	private ListView list;
	private MainTabBar mainTabBar;
	private ProgressDialog deleteProgress;
	private ImageButton averages;
	/**
	 * Holds the bound BleAdapterService while it is connected and clears it on disconnect; nothing
	 * else in this class reads the field.
	 */
	private ServiceConnection bleAdapterServiceConnection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			StatsActivity.this.bleAdapterService = ((BleAdapterService.LocalBinder) service).getService();

		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			StatsActivity.this.bleAdapterService = null;
		}

	};
	/**
	 * Rebuilt on each successful rounds load and null until the first one, which is why onResume
	 * and the other readers depend on a load having finished.
	 */
	private StatListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stats);

		scoreValue = (TextView) findViewById(R.id.stats_score_value);
		roundsValue = (TextView) findViewById(R.id.stats_rounds_value);
		image = (ImageView) findViewById(R.id.stats_image);
		userFullName = (TextView) findViewById(R.id.stats_user_full_name);
		userLocation = (TextView) findViewById(R.id.stats_user_location);
		progress = (ProgressBar) findViewById(R.id.stats_progress);
		list = (ListView) findViewById(R.id.stats_list);
		mainTabBar = (MainTabBar) findViewById(R.id.stats_main_tab_bar);
		mainTabBar.setSelectedTab(MainTabBar.Tab.STATS);

		deleteProgress = new ProgressDialog(this);
		deleteProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		deleteProgress.setIndeterminate(true);

		averages = (ImageButton) findViewById(R.id.stats_round_averages);
		averages.setOnClickListener(onAveragesClickListener);

		// With no user, the name and location keep their layout defaults; a user without a city or
		// country has the location line hidden instead of left blank.
		User u = UserHelper.getUser();

		if (u != null)
		{
			userFullName.setText(u.getDisplayName());
			String cityCountry = u.getDisplayCityCountry();
			if (cityCountry != null)
				userLocation.setText(cityCountry);
			else
				userLocation.setVisibility(View.GONE);
		}

		// The request is asynchronous, so the spinner stays up and the list stays hidden until
		// onEvent(OwnRoundsEvent) calls setProgress(false).
		RoundInteractor.getOwnRounds();
		setProgress(true);

		Intent bleAdapterServiceIntent = new Intent(this, BleAdapterService.class);
		// BIND_AUTO_CREATE creates the service if needed; the flag is set right after the request,
		// not in the connection callback.
		bindService(bleAdapterServiceIntent, bleAdapterServiceConnection, BIND_AUTO_CREATE);
		bleAdapterServiceBound = true;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Unbinds whenever onCreate requested the binding; a failing unbindService is
		// printed and otherwise ignored.
		if (bleAdapterServiceBound)
		{
			bleAdapterServiceBound = false;
			try
			{
				unbindService(bleAdapterServiceConnection);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (adapter != null)
		{
			// Recomputes the average from the adapter's current items each time the screen comes
			// back to the front.
			scoreValue.setText(String.valueOf(getAverageScore(adapter.getItems())));
		}
	}

	@Override
	public ImageView getProfilePictureImageView()
	{
		return image;
	}

	@Override
	public String getTransformationKey()
	{
		return "stats";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Reloads the list after a screen started with EDITABLE_REQUEST returns, ignoring
		// resultCode.
		if (requestCode == EDITABLE_REQUEST)
		{
			RoundInteractor.getOwnRounds();
			setProgress(true);
		}
	}

	// -------------------------
	// Event handling.
	// -------------------------
	@Subscribe
	public void onEvent(OwnRoundsEvent event)
	{
		// A 404 is not an error here: it falls through to the success branch with an empty list.
		// Other failures show a retry dialog that repeats the request while the spinner stays
		// visible.
		if (!event.result.isSuccess() && event.result.code != 404)
		{
			String message = BaseInteractor.getErrorMessage(this, event.result, true);
			retry(R.string.error, message, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					RoundInteractor.getOwnRounds();
				}
			});
		}
		else
		{
			setProgress(false);
			List<Round> rounds;

			// A null body becomes an empty list, so the header shows 0 rounds and an average of 0.
			if (event.result.body != null)
				rounds = event.result.body;
			else
				rounds = new ArrayList<>();

			adapter = new StatListAdapter(this, rounds);
			adapter.setDelegate(adapterDelegate);
			list.setAdapter(adapter);
			roundsValue.setText(String.valueOf(rounds.size()));
			scoreValue.setText(String.valueOf(getAverageScore(rounds)));
		}
	}

	// -------------------------
	// Adapter items.
	// -------------------------
	private StatListAdapter.Delegate adapterDelegate = new StatListAdapter.Delegate()
	{
		@Override
		public void onClickItem(Round item)
		{
			Intent intent = new Intent(StatsActivity.this, RoundDetailsActivity.class);
			intent.putExtra("courseName", item.getTrimmedCourseName());
			intent.putExtra("round", item);
			// Started for result so that returning triggers the reload in onActivityResult.
			startActivityForResult(intent, EDITABLE_REQUEST);
		}

		@Override
		public void onScorecardItem(Round item)
		{
			showProgressDialog("Fetching scorecard...");
			RoundInteractor.getRoundAndCourse(item.id, item.courseId, TYPE_STATS_ACTIVITY_SCORECARD);
		}

		@Override
		public void onDeleteItem(Round item)
		{
			confirmDelete(item);
		}

		@Override
		public void onShareItem(Round item)
		{
			// Shares the course name together with the round's total score.
			promptShare(item, item.getTrimmedCourseName(), item.getResult().getTotal());
		}

		@Override
		public void onTournamentItem(Round item)
		{
			showProgressDialog("Fetching tournament...");
			RoundInteractor.getRoundAndCourse(item.id, item.courseId, TYPE_STATS_ACTIVITY_TOURNAMENT);
		}

	};

	/**
	 * Shows exactly one of spinner and list.
	 */
	public void setProgress(boolean isProgress)
	{
		progress.setVisibility(isProgress ? View.VISIBLE : View.GONE);
		list.setVisibility(!isProgress ? View.VISIBLE : View.GONE);
	}

	/**
	 * Reuses the single deleteProgress dialog for any pending request; the matching event handler
	 * dismisses it.
	 */
	private void showProgressDialog(String message)
	{
		deleteProgress.setMessage(message);
		deleteProgress.show();
	}

	public void confirmDelete(final Round item)
	{
		CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.setTitle(R.string.attention);
		dialog.setMessage(getString(R.string.stats_delete_confirm, item.getTrimmedCourseName()));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.button_no), (DialogInterface.OnClickListener) null);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.button_yes), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (which == DialogInterface.BUTTON_POSITIVE)
				{
					delete(item);
				}
			}
		});
		dialog.show();
	}

	public void delete(Round item)
	{
		showProgressDialog("Deleting...");
		// Tagged with the scorecard type, which is the only tag onEvent(RoundDeletedEvent)
		// accepts.
		RoundInteractor.deleteRound(item.id, TYPE_STATS_ACTIVITY_SCORECARD);
	}

	@Subscribe
	public void onEvent(RoundDeletedEvent event)
	{
		if (TYPE_STATS_ACTIVITY_SCORECARD == event.type)
		{
			if (deleteProgress.isShowing())
			{
				deleteProgress.dismiss();
			}

			if (event.result.isSuccess())
			{
				// Removes the round by id, then refreshes the count and average from what remains;
				// for example, removing a 90 from rounds of 72 and 90 leaves 1 round averaging 72.
				adapter.removeItemByRoundId(event.roundId);
				adapter.notifyDataSetChanged();
				roundsValue.setText(String.valueOf(adapter.getCount()));
				scoreValue.setText(String.valueOf(getAverageScore(adapter.getItems())));
			}
			else
			{
				BaseInteractor.tryHandleErrors(this, event.result);
			}
		}
	}

	@Subscribe
	public void onEvent(RoundCourseEvent event)
	{
		// Both tags dismiss the dialog first, on success and on failure alike.
		if (TYPE_STATS_ACTIVITY_SCORECARD == event.type || TYPE_STATS_ACTIVITY_TOURNAMENT == event.type)
		{
			if (deleteProgress.isShowing())
			{
				deleteProgress.dismiss();
			}

			if (event.result.isSuccess())
			{
				if (event.type == TYPE_STATS_ACTIVITY_SCORECARD)
				{
					Intent intent = getScorecardIntent(event.round, event.courseData);

					// A null intent means the round's tee is missing from the course data, so a
					// toast replaces the scorecard.
					if (intent != null)
						startActivityForResult(intent, EDITABLE_REQUEST);
					else
						Toast.makeText(this, R.string.error_invalid_tee, Toast.LENGTH_LONG).show();
				}
				else if (event.type == TYPE_STATS_ACTIVITY_TOURNAMENT)
				{
					Intent tournamentHub = getTournamentHubIntent(event.tournament, event.courseData);
					startActivity(tournamentHub);
				}
			}
			else
			{
				BaseInteractor.tryHandleErrors(this, event.result);
			}
		}
	}

	@Override
	@Subscribe
	public void onImagePrepared(ImagePreparedEvent event)
	{
		super.onImagePrepared(event);
	}

	// -------------------------
	// Methods
	// -------------------------
	private Intent getScorecardIntent(Round round, CourseData courseData)
	{
		// The round's teeId must match a tee in courseData; otherwise the caller gets null and
		// shows an error.
		Tee t = courseData.getTeeByTeeId(round.teeId);

		if (t == null)
			return null;

		ScoreValues scores = new ScoreValues();
		scores.importFromCourseDataAndRound(courseData, round);
		Intent scoreCard = new Intent(this, ScorecardEditableActivity.class);
		scoreCard.putExtra("courseName", courseData.getTrimmedName());
		scoreCard.putExtra("teeName", t.getColor());
		scoreCard.putExtra("teeColor", t.getColorValueParsed());
		scoreCard.putExtra("scoreValues", scores);
		scoreCard.putExtra("bindService", false);
		scoreCard.putExtra("round", round);
		// A tournament id above 0 marks a tournament round; 0 or below counts as a regular round.
		scoreCard.putExtra("isTournament", round.getTournamentId() > 0);
		return scoreCard;
	}

	private Intent getTournamentHubIntent(Tournament tournament, CourseData courseData)
	{
		Intent intent = new Intent(this, TournamentHubActivity.class);
		intent.putExtra("tournament", tournament);
		intent.putExtra("courseData", courseData);
		return intent;
	}

	/**
	 * Sums each round's total and divides by the count using integer division; for example, totals
	 * 72, 75 and 80 give 227 / 3 = 75, with the remainder dropped.
	 */
	protected int getAverageScore(List<Round> items)
	{
		int count = items.size();
		int total = 0;

		for (int i = 0; i < count; i++)
		{
			total += items.get(i).getResult().getTotal();
		}

		// An empty list leaves total at 0, so this check skips the division and avoids dividing by
		// a zero count.
		if (total != 0)
			total /= count;

		return total;
	}

	/**
	 * Opens the round averages screen; it passes no extras.
	 */
	private View.OnClickListener onAveragesClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			startActivity(new Intent(StatsActivity.this, RoundAveragesActivity.class));
		}
	};

}
