/*
 * Wires HealthActivity's views and click handlers to its fields and methods. bind looks up each
 * required view by id in the source, casts it into the matching public field of the target, and
 * attaches debouncing click listeners that call onPrev, onNext, onSettings and
 * onFitnessLeaderboard. Each view that gets a listener is also recorded on the InnerUnbinder that
 * bind returns, so unbind can detach those listeners and null the fields. Each unbinder may be
 * unbound only once.
 */
package com.ellevo.ui.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ellevo.R;
import com.ellevo.ui.views.MainTabBar;

public class HealthActivity$$ViewBinder<T extends com.ellevo.ui.activities.HealthActivity> implements ViewBinder<T> {

	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		// The unbinder exists before any lookup so that each view given a listener can be recorded
		// on it for later detaching.
		InnerUnbinder<T> unbinder = createUnbinder(target);

		View view;
		// The description string names the field in the error raised when the id is not found in
		// the source.
		view = finder.findRequiredView(source, R.id.health_main_tab_bar, "field 'mainTabBar'");
		target.mainTabBar = finder.castView(view, R.id.health_main_tab_bar, "field 'mainTabBar'");

		view = finder.findRequiredView(source, R.id.health_pager_container, "field 'pagerContainer'");
		target.pagerContainer = finder.castView(view, R.id.health_pager_container, "field 'pagerContainer'");

		view = finder.findRequiredView(source, R.id.health_no_data_message, "field 'noDataMessage'");
		target.noDataMessage = finder.castView(view, R.id.health_no_data_message, "field 'noDataMessage'");

		view = finder.findRequiredView(source, R.id.health_pager, "field 'pager'");
		target.pager = finder.castView(view, R.id.health_pager, "field 'pager'");

		// This one view both fills the prev field and gets a click listener, so the description
		// names the field and the method.
		view = finder.findRequiredView(source, R.id.health_prev, "field 'prev' and method 'onPrev'");
		target.prev = finder.castView(view, R.id.health_prev, "field 'prev'");
		unbinder.prevView = view;
		// The debouncing listener filters rapid repeat clicks before doClick forwards to the
		// target.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onPrev();
			}
		});

		view = finder.findRequiredView(source, R.id.health_next, "field 'next' and method 'onNext'");
		target.next = finder.castView(view, R.id.health_next, "field 'next'");
		unbinder.nextView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onNext();
			}
		});

		view = finder.findRequiredView(source, R.id.health_gender_image, "field 'genderImage'");
		target.genderImage = finder.castView(view, R.id.health_gender_image, "field 'genderImage'");

		// The settings and leaderboard views are not stored on the target; only the unbinder keeps
		// them, so their listeners can be removed.
		view = finder.findRequiredView(source, R.id.health_settings, "method 'onSettings'");
		unbinder.settingsView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onSettings();
			}
		});

		view = finder.findRequiredView(source, R.id.health_fitness_leaderboard, "method 'onFitnessLeaderboard'");
		unbinder.fitnessLeaderboardView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onFitnessLeaderboard();
			}
		});

		return unbinder;
	}

	/**
	 * A protected factory, so a subclass binder can return its own InnerUnbinder subclass.
	 */
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<T>(target);
	}

	protected static class InnerUnbinder<T extends com.ellevo.ui.activities.HealthActivity> implements Unbinder {
		private T target;

		/**
		 * Package-private so bind can record the views whose listeners unbind must clear.
		 */
		View prevView;
		View nextView;
		View settingsView;
		View fitnessLeaderboardView;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// The nulled target marks a finished unbind, so a second call throws instead of
			// clearing again.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbind(target);
			target = null;
		}

		/**
		 * This must mirror bind: each field bind assigns is nulled and each listener it attaches
		 * is removed.
		 */
		protected void unbind(T target) {
			target.mainTabBar = null;
			target.pagerContainer = null;
			target.noDataMessage = null;
			target.pager = null;
			prevView.setOnClickListener(null);
			target.prev = null;
			nextView.setOnClickListener(null);
			target.next = null;
			target.genderImage = null;
			settingsView.setOnClickListener(null);
			fitnessLeaderboardView.setOnClickListener(null);
		}
	}
}
