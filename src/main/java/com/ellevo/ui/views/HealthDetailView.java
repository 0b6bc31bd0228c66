/*
 * Lays out a title, a value and a note in a horizontal row, with an optional thin bar drawn along
 * the top edge. The constructor prepares two paints, inflates and binds the children, and sets
 * horizontal padding. setTitle, setValue and setNote only write text, while setBorderHeader
 * chooses the bar style and requests a redraw. onMeasure records the width that onDraw uses to
 * stretch the bar between the two horizontal paddings.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellevo.R;

public class HealthDetailView extends LinearLayout {

    /**
     * Null means no bar is drawn. It stays null until setBorderHeader is called.
     */
    private BorderHeader borderHeader;

    @BindView(R.id.health_week_header_title)
    public TextView title;
    @BindView(R.id.health_week_header_value)
    public TextView value;
    @BindView(R.id.health_week_header_note)
    public TextView note;

    // Paint object and rect for drawing border area
    private Paint borderPaintPrimary;
    private Paint borderPaintGray;
    /**
     * One Rect is reused on every draw, so onDraw allocates nothing.
     */
    private Rect borderRect;
    // View width and height. Set in onMeasure();
    private int width;
    private int height;
    // Horizontal padding in PX
    private int paddingHorizontal;
    /**
     * Height in pixels of the PRIMARY bar.
     */
    private int primaryBorder;

    public HealthDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw by default. Clearing this flag is what lets the bar appear.
        setWillNotDraw(false);

        borderRect = new Rect();

        borderPaintGray = new Paint();
        borderPaintGray.setColor(ContextCompat.getColor(context, R.color.new_input_border));

        borderPaintPrimary = new Paint();
        borderPaintPrimary.setColor(ContextCompat.getColor(context, R.color.primary));

        LayoutInflater.from(context).inflate(R.layout.view_health_detail, this, true);
        ButterKnife.bind(this);

        setOrientation(HORIZONTAL);

        // Density 3.0 gives 42 px of padding and a 3 px primary bar, since both values are
        // truncated to whole pixels.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // padding is dp * 14
        paddingHorizontal = (int)(14 * metrics.density);
        // border size is 1dp
        primaryBorder = (int)(1 * metrics.density);

        // Vertical padding is zero. The bar is drawn at y 0 whatever the padding is.
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setValue(String value) {
        this.value.setText(value);
    }

    public void setNote(String note) {
        this.note.setText(note);
    }

    public void setBorderHeader(BorderHeader border) {
        this.borderHeader = border;
        // Only the top strip, primaryBorder pixels tall, is invalidated, because that strip is
        // where onDraw paints the bar.
        invalidate(0, 0, getWidth(), primaryBorder);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // onDraw uses the size carried by the spec, not the measured width.
        this.width = MeasureSpec.getSize(widthMeasureSpec);
        this.height = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (borderHeader != null) {
            int paddingLeft = paddingHorizontal;
            int left = paddingLeft;
            int paddingRight = paddingHorizontal;
            // The bar is inset by the padding on both sides. For example, a width of 1080 with 42
            // px padding spans x 42 to 1038.
            int right = this.width - paddingRight;
            int bottom = 0;
            int top = 0;
            Paint paint = null;

            switch (borderHeader) {
                case PRIMARY:
                    bottom = primaryBorder;
                    paint = borderPaintPrimary;
                    break;
                case GRAY:
                    // The GRAY bar is a fixed 1 px at any density, while the PRIMARY bar scales as
                    // 1dp.
                    bottom = 1;
                    paint = borderPaintGray;
                    break;
            }

            // paint stays null for any constant not handled above, and in that case nothing is
            // drawn.
            if (paint != null) {
                borderRect.set(left, top, right, bottom);
                canvas.drawRect(borderRect, paint);
            }
        }
    }

    public enum BorderHeader {
        GRAY,
        PRIMARY
    }
}
