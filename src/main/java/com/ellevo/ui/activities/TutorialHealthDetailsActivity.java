/*
 * Shows a tutorial overlay that moves four health icons (steps, calories, distance and active
 * time) and a text block to positions supplied by the caller. getStartIntent stores a
 * HealthPagerItemView.IconPositions as the "iconPositions" extra. onCreate binds the views, lets
 * the layout extend under the status bar and sets the background, then waits for the first layout
 * pass before doPositioning applies the translations. The continue button and the back key both
 * close the screen with a fade.
 */
package com.ellevo.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellevo.R;
import com.ellevo.ui.views.HealthPagerItemView;
import com.ellevo.ui.views.TutorialHealthDetailsBackground;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Tutorial screen that positions the health detail icons at the given icon positions.
 */
public class TutorialHealthDetailsActivity extends BaseActivity {

    @BindView(R.id.tutorial_health_details_root) public RelativeLayout root;
    @BindView(R.id.tutorial_health_details_calories) public ImageView calories;
    @BindView(R.id.tutorial_health_details_distance) public ImageView distance;
    @BindView(R.id.tutorial_health_details_steps) public ImageView steps;
    @BindView(R.id.tutorial_health_details_active_time) public ImageView activeTime;
    @BindView(R.id.tutorial_health_details_text_container) public LinearLayout textContainer;

    /**
     * doPositioning dereferences this extra without a null check, so the screen must be started
     * with an intent that carries it.
     */
    public static Intent getStartIntent(Context context, HealthPagerItemView.IconPositions iconPositions) {
        Intent startIntent = new Intent(context, TutorialHealthDetailsActivity.class);
        startIntent.putExtra("iconPositions", iconPositions);
        return startIntent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_health_details);
        // Binding must come after setContentView, because the views are looked up in the content
        // that was just set.
        ButterKnife.bind(this);
        initWindow();
        initRoot();
    }

    /**
     * One method serves both the continue button and the back key, so both leave with the same
     * fade.
     */
    @OnClick(R.id.tutorial_health_details_continue)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so that the fade applies to the closing transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void initWindow() {
        // lay out the content behind the status bar
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    private void initRoot() {
        // The height is in pixels and is passed to the background drawable.
        int tabBarHeight = getResources().getDimensionPixelSize(R.dimen.main_tab_bar_height);
        root.setBackgroundDrawable(new TutorialHealthDetailsBackground(tabBarHeight));
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so positioning runs only on the first
                // layout pass, once views have been measured and placed.
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                doPositioning();
            }
        });
    }

    /**
     * getImagePositionMap writes the dp-based offsets into the IconPosition objects before they
     * are read here and below. For example, at density 2 the steps icon with centerX 100 gets
     * translationX 100 + 30×2 = 160.
     */
    private void doPositioning() {
        HealthPagerItemView.IconPositions iconPositions = getIntent().getParcelableExtra("iconPositions");

        // update the positions with some hard-coded offsets
        Map<ImageView, HealthPagerItemView.IconPosition> imagePositionMap = getImagePositionMap(iconPositions);
        Set<Map.Entry<ImageView, HealthPagerItemView.IconPosition>> entrySet = imagePositionMap.entrySet();
        for (Map.Entry<ImageView, HealthPagerItemView.IconPosition> entry : entrySet) {
            ImageView icon = entry.getKey();
            HealthPagerItemView.IconPosition img = entry.getValue();
            // Each translation is centerX plus offsetX horizontally and belowY plus offsetY
            // vertically. The map's iteration order does not matter because each entry is
            // independent.
            icon.setTranslationX(img.centerX + img.offsetX);
            icon.setTranslationY(img.belowY + img.offsetY);
        }

        // position the text block below the active time icon
        float textOffsetY = iconPositions.activeTime.belowY + iconPositions.activeTime.offsetY;
        float textOffsetYMargin = 10 * getResources().getDisplayMetrics().density;
        textContainer.setTranslationY(textOffsetY + textOffsetYMargin);
    }

    /**
     * Sets each icon's offsetX and offsetY in place on the objects taken from the intent,
     * converting dp to pixels by multiplying by density. It returns each bound ImageView keyed to
     * its position.
     */
    private Map<ImageView, HealthPagerItemView.IconPosition> getImagePositionMap(HealthPagerItemView.IconPositions iconPositions) {
        float density = getResources().getDisplayMetrics().density;
        Map<ImageView, HealthPagerItemView.IconPosition> imagePositionMap = new HashMap<>();
        iconPositions.steps.offsetX = 30 * density;
        iconPositions.steps.offsetY = 2 * density;
        imagePositionMap.put(steps, iconPositions.steps);

        iconPositions.calories.offsetX = -(18 * density);
        iconPositions.calories.offsetY = 10 * density;
        imagePositionMap.put(calories, iconPositions.calories);

        iconPositions.distance.offsetX = -(8 * density);
        iconPositions.distance.offsetY = 10 * density;
        imagePositionMap.put(distance, iconPositions.distance);

        iconPositions.activeTime.offsetX = -(33 * density);
        iconPositions.activeTime.offsetY = 10 * density;
        imagePositionMap.put(activeTime, iconPositions.activeTime);

        return imagePositionMap;
    }
}
