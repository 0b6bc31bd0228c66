package com.ellevo.util;

import android.view.animation.Animation;

/**
 * Animation listener that does nothing; subclasses override only what they need.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {
  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {

  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
}
