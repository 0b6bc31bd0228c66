/*
 * Draws a tutorial backdrop in three passes: a light strip where the tab bar sits, a translucent
 * dark layer over the whole bounds, and a darkening gradient lower down. Later passes paint over
 * earlier ones, so the strip ends up dimmed as well.
 */
package com.ellevo.ui.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class TutorialHealthDetailsBackground extends Drawable {

    private int tabBarHeight;
    private Paint paint;
    private Paint gradientPaint;

    public TutorialHealthDetailsBackground(int tabBarHeight) {
        super();
        paint = new Paint();
        paint.setAntiAlias(true);
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        this.tabBarHeight = tabBarHeight;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // light strip of tab bar height at the bottom
        paint.setColor(Color.parseColor("#f6f6f6"));
        Rect tabBarRect = copyBounds();
        // The strip spans tabBarHeight up from the bottom: a bounds bottom of 800 with a height of
        // 100 gives a top of 700.
        tabBarRect.top = tabBarRect.bottom - tabBarHeight;
        canvas.drawRect(tabBarRect, paint);

        // translucent dark layer over the whole bounds
        paint.setColor(Color.parseColor("#a8000000"));
        canvas.drawRect(getBounds(), paint);

        // lower half of the drawable's bounds gets a darkening gradient
        Rect gradientRect = copyBounds();
        // Halves the bottom coordinate rather than the height, so bounds 0..800 start the gradient
        // at 400, while 100..900 start it at 450.
        gradientRect.top = gradientRect.bottom / 2;
        gradientPaint.setShader(getGradient(gradientRect));
        canvas.drawRect(gradientRect, gradientPaint);
    }

    private Shader getGradient(Rect rect) {
        // Vertical gradient from fully transparent at rect.top to a dark tint at rect.bottom;
        // CLAMP holds the end colors outside that range.
        return new LinearGradient(0, rect.top, 0, rect.bottom, 0x00000000, 0x58000000, Shader.TileMode.CLAMP);
    }

    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(ColorFilter colorFilter) {}

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
