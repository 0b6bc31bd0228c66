/*
 * A row of dots for a paged view. Attributes give the dot size, side margin and on/off drawables;
 * init builds the dots and setSelected moves the highlight. The caller must call init before
 * setSelected, and positions must be below the dot count.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ellevo.R;

public class PagerIndicator extends LinearLayout
{
    private LinearLayout.LayoutParams layoutParams;
    private View[] views;
    private int drawableOn, drawableOff;
    private int selected = -1;

    public PagerIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        views = new View[0];
        setOrientation(LinearLayout.HORIZONTAL);

        parseAttrs(attrs);
    }

    private void parseAttrs(AttributeSet attrs)
    {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.PagerIndicator, 0, 0);

        try {
            // Indices are 0 for the side margin, 1 for width, 2 for height, 3 for the on drawable
            // and 4 for the off drawable.
            drawableOn = ta.getResourceId(3, 0);
            drawableOff = ta.getResourceId(4, 0);

            layoutParams = new LayoutParams(ta.getDimensionPixelSize(1, 0), ta.getDimensionPixelSize(2, 0));
            int margin = ta.getDimensionPixelSize(0, 0);

            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;

        } finally {
            ta.recycle();
        }
    }

    public void init(int dots)
    {
        removeAllViews();
        views = new View[dots];
        // Reset so that setSelected does not try to restore a dot from the old array.
        selected = -1;

        for (int i = 0; i < dots; i++) {
            views[i] = new View(getContext());
            // All dots share the one LayoutParams object built in parseAttrs.
            views[i].setLayoutParams(layoutParams);
            views[i].setBackgroundResource(drawableOff);
            addView(views[i]);
        }
    }

    public void setSelected(int position)
    {
        setSelected(position, drawableOn);
    }

    /**
     * The previous dot reverts to drawableOff, and a negative position only clears it. The given
     * drawable applies just to this dot until the next change.
     */
    public void setSelected(int position, int drawableOn)
    {
        if (selected >= 0) {
            views[selected].setBackgroundResource(drawableOff);
        }

        selected = position;

        if (selected >= 0) {
            views[selected].setBackgroundResource(drawableOn);
        }
    }

    public int getSelected()
    {
        return selected;
    }
}
