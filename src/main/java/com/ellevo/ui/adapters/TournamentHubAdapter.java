/*
 * Supplies the three pages of a tournament view to a ViewPager: a leaderboard, stats and a feed,
 * in that order. All three fragments are built once in the constructor and handed out by position.
 * refreshFeed works on the feed page at index 2.
 */
package com.ellevo.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.ui.fragments.FeedFragment;
import com.ellevo.ui.fragments.LeaderboardFragment;
import com.ellevo.ui.fragments.StatsFragment;

public class TournamentHubAdapter extends FragmentStatePagerAdapter
{
	/**
	 * Fixed page order; getCount and getItem rely on it, and index 2 must stay the feed page for
	 * refreshFeed.
	 */
	private final Fragment[] fragments;
	private Tournament tournament;
	
	public TournamentHubAdapter(final FragmentManager fm, final Tournament tournament, final CourseData courseData)
	{
		super(fm);
		
		this.tournament = tournament;
		
		this.fragments = new Fragment[]
		{
			LeaderboardFragment.newInstance(tournament, courseData),
			StatsFragment.newInstance(tournament),
			FeedFragment.newInstance(tournament)
		};
	}
	
	/**
	 * Asks the pager to drop page 2, passing a new FeedFragment as the page object, then calls
	 * notifyDataSetChanged so the pager rebuilds its pages.
	 */
	public void refreshFeed(final ViewGroup container)
	{
		destroyItem(container, 2, FeedFragment.newInstance(tournament));
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return fragments.length;
	}
	
	/**
	 * Returns the same instance that was built in the constructor each time the pager asks for a
	 * page.
	 */
	@Override
	public Fragment getItem(int position)
	{
		return fragments[position];
	}
}
