/*
 * Feeds a ViewPager one page per entry of images. Each page is a FrameLayout that holds one
 * ImageView, fixed at width x height and centred. The page view is also the pager's key object,
 * which ties instantiateItem, destroyItem and isViewFromObject together.
 */
package com.ellevo.ui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Pages of the stat tutorial: one watch screen image a page, shown at the given size.
 */
public class StatScreensAdapter extends PagerAdapter {

    private Context context;
    private int width;
    private int height;
    private int[] images;

    public StatScreensAdapter(Context context, int width, int height, int[] images) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageResource(images[position]);
        // FIT_CENTER keeps the image's aspect ratio inside the width x height box, and
        // Gravity.CENTER puts that box in the middle of the page.
        image.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        FrameLayout page = new FrameLayout(context);
        page.addView(image);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page that instantiateItem returned, so this undoes its addView.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
