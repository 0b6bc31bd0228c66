/*
 * A bottom tab bar. The constructor inflates its layout, binds the five tab views and widens the
 * inner padding of the stats and settings tabs. Tapping a tab starts that tab's activity, finishes
 * the hosting activity and then tells the registered Listener which Tab was chosen. The hosting
 * screen calls setSelectedTab to mark its own tab selected and disabled, so tapping the current
 * tab does nothing.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellevo.R;
import com.ellevo.ui.activities.BaseActivity;
import com.ellevo.ui.activities.HealthActivity;
import com.ellevo.ui.activities.MoreActivity;
import com.ellevo.ui.activities.NearestCourseActivity;
import com.ellevo.ui.activities.SettingsActivity;
import com.ellevo.ui.activities.StatsActivity;

public class MainTabBar extends RelativeLayout
{
    public enum Tab
    {
        FEED,
        HEALTH,
        GOLF,
        STATS,
        SETTINGS,
        MORE
    }

    public interface Listener
    {
        void onClickTab(Tab tab);
    }

    @BindView(R.id.main_tab_bar_health) public TextView health;
    @BindView(R.id.main_tab_bar_stats) public TextView stats;
    @BindView(R.id.main_tab_bar_settings) public TextView settings;
    @BindView(R.id.main_tab_bar_more) public TextView more;
    @BindView(R.id.main_tab_bar_golf) public ImageButton golf;

    /**
     * The tab view currently marked selected and disabled, or null when none is.
     */
    private View selectedTab;
    /**
     * Optional. Each click handler checks it for null, so the tabs still navigate without a
     * listener.
     */
    private Listener listener;

    public MainTabBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_main_tab_bar, this, true);
        ButterKnife.bind(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Tab has six constants, FEED included, so the screen width is split into six. With 1080
        // px and density 3.0, tabWidth is 180 and padding is 90 + 30 = 120 px.
        float tabWidth = (float)dm.widthPixels / Tab.values().length;
        int padding = (int)(tabWidth / 2.0f + dm.density * 10.0f);

        // Only stats gets extra right padding and settings gets extra left padding; every other
        // padding is kept as read.
        stats.setPadding(stats.getPaddingLeft(), stats.getPaddingTop(), padding, stats.getPaddingBottom());
        settings.setPadding(padding, settings.getPaddingTop(), settings.getPaddingRight(), settings.getPaddingBottom());
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    @OnClick(R.id.main_tab_bar_golf)
    public void onClickGolf()
    {
        // The context is cast to BaseActivity, so this view must live inside one. The hosting
        // activity is finished before the listener is told, and the other four handlers follow the
        // same order.
        getContext().startActivity(new Intent(getContext(), NearestCourseActivity.class));
        ((BaseActivity)getContext()).finish();
        if (listener != null) {
            listener.onClickTab(Tab.GOLF);
        }
    }

    @OnClick(R.id.main_tab_bar_stats)
    public void onClickStats()
    {
        getContext().startActivity(new Intent(getContext(), StatsActivity.class));
        ((BaseActivity)getContext()).finish();
        if (listener != null) {
            listener.onClickTab(Tab.STATS);
        }
    }

    @OnClick(R.id.main_tab_bar_health)
    public void onClickHealth()
    {
        getContext().startActivity(new Intent(getContext(), HealthActivity.class));
        ((BaseActivity)getContext()).finish();
        if (listener != null) {
            listener.onClickTab(Tab.HEALTH);
        }
    }

    @OnClick(R.id.main_tab_bar_settings)
    public void onClickSettings()
    {
        getContext().startActivity(new Intent(getContext(), SettingsActivity.class));
        ((BaseActivity)getContext()).finish();
        if (listener != null) {
            listener.onClickTab(Tab.SETTINGS);
        }
    }

    @OnClick(R.id.main_tab_bar_more)
    public void onClickMore()
    {
        getContext().startActivity(new Intent(getContext(), MoreActivity.class));
        ((BaseActivity)getContext()).finish();
        if (listener != null) {
            listener.onClickTab(Tab.MORE);
        }
    }

    public void setSelectedTab(Tab tab)
    {
        // The previous tab is re-enabled first, so at most one tab is disabled at a time.
        if (selectedTab != null) {
            selectedTab.setSelected(false);
            selectedTab.setEnabled(true);
            selectedTab = null;
        }

        // FEED has no case here, so passing it leaves every tab unselected.
        switch (tab) {
            case HEALTH:
                selectedTab = health;
                break;

            case GOLF:
                selectedTab = golf;
                break;

            case STATS:
                selectedTab = stats;
                break;

            case SETTINGS:
                selectedTab = settings;
                break;

            case MORE:
                selectedTab = more;
                break;
        }

        if (selectedTab != null) {
            selectedTab.setSelected(true);
            selectedTab.setEnabled(false);
        }
    }
}
