/*
 * Connects the fitness leaderboard layout to its activity. bind looks up each required view in the
 * source and casts it into the matching public field of the target. It also attaches click
 * listeners on the filter and back buttons that call the target's onFilter and onBackPressed. The
 * returned unbinder keeps those two clickable views so that a later unbind can detach their
 * listeners and null every field that bind set.
 */
package com.ellevo.ui.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class FitnessLeaderboardActivity$$ViewBinder<T extends FitnessLeaderboardActivity> implements ViewBinder<T> {
	
	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		// The unbinder is created before any lookup so that each clickable view can be stored in
		// it as soon as it is found; createUnbinder lets a subclass return its own unbinder.
		InnerUnbinder<T> unbinder = createUnbinder(target);
		
		View view;
		
		// The filter button is both a field and a click target, so the same found view goes into
		// target.filter and into unbinder.filterView.
		view = finder.findRequiredView(source, R.id.fitness_leaderboard_filter, "field 'filter' and method 'onFilter'");
		target.filter = (ImageButton) finder.castView(view, R.id.fitness_leaderboard_filter, "field 'filter'");
		unbinder.filterView = view;
		// A debouncing listener ignores a click that comes while another click is still being
		// handled, so a quick double tap opens the filter dialog only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onFilter();
			}
		});
		
		view = finder.findRequiredView(source, R.id.fitness_leaderboard_filter_text, "field 'filterText'");
		target.filterText = (TextView) finder.castView(view, R.id.fitness_leaderboard_filter_text, "field 'filterText'");
		
		view = finder.findRequiredView(source, R.id.fitness_leaderboard_list, "field 'list'");
		target.list = (ListView) finder.castView(view, R.id.fitness_leaderboard_list, "field 'list'");
		
		view = finder.findRequiredView(source, R.id.fitness_leaderboard_progress, "field 'progress'");
		target.progress = (ProgressBar) finder.castView(view, R.id.fitness_leaderboard_progress, "field 'progress'");
		
		view = finder.findRequiredView(source, R.id.fitness_leaderboard_empty_message, "field 'emptyMessage'");
		target.emptyMessage = (TextView) finder.castView(view, R.id.fitness_leaderboard_empty_message, "field 'emptyMessage'");
		
		// The back button has no field in the activity. It is looked up only to attach its
		// listener, and it is kept in the unbinder so that the listener can be removed.
		view = finder.findRequiredView(source, R.id.fitness_leaderboard_back, "method 'onBackPressed'");
		unbinder.backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onBackPressed();
			}
		});
		return unbinder;
	}
	
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<>(target);
	}
	
	protected static class InnerUnbinder<T extends FitnessLeaderboardActivity> implements Unbinder {
		
		private T target;
		View filterView;
		View backView;
		
		protected InnerUnbinder(T target) {
			this.target = target;
		}
		
		@Override
		public final void unbind() {
			// Unbinding works only once: target is cleared after the first call, so a second call
			// throws instead of touching the views again.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbind(target);
			target = null;
		}
		
		protected void unbind(T target) {
			filterView.setOnClickListener(null);
			target.filter = null;
			target.filterText = null;
			target.list = null;
			target.progress = null;
			target.emptyMessage = null;
			backView.setOnClickListener(null);
		}
	}
}
