/*
 * Draws a filled circle with a pie-shaped progress wedge on top of it, sized to the drawable's
 * bounds. Callers set the colors and the inset, then call setBounds and setLevel. onBoundsChange
 * caches the two rectangles, and onLevelChange turns the level into the sweep angle that draw
 * uses. The canvas is rotated -90 degrees so the wedge starts at twelve o'clock and grows
 * clockwise.
 */
package com.ellevo.ui.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

public class DonutDrawable extends Drawable {

	final float START_ANGLE = 0f;
	Paint mPaint;
	RectF mInnerBoundsF;
	RectF mOverlayBoundsF;
	float mDrawTo;

	public DonutDrawable() {
		this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public int progressColor;

	public void setProgressColor(int color) {
		this.progressColor = color;
	}

	public int innerColor;

	public void setInnerColor(int color) {
		this.innerColor = color;
	}

	public int overlayColor;

	public void setOverlayColor(int color) {
		this.overlayColor = color;
	}

	public float overlayInset;

	/**
	 * The inset is given in dp and converted to pixels, so 4 dp at density 2.0 becomes 8 px.
	 * onBoundsChange reads it, so call this before setBounds.
	 */
	public void setOverlayInset(int inset, DisplayMetrics dm) {
		this.overlayInset = inset * dm.density;
	}

	@Override
	public void draw(Canvas canvas) {
		int saveCount = canvas.save();
		canvas.rotate(-90, this.getBounds().centerX(), this.getBounds()
				.centerY());
		this.mPaint.setColor(innerColor);
		this.mPaint.setStyle(Paint.Style.FILL);
		// The rectangles stay null until onBoundsChange has run, so draw must not be reached
		// before bounds are set.
		canvas.drawOval(this.mOverlayBoundsF, mPaint);

		this.mPaint.setColor(progressColor);
		this.mPaint.setStyle(Paint.Style.FILL);
		
		// useCenter=true closes the arc through the center to form a wedge; it spans the full
		// bounds, so it extends beyond the inset circle drawn underneath.
		canvas.drawArc(this.mInnerBoundsF, START_ANGLE, this.mDrawTo, true,
				this.mPaint);
		canvas.restoreToCount(saveCount);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		this.mInnerBoundsF = new RectF(bounds);
		this.mOverlayBoundsF = new RectF(this.mInnerBoundsF);
		this.mOverlayBoundsF.inset(this.overlayInset, this.overlayInset);
	}

	@Override
	protected boolean onLevelChange(int level) {
		// The level is read as a percentage: 25 gives a 90-degree sweep and 100 a full circle. The
		// return value tells the caller of setLevel whether the sweep changed.
		float drawTo = START_ANGLE + ((360f * level) / 100f);
		boolean stateChanged = drawTo != this.mDrawTo;
		this.mDrawTo = drawTo;
		return stateChanged;
	}

	@Override
	public void setAlpha(int alpha) {
		this.mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		this.mPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

}
