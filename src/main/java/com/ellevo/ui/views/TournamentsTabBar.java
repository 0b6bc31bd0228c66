/*
 * Shows a three-tab bar for leaderboard, stats and feed, turning clicks into Tab values for a
 * single listener and tracking which tab is drawn as selected. The constructor inflates the tab
 * views before ButterKnife.bind fills the fields and wires the clicks. getViewByTab and
 * getTabByView translate between Tab values and those views in both directions.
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

public class TournamentsTabBar extends LinearLayout {

    /* Enums */
    public enum Tab {
        LEADERBOARD,
        STATS,
        FEED
    }

    /* Interfaces */
    public interface OnTabClickListener {
        void onClickTab(Tab tab);
    }

    /* Attributes */
    public OnTabClickListener onTabClickListener;
    /**
     * Last view marked selected by setSelectedTab, kept so the next call can clear it.
     */
    public TextView selectedTab;

    /* Views */
    @BindView(R.id.tournaments_bar_leaderboard)
    public TextView leaderboard;
    @BindView(R.id.tournaments_bar_stats)
    public TextView stats;
    @BindView(R.id.tournaments_bar_feed)
    public TextView feed;

    /* Methods */
    public TournamentsTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_tournaments_bar, this, true);

        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.gpsapp_tab_bar_background);
        setPadding(0, 1, 0, 0);

        // Binding must come after inflation, since the binder looks the three tab ids up among the
        // inflated children.
        ButterKnife.bind(this);
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    @OnClick({R.id.tournaments_bar_leaderboard, R.id.tournaments_bar_stats, R.id.tournaments_bar_feed})
    public void onClickTab(View view) {
        if (onTabClickListener != null) {
            // A view whose id matches none of the three tabs reaches the listener as a null Tab;
            // with no listener set, clicks are simply dropped.
            onTabClickListener.onClickTab(getTabByView(view));
        }
    }

    public boolean isSelectedTab(Tab tab) {
        View selectedView = getViewByTab(tab);

        // Reads the view's own selected flag, so the result also reflects setSelected calls made
        // outside setSelectedTab.
        return selectedView != null ? selectedView.isSelected() : false;
    }

    public void setSelectedTab(Tab tab) {
        // Clearing the old tab first keeps at most one tab selected through this method; e.g.
        // selecting FEED after STATS deselects stats, then selects feed.
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }

        View tabView = getViewByTab(tab);
        if (tabView != null) {
            selectedTab = (TextView) tabView;
            selectedTab.setSelected(true);
        }
    }

    private View getViewByTab(Tab tab) {
        TextView view = null;
        switch (tab) {
            case LEADERBOARD:
                view = leaderboard;
                break;
            case STATS:
                view = stats;
                break;
            case FEED:
                view = feed;
                break;
        }

        return view;
    }

    private Tab getTabByView(View view) {
        Tab tab = null;
        switch (view.getId()) {
            case R.id.tournaments_bar_leaderboard:
                tab = Tab.LEADERBOARD;
                break;
            case R.id.tournaments_bar_stats:
                tab = Tab.STATS;
                break;
            case R.id.tournaments_bar_feed:
                tab = Tab.FEED;
                break;
        }

        return tab;
    }
}
