package com.ellevo.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers for avatars and uploaded photos.
 */
public class BitmapUtilities {

  /**
   * The largest centred circle of source, on a transparent square. Made for Picasso
   * transformations: source is recycled, since a new bitmap is returned.
   */
  public static Bitmap roundBitmap(Bitmap source) {
    int size = Math.min(source.getWidth(), source.getHeight());
    Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

    Matrix matrix = new Matrix();
    matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
    BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    shader.setLocalMatrix(matrix);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setShader(shader);

    float radius = size / 2f;
    new Canvas(result).drawCircle(radius, radius, radius, paint);
    source.recycle();
    return result;
  }

  /**
   * Decodes the image at uri (with options, or the defaults when null) and scales it to cover
   * width x height, cutting off what overflows on both sides equally.
   */
  public static Bitmap prepareCenterCroppedForUpload(ContentResolver contentResolver, Uri uri,
      BitmapFactory.Options options, int width, int height) throws IOException {
    InputStream inputStream = contentResolver.openInputStream(uri);
    if (inputStream == null) {
      throw new IOException("Cannot open " + uri);
    }
    Bitmap source;
    try {
      source = BitmapFactory.decodeStream(inputStream, null, options);
    } finally {
      inputStream.close();
    }
    if (source == null) {
      throw new IOException("Not an image: " + uri);
    }

    float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
    Matrix matrix = new Matrix();
    matrix.postScale(scale, scale);
    matrix.postTranslate((width - source.getWidth() * scale) / 2f,
        (height - source.getHeight() * scale) / 2f);

    Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
    source.recycle();
    return result;
  }
}
