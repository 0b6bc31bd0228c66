package com.ellevo.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.ellevo.api.vo.StatsPagerItem;
import com.ellevo.ui.adapters.StatsPagerAdapter;

/**
 * The stat pages of a round or of the averages: each setData shows a new StatsPagerAdapter.
 */
public class StatsPager extends ViewPager {

	public StatsPager(Context context) {
		super(context);
	}

	public StatsPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(StatsPagerItem item) {
		setAdapter(new StatsPagerAdapter(getContext(), item));
	}
}
