/*
 * Hosts the configuration steps as fragments under a title bar and a three-tab strip. onCreate
 * reads the strip's height and hides it off-screen. On a first launch it adds either the
 * skip-device fragment or the intro fragment, chosen by the skip_device extra. Fragments drive the
 * screen through setTitle, selectTab, openTabs and closeTabs, and may use the bound
 * BleAdapterService, which is null until the connection callback runs.
 */
package com.ellevo.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellevo.R;
import com.ellevo.services.BleAdapterService;
import com.ellevo.ui.fragments.NewConfigureIntroFragment;
import com.ellevo.ui.fragments.NewConfigureSkipDevice;
import com.ellevo.util.SimpleAnimatorListener;

public class NewConfigureActivity extends BaseActivity {

    /**
     * Indices accepted by selectTab; any other value leaves no tab selected.
     */
    public static final int TAB_YARDS = 0;
    public static final int TAB_STATS = 1;
    public static final int TAB_FITNESS = 2;

    /**
     * Protected and nullable: set when the service connects and cleared on an unexpected
     * disconnect.
     */
    protected BleAdapterService bleAdapterService;
    private boolean bleAdapterServiceBound;

    @BindView(R.id.new_configure_title)
    public TextView title;
    @BindView(R.id.new_configure_tabs)
    public LinearLayout tabs;
    @BindView(R.id.new_configure_yards)
    public TextView yards;
    @BindView(R.id.new_configure_stat_tracking)
    public TextView stats;
    @BindView(R.id.new_configure_fitness)
    public TextView fitness;
    @BindView(R.id.new_configure_fragment_container)
    public ViewGroup fragmentContainer;
    /**
     * The tab currently marked selected, or null. selectTab uses it to clear the previous
     * selection.
     */
    public TextView selectedTab;

    private final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    private final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Pixel height of the tab strip. closeTabs moves the strip down by this much to take it out of
     * view.
     */
    private int tabsHeight;

    private ServiceConnection bleAdapterServiceConnection = new ServiceConnection() {

        // Called when the connection with the BleAdapterService is established
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            bleAdapterService = ((BleAdapterService.LocalBinder) rawBinder).getService();
        }

        // Called when the connection with the BleAdapterService disconnected unexpectedly
        public void onServiceDisconnected(ComponentName className) {
            bleAdapterService = null;
        }
    };

    /**
     * Callers pass true to open the skip-device fragment instead of the intro. deviceIsSkipped
     * reads the same extra and defaults to false.
     */
    public static Intent getStartIntent(Context context, boolean skipDevice) {
        Intent intent = new Intent(context, NewConfigureActivity.class);
        intent.putExtra("skip_device", skipDevice);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_configure);

        ButterKnife.bind(this);

        tabsHeight = getResources().getDimensionPixelSize(R.dimen.new_configure_tabs_height);
        // Starts hidden without animation, so the strip does not flash before a fragment opens it.
        closeTabs(false);

        // Only on a first launch. After recreation the restored fragments are kept, and adding one
        // here would add a second.
        if (savedInstanceState == null) {
            addFragment((deviceIsSkipped()) ? new NewConfigureSkipDevice() : new NewConfigureIntroFragment(), null);
        }

        Intent bleAdapterServiceIntent = new Intent(this, BleAdapterService.class);
        bleAdapterServiceBound = bindService(bleAdapterServiceIntent, bleAdapterServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unbinds only if the bind in onCreate succeeded. The try keeps a failing unbind from breaking
        // teardown.
        if (bleAdapterServiceBound) {
            try {
                unbindService(bleAdapterServiceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public ViewGroup getFragmentContainer() {
        return fragmentContainer;
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * Deselects the old tab first. For example, selectTab(TAB_STATS) after TAB_YARDS clears yards
     * and marks stats, while selectTab(5) clears yards and selects nothing.
     */
    public void selectTab(int tabIndex) {
        if (selectedTab != null) {
            selectedTab.setSelected(false);
            selectedTab = null;
        }

        switch (tabIndex) {
            case TAB_YARDS:
                selectedTab = yards;
                break;
            case TAB_STATS:
                selectedTab = stats;
                break;
            case TAB_FITNESS:
                selectedTab = fitness;
                break;
        }

        if (selectedTab != null)
            selectedTab.setSelected(true);
    }

    public boolean deviceIsSkipped() {
        return getIntent().getBooleanExtra("skip_device", false);
    }

    public void openTabs(boolean animate) {
        if (animate) {
            final AnimatorSet animatorSet = new AnimatorSet();
            // Animates from the current offset back to 0 over 250 ms with a decelerating curve.
            // The strip becomes visible when the animation starts, so it slides in rather than
            // popping in at the end.
            animatorSet.playTogether(ObjectAnimator.ofFloat(tabs, "translationY", 0));
            animatorSet.setInterpolator(decelerateInterpolator);
            animatorSet.setDuration(250);
            animatorSet.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    tabs.setVisibility(View.VISIBLE);
                }
            });
            animatorSet.start();
        } else {
            tabs.setTranslationY(0);
            tabs.setVisibility(View.VISIBLE);
        }
    }

    public void closeTabs(boolean animate) {
        if (animate) {
            final AnimatorSet animatorSet = new AnimatorSet();
            // Slides the strip down by tabsHeight with an accelerating curve and sets GONE only
            // when the animation ends, so the strip stays visible while moving out.
            animatorSet.playTogether(ObjectAnimator.ofFloat(tabs, "translationY", tabsHeight));
            animatorSet.setInterpolator(accelerateInterpolator);
            animatorSet.setDuration(250);
            animatorSet.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tabs.setVisibility(View.GONE);
                }
            });
            animatorSet.start();
        } else {
            tabs.setTranslationY(tabsHeight);
            tabs.setVisibility(View.GONE);
        }
    }
}
