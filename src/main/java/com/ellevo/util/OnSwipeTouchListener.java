package com.ellevo.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns a horizontal fling into onSwipeLeft or onSwipeRight; subclasses
 * override the ones they need.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

  private static final int SWIPE_DISTANCE_THRESHOLD = 100;
  private static final int SWIPE_VELOCITY_THRESHOLD = 100;

  private final GestureDetector gestureDetector;

  public OnSwipeTouchListener(Context context) {
    gestureDetector = new GestureDetector(context, new GestureListener());
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return gestureDetector.onTouchEvent(event);
  }

  public void onSwipeLeft() {
  }

  public void onSwipeRight() {
  }

  private class GestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * A fling is only reported for a gesture whose down event was taken.
     */
    @Override
    public boolean onDown(MotionEvent e) {
      return true;
    }

    /**
     * Only mostly horizontal flings count, and only past both thresholds.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      if (e1 == null) {
        return false;
      }
      float distanceX = e2.getX() - e1.getX();
      float distanceY = e2.getY() - e1.getY();
      if (Math.abs(distanceX) > Math.abs(distanceY)
          && Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD
          && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
        if (distanceX > 0) {
          onSwipeRight();
        } else {
          onSwipeLeft();
        }
        return true;
      }
      return false;
    }
  }
}
