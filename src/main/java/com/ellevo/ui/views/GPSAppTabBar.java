/*
 * A horizontal bar of five text tabs, inflated from a layout, that translates between Tab values
 * and their views. A click arrives in onClickTab, is mapped from view id to a Tab, and is passed
 * to the single registered listener. Selected and enabled state is read and written per Tab
 * through getViewByTab. The stream and tournament tabs are shown as alternatives. The view fields
 * are null until ButterKnife.bind runs at the end of the constructor.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellevo.R;

public class GPSAppTabBar extends LinearLayout {
    public enum Tab {
        SCORECARD,
        MAP,
        STREAM,
        TOURNAMENT,
        MENU,
    }

    public interface OnTabClickListener {
        void onClickTab (Tab tab);
    }

    @BindView(R.id.gpsapp_tab_bar_scorecard) public TextView scorecard;
    @BindView(R.id.gpsapp_tab_bar_map) public TextView map;
    @BindView(R.id.gpsapp_tab_bar_stream) public TextView stream;
    @BindView(R.id.gpsapp_tab_bar_tournament) public TextView tournament;
    @BindView(R.id.gpsapp_tab_bar_menu) public TextView menu;

    public OnTabClickListener onTabClickListener;

    public GPSAppTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // attachToRoot true puts the inflated children directly into this LinearLayout, so the tab
        // views become its own children.
        LayoutInflater.from(context).inflate(R.layout.view_gpsapp_tab_bar, this, true);

        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.gpsapp_tab_bar_background);
        // Padding is in pixels: one pixel at the top leaves a strip of the background drawable
        // showing above the tabs.
        setPadding(0, 1, 0, 0);

        // Must follow the inflate, because the bound ids are looked up among the children it
        // added.
        ButterKnife.bind(this);
    }

    //Method

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        // Holds one listener only, so a later call replaces the earlier one, and null stops click
        // forwarding.
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * GONE removes the other tab from layout as well as hiding it, so after either call exactly
     * one of stream and tournament is shown.
     */
    public void setTournamentTabVisible() {
        tournament.setVisibility(View.VISIBLE);
        stream.setVisibility(View.GONE);
    }

    public void setStreamTabVisible() {
        stream.setVisibility(View.VISIBLE);
        tournament.setVisibility(View.GONE);
    }

    //Action

    @OnClick({R.id.gpsapp_tab_bar_scorecard, R.id.gpsapp_tab_bar_map, R.id.gpsapp_tab_bar_stream, R.id.gpsapp_tab_bar_tournament, R.id.gpsapp_tab_bar_menu})
    public void onClickTab(View view) {
        Tab tab = getTabByView(view);
        // A click is dropped when no listener is set or when the view id matches none of the five
        // tabs.
        if (onTabClickListener != null && tab != null) {
            onTabClickListener.onClickTab(tab);
        }
    }

    public boolean isSelectedTab(Tab tab) {
        View view = getViewByTab(tab);
        // Returns false rather than failing when no view maps to the tab.
        return view != null ? view.isSelected() : false;
    }

    public void setSelectedTab(Tab tab, boolean selected) {
        View view = getViewByTab(tab);
        if (view != null) {
            view.setSelected(selected);
        }
    }

    public void setTabEnabled(Tab tab, boolean enabled) {
        View view = getViewByTab(tab);
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    //Private

    private View getViewByTab(Tab tab) {
        View view = null;
        // A null tab makes this switch throw NullPointerException. Every current enum constant has
        // a case, so default is reached only if a constant is added without one.
        switch (tab) {
            case SCORECARD:
                view = scorecard;
                break;
            case MAP:
                view = map;
                break;
            case STREAM:
                view = stream;
                break;
            case TOURNAMENT:
                view = tournament;
                break;
            case MENU:
                view = menu;
                break;
            default:
                view = null;
                break;
        }
        return view;
    }

    private Tab getTabByView(View view) {
        Tab tab = null;
        // Maps the id back to its tab, for example a view with id gpsapp_tab_bar_map gives
        // Tab.MAP. Any other id gives null, which onClickTab ignores.
        switch (view.getId()) {
            case R.id.gpsapp_tab_bar_scorecard:
                tab = Tab.SCORECARD;
                break;
            case R.id.gpsapp_tab_bar_map:
                tab = Tab.MAP;
                break;
            case R.id.gpsapp_tab_bar_stream:
                tab = Tab.STREAM;
                break;
            case R.id.gpsapp_tab_bar_tournament:
                tab = Tab.TOURNAMENT;
                break;
            case R.id.gpsapp_tab_bar_menu:
                tab = Tab.MENU;
                break;
            default:
                tab = null;
                break;
        }
        return tab;
    }
}
