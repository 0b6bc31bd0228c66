/*
 * Shows the step leaderboard under a selectable filter. onCreate binds the views, shows the
 * spinner, builds the filter labels, sets up the list and requests data for the selected filter.
 * Choosing another filter in the dialog cancels the pending call and starts a new one. The answer
 * comes back later as a FitnessLeaderboardEvent on the event bus, and onEvent then shows the list
 * or the empty message, or passes the failure to the shared error handler. Each display method
 * makes one of the list, the spinner and the empty message visible and hides the other two.
 */
package com.ellevo.ui.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.api.vo.FitnessLeaderboardFilter;
import com.ellevo.events.FitnessLeaderboardEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.DailyPedometerInteractor;
import com.ellevo.ui.adapters.FitnessLeaderboardAdapter;
import com.ellevo.util.UserHelper;

import retrofit2.Call;

public class FitnessLeaderboardActivity extends BaseActivity {
	
	@BindView(R.id.fitness_leaderboard_filter)
	public ImageButton filter;
	@BindView(R.id.fitness_leaderboard_filter_text)
	public TextView filterText;
	@BindView(R.id.fitness_leaderboard_list)
	public ListView list;
	@BindView(R.id.fitness_leaderboard_progress)
	public ProgressBar progress;
	@BindView(R.id.fitness_leaderboard_empty_message)
	public TextView emptyMessage;
	
	private String[] filterItems;
	/**
	 * Index into both FitnessLeaderboardFilter.values() and filterItems. It starts at 0, so the
	 * first filter is requested on launch.
	 */
	private int selectedFilter;
	private FitnessLeaderboardAdapter adapter;
	/**
	 * The latest leaderboard request, kept so that choosing a new filter can cancel it.
	 */
	private Call call;
	private AlertDialog dialog;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fitness_leaderboard);
		// Binding has to come first, because displayProgress and initList use the bound views.
		ButterKnife.bind(this);
		displayProgress();
		initFilterItems();
		initList();
		initCall();
	}
	
	/**
	 * Labels are built in enum order, so the dialog's checked position and the index it reports
	 * map directly back to FitnessLeaderboardFilter.values().
	 */
	private void initFilterItems() {
		int length = FitnessLeaderboardFilter.values().length;
		filterItems = new String[length];
		for (int i = 0; i < length; i++) {
			filterItems[i] = FitnessLeaderboardFilter.values()[i].getText(getResources());
		}
	}
	
	private void initList() {
		// When no user is signed in, the adapter receives id 0.
		int currentUserId = UserHelper.getUser() != null ? UserHelper.getUser().getId() : 0;
		adapter = new FitnessLeaderboardAdapter(this, currentUserId);
		list.setAdapter(adapter);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// The footer is inflated against the list for its layout params but is not attached until
		// addFooterView.
		View listFooter = inflater.inflate(R.layout.fitness_leaderboard_list_footer, list, false);
		list.addFooterView(listFooter);
	}
	
	private void initCall() {
		applySelectedFilter();
	}
	
	@Override
	@OnClick(R.id.fitness_leaderboard_back)
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	private void applySelectedFilter() {
		FitnessLeaderboardFilter filter = FitnessLeaderboardFilter.values()[selectedFilter];
		filterText.setText(getString(R.string.leaderboard_filter_placeholder, filter.getText(getResources())));
		// Only the call handle is kept here; the response reaches the screen through onEvent.
		call = DailyPedometerInteractor.getFitnessLeaderboard(filter);
	}
	
	private DialogInterface.OnClickListener onClickFilter = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// A request still pending for the old filter is cancelled before the request for the
			// new filter starts.
			if (call != null && !call.isCanceled()) {
				call.cancel();
			}
			selectedFilter = which;
			applySelectedFilter();
		}
	};
	
	@OnClick(R.id.fitness_leaderboard_filter)
	public void onFilter() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.leaderboard_filter);
		builder.setSingleChoiceItems(filterItems, selectedFilter, onClickFilter);
		dialog = builder.show();
		// The dialog is stored in the field so that onEvent can close it once the result for the
		// chosen filter arrives.
		addActiveDialog(dialog);
	}
	
	@Subscribe
	public void onEvent(FitnessLeaderboardEvent event) {
		// The filter dialog stays open after a choice and is closed here when a response arrives.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (event.result.isSuccess()) {
			// A successful but empty body shows the empty message instead of an empty list.
			if (event.result.getBody().size() > 0) {
				adapter.setItems(event.result.getBody());
				displayList();
			} else {
				displayEmptyMessage();
			}
		} else {
			// A 404 is treated as an empty leaderboard, the same as a successful empty body. Every
			// other failure goes to the shared error handler.
			if (event.result.getCode() == 404) {
				displayEmptyMessage();
			} else {
				BaseInteractor.tryHandleErrors(this, event.result);
			}
		}
	}
	
	private void displayEmptyMessage() {
		list.setVisibility(View.GONE);
		progress.setVisibility(View.GONE);
		emptyMessage.setVisibility(View.VISIBLE);
	}
	
	private void displayProgress() {
		list.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
		emptyMessage.setVisibility(View.GONE);
	}
	
	private void displayList() {
		list.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
		emptyMessage.setVisibility(View.GONE);
	}
}
