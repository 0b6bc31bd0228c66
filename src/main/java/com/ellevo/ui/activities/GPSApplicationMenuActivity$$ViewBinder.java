/*
 * Connects the GPS application menu layout to its activity. bind fills the title and menu fields
 * and attaches click listeners that call onBackPressed for the close button and onEndRound for the
 * end-round button. The unbinder keeps those two buttons so that unbind can remove their listeners
 * along with clearing the fields.
 */
package com.ellevo.ui.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class GPSApplicationMenuActivity$$ViewBinder<T extends GPSApplicationMenuActivity> implements ViewBinder<T> {
	
	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		// Created first so that each clickable view can be recorded in it when found.
		InnerUnbinder<T> unbinder = createUnbinder(target);
		
		View view;
		
		view = finder.findRequiredView(source, R.id.gpsapp_menu_title, "field 'title'");
		target.title = (TextView) finder.castView(view, R.id.gpsapp_menu_title, "field 'title'");
		
		view = finder.findRequiredView(source, R.id.gpsapp_menu_menu, "field 'menu'");
		target.menu = (ListView) finder.castView(view, R.id.gpsapp_menu_menu, "field 'menu'");
		
		// Close and end round exist only as click targets, with no field in the activity. Each
		// view is stored in the unbinder so that its listener can be detached later.
		view = finder.findRequiredView(source, R.id.gpsapp_menu_close, "method 'onBackPressed'");
		unbinder.closeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onBackPressed();
			}
		});
		
		view = finder.findRequiredView(source, R.id.gpsapp_menu_end_round, "method 'onEndRound'");
		unbinder.endRoundView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onEndRound();
			}
		});
		return unbinder;
	}
	
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<>(target);
	}
	
	protected static class InnerUnbinder<T extends GPSApplicationMenuActivity> implements Unbinder {
		
		private T target;
		View closeView;
		View endRoundView;
		
		protected InnerUnbinder(T target) {
			this.target = target;
		}
		
		@Override
		public final void unbind() {
			// One-shot: after the first call target is null, and any later call throws.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbind(target);
			target = null;
		}
		
		protected void unbind(T target) {
			target.title = null;
			target.menu = null;
			closeView.setOnClickListener(null);
			endRoundView.setOnClickListener(null);
		}
	}
}
