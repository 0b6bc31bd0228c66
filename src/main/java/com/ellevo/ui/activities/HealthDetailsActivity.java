/*
 * Shows one health metric in detail: a title, a seven-day bar chart in the goal weekly view, and a
 * list of per-day rows with averages. onCreate opens a Realm and starts two asynchronous queries.
 * Their change listeners push the results into the adapter and the chart each time data loads or
 * changes. After the first layout pass, the header and chart heights are recorded and a scroll
 * listener starts collapsing the header and fading the chart. Returning from the settings screen
 * reloads the unit and goals from shared preferences and redraws. onDestroy detaches the listeners
 * and closes the Realm.
 */
package com.ellevo.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellevo.R;
import com.ellevo.api.vo.HealthDataType;
import com.ellevo.api.vo.HealthDefaultGoals;
import com.ellevo.api.vo.ImportedUserDetails;
import com.ellevo.api.vo.PedometerData;
import com.ellevo.api.vo.mysql.PedometerAverages;
import com.ellevo.interactors.DailyPedometerInteractor;
import com.ellevo.ui.adapters.HealthDetailsAdapter;
import com.ellevo.ui.fragments.BaseHealthSettingsFragment;
import com.ellevo.ui.views.HealthAveragesView;
import com.ellevo.ui.views.HealthGoalWeeklyView;
import com.ellevo.ui.views.ScrollKeeperListView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthDetailsActivity extends BaseActivity {

	/**
	 * Intent extra holding the ordinal of the chosen HealthDataType, which onCreate reads back.
	 */
	private static final String PARAM_HEALTH_DATA_TYPE = "health_data_type";
	/**
	 * Request code for the settings screen; onActivityResult refreshes only for this code.
	 */
	private static final int REQUEST_HEALTH_SETTINGS = 23366;

	@BindView(R.id.health_details_content) public FrameLayout content;
	@BindView(R.id.health_details_header) public FrameLayout header;
	@BindView(R.id.health_details_title) public TextView title;
	@BindView(R.id.health_details_goal_weekly_view) public HealthGoalWeeklyView goalWeeklyView;
	@BindView(R.id.health_details_list) public ScrollKeeperListView list;

	private HealthDataType healthDataType;
	private HealthDetailsAdapter adapter;
	private ImportedUserDetails importedUserDetails;

	/**
	 * Pattern E gives the abbreviated day name in the default locale; getBarData keeps only its
	 * first character as the bar label.
	 */
	private SimpleDateFormat weekFormat = new SimpleDateFormat("E");

	// Realm
	private Realm realm;
	/**
	 * Kept as fields so that onDestroy can remove their listeners; the async results hold data
	 * only once onChange fires.
	 */
	private RealmResults<PedometerData> results;
	private RealmResults<PedometerAverages> averages;

	// Layout Measurements
	private int headerHeight;
	/**
	 * Both heights stay zero until the first global layout, which is why the scroll listener is
	 * attached only after they are set.
	 */
	private int goalWeeklyViewHeight;

	/**
	 * Example with a chart height of 200 and a header height of 500: after a 50 px scroll the
	 * chart alpha is 150/200 = 0.75 and the header is 450 px; past 200 px the header stays at 300.
	 */
	private ScrollKeeperListView.Listener scrollKeeperListener = new ScrollKeeperListView.Listener() {
		@Override
		public void onScroll(int scrollTotal, int scrolledBy) {
			goalWeeklyView.setAlpha((float) (goalWeeklyViewHeight - scrollTotal) / goalWeeklyViewHeight);
			header.getLayoutParams().height = (scrollTotal <= goalWeeklyViewHeight ? headerHeight - scrollTotal : headerHeight - goalWeeklyViewHeight);
			header.requestLayout();
		}
	};

	/**
	 * Runs on every load or change of the descending PedometerData query, so the list rows and the
	 * chart follow the latest stored days.
	 */
	private RealmChangeListener<RealmResults<PedometerData>> onChangeResults = new RealmChangeListener<RealmResults<PedometerData>>() {
		@Override
		public void onChange(RealmResults<PedometerData> element) {
			adapter.setItems(element);
			goalWeeklyView.setData(getBarData(element));
		}
	};

	private RealmChangeListener<RealmResults<PedometerAverages>> onChangeAverages = new RealmChangeListener<RealmResults<PedometerAverages>>() {
		@Override
		public void onChange(RealmResults<PedometerAverages> averages) {
			// An empty averages table leaves the adapter's averages unset until a row arrives.
			if (averages.size() > 0) {
				adapter.setAverageValues(getAverageValues(averages.first()));
			}
		}
	};


	/**
	 * The type travels as its ordinal, so sender and receiver must share the same enum order.
	 */
	public static Intent getStartIntent(Context context, HealthDataType healthDataType) {
		Intent intent = new Intent(context, HealthDetailsActivity.class);
		intent.putExtra(PARAM_HEALTH_DATA_TYPE, healthDataType.ordinal());
		return intent;
	}


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_health_details);

		ButterKnife.bind(this);

		// A missing extra falls back to ordinal 0, the first HealthDataType constant.
		healthDataType = HealthDataType.values()[getIntent().getIntExtra(PARAM_HEALTH_DATA_TYPE, 0)];

		importedUserDetails = BaseHealthSettingsFragment.importFromSharedPreferences(getAppSharedPreference());

		realm = Realm.getDefaultInstance();
		{
			// Sorting descending by dayKey puts the newest day first, which getBarData relies on
			// when it reads only the first seven entries.
			results = realm.where(PedometerData.class).findAllSortedAsync("dayKey", Sort.DESCENDING);
			results.addChangeListener(onChangeResults);
		}
		{
			averages = realm.where(PedometerAverages.class).findAllAsync();
			averages.addChangeListener(onChangeAverages);
		}

		title.setText(healthDataType.getExtendedName(getResources(), importedUserDetails.unit));

		adapter = new HealthDetailsAdapter(this, importedUserDetails.unit, healthDataType);
		list.setAdapter(adapter );
		list.addHeaderView(LayoutInflater.from(this).inflate(R.layout.health_details_goal_weekly_view_dummy, list, false));

		// Only steps and calories get a goal here; other types leave the view's goal as it is.
		if (healthDataType == HealthDataType.STEPS) {
			goalWeeklyView.setDefaultGoal(HealthDefaultGoals.STEPS_GOAL);
			goalWeeklyView.setGoal(importedUserDetails.stepsGoal);
		} else if (healthDataType == HealthDataType.CALORIES) {
			goalWeeklyView.setDefaultGoal(HealthDefaultGoals.CALORIES_GOAL);
			goalWeeklyView.setGoal(importedUserDetails.caloriesGoal);
		}
		goalWeeklyView.setUnit(importedUserDetails.unit);
		goalWeeklyView.setHealthDataType(healthDataType);

		content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed at once so that the measuring and the listener setup happen only on the
				// first layout pass.
				content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// Save Measurements
				headerHeight = header.getMeasuredHeight();
				goalWeeklyViewHeight = goalWeeklyView.getMeasuredHeight();

				list.setListener(scrollKeeperListener);
			}
		});


		DailyPedometerInteractor.syncPedometerAverages();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Listeners are removed before the Realm closes, so no callback reaches the views of a
		// destroyed activity.
		results.removeAllChangeListeners();
		averages.removeAllChangeListeners();
		realm.close();
	}

	/**
	 * Also bound to the header's back view through the binder, so that button behaves like the
	 * system back key.
	 */
	@OnClick(R.id.health_details_back)
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes whatever resultCode the settings screen returns, including a cancel.
		if (requestCode == REQUEST_HEALTH_SETTINGS) {
			refresh();
		}
	}

	private void refresh() {
		importedUserDetails = BaseHealthSettingsFragment.importFromSharedPreferences(getAppSharedPreference());
		title.setText(healthDataType.getExtendedName(getResources(), importedUserDetails.unit));

		adapter.setUnit(importedUserDetails.unit);
		// The first visible position and its top offset are saved because setAdapter resets the
		// scroll; with no child views the offset is 0.
		int position = list.getFirstVisiblePosition();
		int top = ((list.getChildAt(0) == null) ? 0 : list.getChildAt(0).getTop());
		// Setting the same adapter again makes the list rebuild its rows with the new unit.
		list.setAdapter(adapter);
		list.setSelectionFromTop(position, top);

		if (healthDataType == HealthDataType.STEPS) {
			goalWeeklyView.setGoal(importedUserDetails.stepsGoal);
		} else if (healthDataType == HealthDataType.CALORIES) {
			goalWeeklyView.setGoal(importedUserDetails.caloriesGoal);
		}
		goalWeeklyView.setUnit(importedUserDetails.unit);
		goalWeeklyView.resetData();
	}

	@OnClick(R.id.health_details_settings)
	public void onSettings() {
		startActivityForResult(new Intent(this, HealthSettingsActivity.class), REQUEST_HEALTH_SETTINGS);
	}


	/**
	 * Builds seven bars running from six days ago to today. Example in an English locale: if today
	 * is Wednesday and only today and Monday have rows, the labels read T F S S M T W, and every
	 * bar is 0 except Monday and the last one.
	 */
	private List<HealthGoalWeeklyView.BarData> getBarData(List<PedometerData> pedometerDataList) {
		// One bar per day, oldest day first
		List<HealthGoalWeeklyView.BarData> barDataList = new ArrayList<>();

		// Make a map where we can fetch PedometerData easily by using the dayKey
		Map<String, PedometerData> last7PedometerDataMap = new HashMap<>();
		// The list is newest first, so capping at seven reads only the most recent rows; with
		// fewer than seven rows, all of them are used.
		int size = pedometerDataList.size() < 7 ? pedometerDataList.size() : 7;
		for (int i = 0; i < size; i++) {
			PedometerData pedometerData = pedometerDataList.get(i);
			last7PedometerDataMap.put(pedometerData.realmGet$dayKey(), pedometerData);
		}

		Calendar calendar = Calendar.getInstance();
		List<String> last7DaysIso = new ArrayList<>();
		List<String> last7DaysWeekDay = new ArrayList<>();
		// Calculate the "day" and "dayKey" for the last 7 days
		for (int i = 0; i < 7; i++) {
			// Keys use the ISO format from PedometerData so they match the dayKey strings stored
			// in the map.
			last7DaysIso.add(PedometerData.isoDateFormat.format(calendar.getTime()));
			last7DaysWeekDay.add(weekFormat.format(calendar.getTime()).substring(0, 1));
			calendar.add(Calendar.DATE, -1);
		}

		for (int i = 0; i < 7; i++) {
			String weekDay = last7DaysWeekDay.get(i);
			String isoDay = last7DaysIso.get(i);
			// A day without a stored row gets a zero bar.
			int value = 0;
			if (last7PedometerDataMap.containsKey(isoDay)) {
				value = healthDataType.getData(last7PedometerDataMap.get(isoDay));
			}
			// Inserting at index 0 reverses the today-first loop, so the finished list runs from
			// oldest to newest.
			barDataList.add(0, new HealthGoalWeeklyView.BarData(weekDay, value));
		}

		return barDataList;
	}


	/**
	 * Picks the three stored averages for the current type and rounds each to the nearest whole
	 * number; a type with no case keeps the defaults of AverageValues.
	 */
	private HealthAveragesView.AverageValues getAverageValues(PedometerAverages averages) {
		HealthAveragesView.AverageValues averageValues = new HealthAveragesView.AverageValues();

		switch (healthDataType) {
			case STEPS:
				averageValues.perDay 	= Math.round(averages.realmGet$stepsPerDay());
				averageValues.perWeek 	= Math.round(averages.realmGet$stepsPerWeek());
				averageValues.perMonth 	= Math.round(averages.realmGet$stepsPerMonth());
				break;
			case CALORIES:
				averageValues.perDay 	= Math.round(averages.realmGet$caloriesPerDay());
				averageValues.perWeek 	= Math.round(averages.realmGet$caloriesPerWeek());
				averageValues.perMonth 	= Math.round(averages.realmGet$caloriesPerMonth());
				break;
			case DISTANCE:
				averageValues.perDay 	= Math.round(averages.realmGet$distancePerDay());
				averageValues.perWeek 	= Math.round(averages.realmGet$distancePerWeek());
				averageValues.perMonth 	= Math.round(averages.realmGet$distancePerMonth());
				break;
			case ACTIVE_TIME:
				averageValues.perDay 	= Math.round(averages.realmGet$activeTimePerDay());
				averageValues.perWeek 	= Math.round(averages.realmGet$activeTimePerWeek());
				averageValues.perMonth 	= Math.round(averages.realmGet$activeTimePerMonth());
				break;
		}

		return averageValues;
	}


}
