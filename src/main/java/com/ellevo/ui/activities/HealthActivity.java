/*
 * Shows the user's daily pedometer records one day per page in a ViewPager, with prev/next buttons
 * and a message when there is no data. onCreate binds views, reads user details (gender, unit)
 * from shared preferences, and starts an async Realm query of PedometerData sorted by dayKey. Each
 * query change rebuilds the adapter, jumps to the last page and updates the shared size field that
 * the button logic and onNext depend on. The first page layout schedules a one-time tutorial chain
 * (details tutorial, then leaderboard tutorial, then touch re-enabled) driven through
 * onActivityResult request codes.
 */
package com.ellevo.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.api.vo.HealthDataType;
import com.ellevo.api.vo.ImportedUserDetails;
import com.ellevo.api.vo.PedometerData;
import com.ellevo.events.GattDisconnectEvent;
import com.ellevo.events.ReadingAllDailyActivityEvent;
import com.ellevo.events.SubscribedToNotifsEvent;
import com.ellevo.interactors.DailyPedometerInteractor;
import com.ellevo.interactors.TLinkInteractor;
import com.ellevo.ui.adapters.HealthAdapter;
import com.ellevo.ui.fragments.BaseHealthSettingsFragment;
import com.ellevo.ui.views.HealthPagerItemView;
import com.ellevo.ui.views.MainTabBar;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class HealthActivity extends ConnectTLinkActivity {

    /**
     * Stays null until the first query result arrives; refresh relies on this to do nothing before
     * then.
     */
    private HealthAdapter adapter;
    private static final int REQUEST_HEALTH_SETTINGS = 19999;
    private static final int REQUEST_HEALTH_DETAILS = 20000;
    private static final int REQUEST_TUTORIAL_HEALTH_DETAILS = 20001;
    private static final int REQUEST_TUTORIAL_HEALTH_LEADERBOARD = 20002;
    /**
     * Holds tutorial runnables still waiting on the handler, so onPause can cancel them.
     */
    private List<Runnable> tutorialRunnables = new ArrayList<>();
    @BindView(R.id.health_main_tab_bar)
    public MainTabBar mainTabBar;
    @BindView(R.id.health_pager_container)
    public FrameLayout pagerContainer;
    @BindView(R.id.health_no_data_message)
    public TextView noDataMessage;
    @BindView(R.id.health_pager)
    public ViewPager pager;
    @BindView(R.id.health_prev)
    public ImageButton prev;
    @BindView(R.id.health_next)
    public ImageButton next;
    @BindView(R.id.health_gender_image)
    public RoundedImageView genderImage;
    private ImportedUserDetails importedUserDetails;
    private Realm realm;
    private RealmResults<PedometerData> dailyPedometerQuery;
    /**
     * Record count from the latest query result; it is 0 before the first result.
     */
    private int size;

    /**
     * Runs when the async query first completes and again whenever PedometerData changes, each
     * time replacing the adapter.
     */
    private RealmChangeListener<RealmResults<PedometerData>> pedometerDataListener = new RealmChangeListener<RealmResults<PedometerData>>() {
        @Override
        public void onChange(RealmResults<PedometerData> element) {
            updatePagerVisibility(element.size() > 0);
            size = element.size();
            adapter = new HealthAdapter(HealthActivity.this, element, importedUserDetails.unit);
            adapter.setClickListener(clickListener);
            pager.setAdapter(adapter);

            // With 5 records the pager jumps to position 4 (the highest dayKey), which hides next
            // and shows prev. With none, only the empty message changes.
            if (element.size() > 0) {
                int position = element.size() - 1;
                pager.setCurrentItem(position);
                updatePrevNextButtonsVisibility(position);
            }
        }
    };

    private HealthAdapter.ClickListener clickListener = new HealthAdapter.ClickListener() {
        @Override
        public void onInitFirstLayout(final HealthPagerItemView.IconPositions iconPositions) {
            // The runnable removes itself first, so the list only holds callbacks still pending.
            Runnable tutorialRunnable = new Runnable() {
                @Override
                public void run() {
                    tutorialRunnables.remove(this);
                    SharedPreferences prefs = getAppSharedPreference();
                    // The preference flag limits the tutorial to one launch, even though each
                    // adapter rebuild can schedule another runnable.
                    if (!prefs.getBoolean("health_tutorial_displayed", false)) {
                        prefs.edit().putBoolean("health_tutorial_displayed", true).apply();
                        Intent intent = TutorialHealthDetailsActivity.getStartIntent(getApplicationContext(), iconPositions);
                        startActivityForResult(intent, REQUEST_TUTORIAL_HEALTH_DETAILS);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        // Touch stays disabled until the leaderboard tutorial returns its result
                        // in onActivityResult.
                        setTouchable(false);
                    }
                }
            };
            tutorialRunnables.add(tutorialRunnable);
            mainThreadHandler.postDelayed(tutorialRunnable, 700);
        }

        @Override
        public void onClickSteps(String dayKey) {
            // dayKey is not passed on; the details screen opens by data type only.
            startActivityForResult(HealthDetailsActivity.getStartIntent(HealthActivity.this, HealthDataType.STEPS), REQUEST_HEALTH_DETAILS);
        }

        @Override
        public void onClickCalories(String dayKey) {
            startActivityForResult(HealthDetailsActivity.getStartIntent(HealthActivity.this, HealthDataType.CALORIES), REQUEST_HEALTH_DETAILS);
        }

        @Override
        public void onClickDistance(String dayKey) {
            startActivityForResult(HealthDetailsActivity.getStartIntent(HealthActivity.this, HealthDataType.DISTANCE), REQUEST_HEALTH_DETAILS);
        }

        @Override
        public void onClickActiveTime(String dayKey) {
            startActivityForResult(HealthDetailsActivity.getStartIntent(HealthActivity.this, HealthDataType.ACTIVE_TIME), REQUEST_HEALTH_DETAILS);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health);
        ButterKnife.bind(this);
        mainTabBar.setSelectedTab(MainTabBar.Tab.HEALTH);
        // This runs before any data with size 0: 0 is not size-1 (-1), so next is shown and prev
        // is hidden.
        updatePrevNextButtonsVisibility(0);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePrevNextButtonsVisibility(position);
            }
        });
        // A null gender leaves the layout's image; any value other than "female" shows the man
        // image.
        importedUserDetails = BaseHealthSettingsFragment.importFromSharedPreferences(getAppSharedPreference());
        if (importedUserDetails.gender != null) {
            if (importedUserDetails.gender.equals("female")) {
                genderImage.setImageResource(R.drawable.health_image_woman);
            } else {
                genderImage.setImageResource(R.drawable.health_image_man);
            }
        }

        realm = Realm.getDefaultInstance();
        // The async results start empty; the listener does the work once Realm has loaded them.
        dailyPedometerQuery = realm.where(PedometerData.class).findAllSortedAsync("dayKey");
        dailyPedometerQuery.addChangeListener(pedometerDataListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed before the Realm closes, so no callback touches closed results.
        dailyPedometerQuery.removeAllChangeListeners();
        realm.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelled runnables stay in the list; the tutorial will not run unless a new layout
        // schedules it again.
        for (Runnable tutorialRunnable : tutorialRunnables) {
            mainThreadHandler.removeCallbacks(tutorialRunnable);
        }
    }

    @Override
    protected void onBindBleAdapterService(boolean bound) {
        super.onBindBleAdapterService(bound);
        requestServiceAccess();
    }

    private void updatePrevNextButtonsVisibility(int position) {
        // With size 3, position 2 hides next, position 0 hides prev, and position 1 shows both.
        next.setVisibility(position == size - 1 ? View.GONE : View.VISIBLE);
        prev.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * true shows the pager and hides the no-data message; false does the reverse.
     */
    private void updatePagerVisibility(boolean update) {
        pagerContainer.setVisibility(update ? View.VISIBLE : View.GONE);
        noDataMessage.setVisibility(!update ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.health_next)
    public void onNext() {
        int position = pager.getCurrentItem() + 1;
        // On the last page (position equals size) nothing happens; onPrev guards the start the
        // same way.
        if (position < size) {
            pager.setCurrentItem(position, true);
        }
    }

    @OnClick(R.id.health_prev)
    public void onPrev() {
        int position = pager.getCurrentItem() - 1;
        if (position >= 0) {
            pager.setCurrentItem(position, true);
        }
    }

    @OnClick(R.id.health_settings)
    public void onSettings() {
        startActivityForResult(new Intent(this, HealthSettingsActivity.class), REQUEST_HEALTH_SETTINGS);
    }

    @OnClick(R.id.health_fitness_leaderboard)
    public void onFitnessLeaderboard() {
        startActivity(new Intent(this, FitnessLeaderboardActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from settings or details re-reads the unit and redraws the pages.
        if (requestCode == REQUEST_HEALTH_SETTINGS || requestCode == REQUEST_HEALTH_DETAILS) {
            refresh();
        } else if (requestCode == REQUEST_TUTORIAL_HEALTH_DETAILS) {
            // Step two of the tutorial chain, started only when the details tutorial returns.
            Intent intent = new Intent(this, TutorialHealthLeaderboardActivity.class);
            startActivityForResult(intent, REQUEST_TUTORIAL_HEALTH_LEADERBOARD);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (requestCode == REQUEST_TUTORIAL_HEALTH_LEADERBOARD) {
            setTouchable(true);
        }
    }

    private void refresh() {
        if (adapter != null) {
            // setAdapter resets the pager, so the current page is saved first and restored
            // afterwards.
            int currentItem = pager.getCurrentItem();
            importedUserDetails = BaseHealthSettingsFragment.importFromSharedPreferences(getAppSharedPreference());
            adapter.setUnit(importedUserDetails.unit);
            // Setting the same adapter again makes the pager rebuild its pages with the new unit.
            pager.setAdapter(adapter);
            pager.setCurrentItem(currentItem);
        }
    }

    @Subscribe
    @Override
    public void onEvent(SubscribedToNotifsEvent event) {
        super.onEvent(event);
    }

    @Subscribe
    @Override
    public void onEvent(ReadingAllDailyActivityEvent event) {
        super.onEvent(event);
    }

    @Subscribe
    @Override
    public void onEvent(GattDisconnectEvent event) {
        super.onEvent(event);
    }

    @Override
    protected boolean shouldSyncHealthOnConnect() {
        return true;
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        // Reads from the device only when the service is bound and a device is connected; the
        // server fetch on the next line runs in every case.
        if (bleAdapterService != null && bleAdapterService.getConnectedDevice() != null) {
            TLinkInteractor.readAllDailyActivity(bleAdapterService.getSyncGatt());
        }
        DailyPedometerInteractor.getDailiesFromServer();
    }
}
