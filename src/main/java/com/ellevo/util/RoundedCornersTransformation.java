/*
 * Rounds an image's corners for Picasso. transform paints source through a bitmap shader as a
 * rounded rectangle into a new bitmap of the same size. key names the settings for Picasso's
 * cache.
 */
package com.ellevo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the corners of an image with radius (pixels), drawing it
 * inset by margin (pixels) on each side.
 */
public class RoundedCornersTransformation implements Transformation {

  /**
   * Which corners are rounded.
   */
  public enum CornerType {
    ALL
  }

  private final int radius;
  private final int margin;
  private final CornerType cornerType;

  public RoundedCornersTransformation(int radius, int margin) {
    this(radius, margin, CornerType.ALL);
  }

  public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
    this.radius = radius;
    this.margin = margin;
    this.cornerType = cornerType;
  }

  @Override
  public Bitmap transform(Bitmap source) {
    int width = source.getWidth();
    int height = source.getHeight();
    Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    // The shader maps source pixel for pixel from the origin, so the rectangle shows the image's
    // own pixels and the margin strip stays transparent. For example, a 100x80 image with margin 4
    // fills (4,4)-(96,76).
    new Canvas(result).drawRoundRect(
        new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);

    // Picasso expects source to be recycled when a different bitmap comes back, and result is
    // always a new bitmap.
    source.recycle();
    return result;
  }

  @Override
  public String key() {
    // Picasso caches by this key, so the key must change whenever radius, margin or cornerType
    // changes. For example, radius 8 and margin 0 give rounded_corners(radius=8, margin=0,
    // cornerType=ALL).
    return "rounded_corners(radius=" + radius + ", margin=" + margin + ", cornerType="
        + cornerType + ")";
  }
}
