/*
 * Makes both touch paths of ViewPager depend on isEnabled(), so setEnabled turns swiping on and
 * off without changing the adapter or the current page.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that ignores swipes while disabled; pages then change only through setCurrentItem.
 */
public class DeactivatibleViewPager extends ViewPager {

	public DeactivatibleViewPager(Context context) {
		super(context);
	}

	public DeactivatibleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returns false while disabled, so drags stay with the children.
		return isEnabled() && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns false while disabled, so the pager neither pages nor consumes the event.
		return isEnabled() && super.onTouchEvent(event);
	}
}
