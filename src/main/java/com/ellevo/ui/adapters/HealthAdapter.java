/*
 * Supplies pages of PedometerData to a ViewPager; each page is a HealthPagerItemView filled with
 * one entry, the current unit and the click listener. Pages removed by destroyItem go into a
 * queue, and instantiateItem reuses them before inflating new ones. The first page this adapter
 * inflates also reports its icon positions to the listener once its first layout pass is done.
 */
package com.ellevo.ui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ellevo.R;
import com.ellevo.api.vo.PedometerData;
import com.ellevo.ui.views.HealthPagerItemView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class HealthAdapter extends PagerAdapter {
    private List<PedometerData> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Pool of detached pages; a page sits either in the container or in this queue.
     */
    private Queue<HealthPagerItemView> views = new LinkedList<>();
    private String unit;
    private ClickListener clickListener;

    /**
     * Keeps the layout callback below attached to one inflated page only, over the adapter's whole
     * life.
     */
    private boolean globalLayoutListenerAttached;

    public HealthAdapter(Context context, List<PedometerData> items, String unit) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.unit = unit;
    }

    public void setUnit(String unit){
        this.unit = unit;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        HealthPagerItemView view = views.poll();
        HealthPagerItemView finalView;
        if (view == null) {
            // finalView is needed because view is assigned twice, and the anonymous listener can
            // only capture an effectively final variable.
            finalView = view = (HealthPagerItemView) inflater.inflate(R.layout.view_health_pager_item_default, container, false);
            if(!globalLayoutListenerAttached) {
                globalLayoutListenerAttached = true;
                finalView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removes itself on the first call, so onInitFirstLayout fires once even
                        // though global layout events repeat.
                        finalView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // clickListener has to be set before this first layout pass, because it is
                        // called here without a null check.
                        clickListener.onInitFirstLayout(finalView.getIconPositions());
                    }
                });
            }
        }
        // setUnit only affects pages bound after the call; pages already on screen keep the old
        // unit until they are rebound.
        view.setData(items.get(position), unit);
        view.setClickListener(clickListener);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        HealthPagerItemView view = (HealthPagerItemView) object;
        container.removeView(view);
        views.offer(view);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface ClickListener extends HealthPagerItemView.ClickListener {
        void onInitFirstLayout(HealthPagerItemView.IconPositions iconPositions);
    }
}
