/*
 * Shows a three-page pager of watch stat screens with two linked indicators: a dot indicator whose
 * selected dot takes a per-page drawable, and three text labels of which one is selected. Page
 * changes update both indicators through pagerChange. The adapter is only set after the first
 * global layout, once the pager's height can be read, because image sizes are derived from it.
 * Continue opens two dialogs in turn, and acknowledging the second replaces this fragment with
 * StatTutorialSelectingValuesFragment. The text labels, the colour drawables and the adapter's
 * images are all indexed by page position, so each needs three entries in the same order.
 */
package com.ellevo.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ellevo.R;
import com.ellevo.ui.activities.BaseActivity;
import com.ellevo.ui.activities.StatTutorialActivity;
import com.ellevo.ui.adapters.StatScreensAdapter;
import com.ellevo.ui.dialogs.CustomAlertDialog;
import com.ellevo.ui.views.PagerIndicator;

public class StatTutorialStatScreensFragment extends BaseFragment {

    /**
     * Height-to-width ratio of the images: width = height / 0.568, so a height of 500 gives (int)
     * 880.28 = 880.
     */
    private static final float IMAGE_RATIO = 0.568f;

    private Toolbar toolbar;
    private PagerIndicator pagerIndicator;
    private TextView[] textIndicators;
    private TextView selectedTextIndicator;
    private int[] pagerIndicatorColors;
    private ViewPager pager;
    private FrameLayout continueButton;

    public StatTutorialStatScreensFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stat_screens, container, false);

        toolbar = (Toolbar) view.findViewById(R.id.stat_screens_toolbar);
        toolbar.setTitle(R.string.stat_tutorial_stat_screens);
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);


        // Order matches page order: score, putts, fairway.
        textIndicators = new TextView[]{
                (TextView) view.findViewById(R.id.stat_screens_text_indicator_score),
                (TextView) view.findViewById(R.id.stat_screens_text_indicator_putts),
                (TextView) view.findViewById(R.id.stat_screens_text_indicator_fairway),
        };
        // On this first call selectedTextIndicator is still null, so nothing is deselected before
        // page 0's label is selected.
        setTextIndicator(0);

        pagerIndicatorColors = new int[]{
                R.drawable.stats_indicator_blue_on,
                R.drawable.stats_indicator_red_on,
                R.drawable.stats_indicator_green_on
        };

        pagerIndicator = (PagerIndicator) view.findViewById(R.id.stat_screens_pager_indicator);
        // The dot count must match the three pages and the three colour drawables.
        pagerIndicator.init(3);
        pagerIndicator.setSelected(0, pagerIndicatorColors[0]);

        pager = (ViewPager) view.findViewById(R.id.stat_screens_pager);
        pager.addOnPageChangeListener(pagerChange);
        // With only three pages, a limit of 3 keeps every page alive once the adapter is set.
        pager.setOffscreenPageLimit(3);

        continueButton = (FrameLayout) view.findViewById(R.id.stat_screens_continue);
        continueButton.setOnClickListener(onContinue);

        // The listener is registered before the view is attached, so it first fires after the
        // fragment's view has been laid out.
        view.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayout);

        return view;
    }

    /**
     * Deselects the previous label and selects the one at position, so only one label is marked.
     * Position must be 0 to 2, or the array lookup throws.
     */
    private void setTextIndicator(int position) {
        if (selectedTextIndicator != null) selectedTextIndicator.setSelected(false);
        selectedTextIndicator = textIndicators[position];
        selectedTextIndicator.setSelected(true);
    }

    private ViewPager.SimpleOnPageChangeListener pagerChange = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            pagerIndicator.setSelected(position, pagerIndicatorColors[position]);
            setTextIndicator(position);
        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayout = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // getView() is null once the view has been destroyed. The listener removes itself
            // first, so the adapter is built on the first layout only.
            if (getView() != null) {
                getView().getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayout);
                // A height of 0 falls back to 500, giving images of 880 by 500.
                int screenHeight = pager.getHeight() != 0 ? pager.getHeight() : 500;
                int screenWidth = (int) (screenHeight / IMAGE_RATIO);
                pager.setAdapter(new StatScreensAdapter(getActivity(), screenWidth, screenHeight, new int[]{
                        R.drawable.tlink_watch_score,
                        R.drawable.tlink_watch_putts,
                        R.drawable.tlink_watch_fwy,
                }));
            }
        }
    };

    private View.OnClickListener onContinue = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The second dialog opens only from the first dialog's positive button. The fragment
            // is replaced only from the second dialog's positive button.
            understood(R.string.stat_tutorial_fairway_title, R.string.stat_tutorial_fairway_text,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            understood(R.string.stat_tutorial_trigger_title, R.string.stat_tutorial_trigger_text,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            BaseFragment fragment = new StatTutorialSelectingValuesFragment();
                                            ((StatTutorialActivity) getActivity()).replaceFragment(fragment, null, null);
                                        }
                                    });

                        }
                    });
        }
    };

    /**
     * Builds and shows a dialog with the given title and message and a single positive button
     * labelled with the understood string. That button's click runs onUnderstood.
     */
    private void understood(int titleResId, int messageResId, DialogInterface.OnClickListener onUnderstood) {
        CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
        dialog.setTitle(titleResId);
        dialog.setMessage(getString(messageResId));
        String understood = getString(R.string.stat_tutorial_understood);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, understood, onUnderstood);
        dialog.show();
    }
}
