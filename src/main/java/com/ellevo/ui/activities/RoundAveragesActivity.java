/*
 * Shows the player's round averages as a list once more than five rounds exist. onCreate shows the
 * loading state and requests averages with a null filter. Each reply arrives as an
 * OwnRoundAveragesEvent through an Otto subscriber, which records the total round count, keeps the
 * reply's filter and builds the list items, or shows a message when there are five rounds or
 * fewer. The settings button opens AveragesFilterDialogFragment with the current filter. The three
 * setState methods choose which of the container, progress, message, list and settings views are
 * visible.
 */
package com.ellevo.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.api.vo.AveragesItem;
import com.ellevo.api.vo.HeaderItem;
import com.ellevo.api.vo.StatsPagerItem;
import com.ellevo.api.vo.mysql.RoundAverages;
import com.ellevo.events.OwnRoundAveragesEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.RoundInteractor;
import com.ellevo.ui.adapters.StatsAdapter;
import com.ellevo.ui.dialogs.AveragesFilterDialogFragment;

import java.util.ArrayList;

public class RoundAveragesActivity extends BaseActivity {
  @BindView(R.id.round_averages_other_container) public FrameLayout otherContainer;
  @BindView(R.id.round_averages_list) public ListView list;
  @BindView(R.id.round_averages_progress) public ProgressBar progress;
  @BindView(R.id.round_averages_message) public LinearLayout message;
  @BindView(R.id.round_averages_settings) public ImageButton settings;

  /**
   * -1 means not yet known; only the first reply with a body sets it, so later filtered replies
   * leave it unchanged.
   */
  private int totalRounds = -1;
  /**
   * null stands for all rounds; otherwise it holds the filter of the last displayed reply, passed
   * to the dialog as "last".
   */
  private Integer currentFilter;
  private StatsAdapter adapter;
  private ArrayList<Object> items;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.round_activity_averages);
    ButterKnife.bind(this);
    adapter = new StatsAdapter(this);
    list.setAdapter(adapter);
    setStateProgress();

    RoundInteractor.getOwnRoundAverages(null);
  }

  @Override @OnClick(R.id.round_averages_back) public void onBackPressed() {
    super.onBackPressed();
  }

  @OnClick(R.id.round_averages_settings) public void onSettings() {
    Bundle bundle = new Bundle();
    if (currentFilter != null) {
      bundle.putInt("last", currentFilter);
    }
    DialogFragment fragment = new AveragesFilterDialogFragment();
    fragment.setArguments(bundle);
    fragment.show(getSupportFragmentManager(), null);
  }

  @Subscribe
  public void onEvent(OwnRoundAveragesEvent event) {
    // A 404 is handled like a success; any other failure goes to tryHandleErrors and the screen
    // closes.
    if (event.result.isSuccess() || event.result.getCode() == 404) {

      if (totalRounds == -1 && event.result.body != null) {
        totalRounds = event.result.body.getTotalRounds();
      }

      // Averages are only shown once more than 5 rounds exist
      if (totalRounds > 5 && event.result.body != null) {
        currentFilter = event.filter;
        loadAverages(event.result.body);
        setStateList();
      }
      else if (totalRounds <= 5) {
        setStateMessage();
      }
    }
    else {
      BaseInteractor.tryHandleErrors(this, event.result);
      finish();
    }
  }

  /**
   * Replaces the item list with three entries in order: a header titled by the filter, the stats
   * pager, and the averages row.
   */
  private void loadAverages(RoundAverages averages) {
    items = new ArrayList<>();
    items.add(new HeaderItem(
      getTitleByFilter(currentFilter),
      null
    ));
    // The missed-GIR share is derived as 100 minus the hit percent, e.g. 62 hit gives 38.
    items.add(new StatsPagerItem(
      averages.getPuttsPerGir(),
      averages.getTotalPuttsPerHole(),
      averages.getTotalPutts(),
      averages.getGirHitPercent(),
      100 - averages.getGirHitPercent(),
      null,
      new float[] { averages.getScoresByPar3(), averages.getScoresByPar4(), averages.getScoresByPar5() },
      averages.getFairwayLeftPercent(),
      averages.getFairwayCenterPercent(),
      averages.getFairwayRightPercent()
    ));
    items.add(new AveragesItem(
      averages.getAverageScore(),
      averages.getAverageHoles(),
      averages.getAverageRoundDuration(),
      averages.getAveragePutts()
    ));
    adapter.setItems(items);
    adapter.notifyDeep();
  }

  /**
   * Loading state: only the container and the progress bar are shown.
   */
  private void setStateProgress() {
    otherContainer.setVisibility(View.VISIBLE);
    progress.setVisibility(View.VISIBLE);
    message.setVisibility(View.GONE);
    list.setVisibility(View.GONE);
    settings.setVisibility(View.GONE);
  }

  private void setStateMessage() {
    otherContainer.setVisibility(View.VISIBLE);
    progress.setVisibility(View.GONE);
    message.setVisibility(View.VISIBLE);
    list.setVisibility(View.GONE);
    settings.setVisibility(View.GONE);
  }

  /**
   * Settings is shown only together with the list, so the filter dialog can be opened only after
   * averages have loaded.
   */
  private void setStateList() {
    otherContainer.setVisibility(View.GONE);
    progress.setVisibility(View.GONE);
    message.setVisibility(View.GONE);
    list.setVisibility(View.VISIBLE);
    settings.setVisibility(View.VISIBLE);
  }

  /**
   * null gives the all-rounds title; 5, 10, 15 or 20 give the last-N title with that number; any
   * other value returns null.
   */
  public String getTitleByFilter(Integer filter) {
    return filter == null ? getString(R.string.round_averages_all_rounds) :
      filter == 5 ? getString(R.string.round_averages_last_rounds, String.valueOf(5)) :
      filter == 10 ? getString(R.string.round_averages_last_rounds, String.valueOf(10)) :
      filter == 15 ? getString(R.string.round_averages_last_rounds, String.valueOf(15)) :
      filter == 20 ? getString(R.string.round_averages_last_rounds, String.valueOf(20)) :
      null;
  }
}
