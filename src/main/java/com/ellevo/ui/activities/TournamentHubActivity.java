/*
 * Shows a tournament's three pages (leaderboard, stats and feed) in a ViewPager and keeps a
 * TournamentsTabBar in step with it in both directions. The Tournament and CourseData come from
 * the launching Intent's "tournament" and "courseData" extras and are handed to
 * TournamentHubAdapter. Swiping a page selects the matching tab, and tapping a tab scrolls the
 * pager. The two switch statements map positions 0, 1 and 2 to the same tabs, so a change to one
 * mapping needs the same change in the other.
 */
package com.ellevo.ui.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.ellevo.R;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.ui.adapters.TournamentHubAdapter;
import com.ellevo.ui.views.TournamentsTabBar;

/**
 * Hub for all Tournament screens.
 * The single screen contains a {@link ViewPager} with 3 pages:
 * - Leaderboard
 * - Stats
 * - Feed
 * And a {@link com.ellevo.ui.views.TournamentsTabBar}.
 */
public class TournamentHubActivity extends BaseActivity {

	// Components.
	private ViewPager viewPager;
	private TournamentsTabBar tabBar;
	
	private TournamentHubAdapter tournamentHubAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tournament_hub);
		
		tabBar = (TournamentsTabBar) findViewById(R.id.tournament_hub_tab_bar);
		// Position 0 is the leaderboard, so this initial selection matches the pager's first page
		// before any page change is reported.
		tabBar.setSelectedTab(TournamentsTabBar.Tab.LEADERBOARD);
		// The listener is a field initialised when the activity is constructed, so it is already
		// non-null here.
		tabBar.setOnTabClickListener(onTabClickListener);
		
		// If an extra is missing, getParcelableExtra returns null and the adapter receives null.
		tournamentHubAdapter = new TournamentHubAdapter(getSupportFragmentManager(),
				(Tournament)getIntent().getParcelableExtra("tournament"),
				(CourseData) getIntent().getParcelableExtra("courseData"));
		viewPager = (ViewPager)findViewById(R.id.viewpagerTournament);
		viewPager.setAdapter(tournamentHubAdapter);

		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Any position other than 0–2 leaves the tab bar unchanged.
				switch (position) {
					case 0:
						tabBar.setSelectedTab(TournamentsTabBar.Tab.LEADERBOARD);
						break;
					case 1:
						tabBar.setSelectedTab(TournamentsTabBar.Tab.STATS);
						break;
					case 2:
						tabBar.setSelectedTab(TournamentsTabBar.Tab.FEED);
						break;
				}
			}
		});
	}
	
	/**
	 * Reads the extra again on each call rather than keeping a copy, and returns null when the
	 * Intent lacks "courseData".
	 */
	public CourseData getCourseData() {
		return (CourseData) getIntent().getParcelableExtra("courseData");
	}

	private TournamentsTabBar.OnTabClickListener onTabClickListener = new TournamentsTabBar.OnTabClickListener() {
		@Override
		public void onClickTab(TournamentsTabBar.Tab tab) {
			// The page change made here also triggers onPageSelected, which selects the same tab
			// again on the tab bar.
			switch (tab) {
				case LEADERBOARD:
					viewPager.setCurrentItem(0, true);
					break;
				case STATS:
					viewPager.setCurrentItem(1, true);
					break;
				case FEED:
					viewPager.setCurrentItem(2, true);
					break;
			}
		}
	};
}
