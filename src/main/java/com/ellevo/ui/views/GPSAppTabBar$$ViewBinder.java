/*
 * Wires the five tab views of a GPSAppTabBar by id: each view is stored in the target's public
 * field, and each click goes to target.onClickTab. bind records every view it finds in an
 * InnerUnbinder. That unbinder later removes the click listeners and nulls the target fields.
 * Unbinding is allowed once only, since a second call throws IllegalStateException.
 */
package com.ellevo.ui.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ellevo.R;

public class GPSAppTabBar$$ViewBinder<T extends GPSAppTabBar> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so each view can be recorded as soon as it is
        // found. It keeps the raw views so their listeners can still be removed after the target
        // fields are nulled.
        GPSAppTabBar$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails when the id is absent from source. The description string names
        // the field and method so that failure can report what was missing.
        view = finder.findRequiredView(source, R.id.gpsapp_tab_bar_scorecard, "field 'scorecard' and method 'onClickTab'");
        target.scorecard = finder.castView(view, R.id.gpsapp_tab_bar_scorecard, "field 'scorecard'");
        unbinder.scorecardView = view;
        // All five listeners pass the clicked view itself, so onClickTab has to tell the tabs
        // apart by the view's id rather than by which listener fired.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTab(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.gpsapp_tab_bar_map, "field 'map' and method 'onClickTab'");
        target.map = finder.castView(view, R.id.gpsapp_tab_bar_map, "field 'map'");
        unbinder.mapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTab(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.gpsapp_tab_bar_stream, "field 'stream' and method 'onClickTab'");
        target.stream = finder.castView(view, R.id.gpsapp_tab_bar_stream, "field 'stream'");
        unbinder.streamView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTab(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.gpsapp_tab_bar_tournament, "field 'tournament' and method 'onClickTab'");
        target.tournament = finder.castView(view, R.id.gpsapp_tab_bar_tournament, "field 'tournament'");
        unbinder.tournamentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTab(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.gpsapp_tab_bar_menu, "field 'menu' and method 'onClickTab'");
        target.menu = finder.castView(view, R.id.gpsapp_tab_bar_menu, "field 'menu'");
        unbinder.menuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTab(p0);
            }
        });
        return unbinder;
    }

    /**
     * Protected factory, so a subclass binder can return its own InnerUnbinder subclass with extra
     * clearing logic.
     */
    protected GPSAppTabBar$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new GPSAppTabBar$$ViewBinder.InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends GPSAppTabBar> implements Unbinder {
        View scorecardView;
        View mapView;
        View streamView;
        View tournamentView;
        View menuView;
        /**
         * Also acts as the unbound marker: it is non-null until the first unbind and null
         * afterwards.
         */
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target already null and fails loudly instead of clearing the
            // fields twice.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        /**
         * Uses the stored views rather than the target fields to drop the listeners. This keeps
         * each view-and-field pair cleared together, in the same order they were bound.
         */
        protected void unbind(T target) {
            this.scorecardView.setOnClickListener(null);
            target.scorecard = null;
            this.mapView.setOnClickListener(null);
            target.map = null;
            this.streamView.setOnClickListener(null);
            target.stream = null;
            this.tournamentView.setOnClickListener(null);
            target.tournament = null;
            this.menuView.setOnClickListener(null);
            target.menu = null;
        }
    }
}
