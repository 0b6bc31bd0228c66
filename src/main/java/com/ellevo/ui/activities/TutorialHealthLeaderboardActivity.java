/*
 * Shows a tutorial page for the health leaderboard on a TutorialHealthDetailsBackground sized by
 * the main tab bar height, with the layout extending under the status bar. The continue button and
 * the back key both close it with a fade. Unlike the details screen, it reads no extras and
 * positions no views.
 */
package com.ellevo.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellevo.R;
import com.ellevo.ui.views.TutorialHealthDetailsBackground;

/**
 * Tutorial screen for the health leaderboard, shown over the tutorial background.
 */
public class TutorialHealthLeaderboardActivity extends BaseActivity {

    @BindView(R.id.tutorial_health_details_root) public RelativeLayout root;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_health_leaderboard);
        // Must follow setContentView so that root is found in the content just set.
        ButterKnife.bind(this);
        initWindow();
        initRoot();
    }

    @OnClick(R.id.tutorial_health_leaderboard_continue)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void initWindow() {
        // lay out the content behind the status bar
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    private void initRoot() {
        // The tab bar height in pixels sizes the background drawable.
        int tabBarHeight = getResources().getDimensionPixelSize(R.dimen.main_tab_bar_height);
        root.setBackgroundDrawable(new TutorialHealthDetailsBackground(tabBarHeight));
    }
}
