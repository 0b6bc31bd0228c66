package com.ellevo.util;

import android.animation.Animator;

/**
 * Animator listener that does nothing; subclasses override only what they need.
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {
  @Override
  public void onAnimationStart(Animator animation) {

  }

  @Override
  public void onAnimationEnd(Animator animation) {

  }

  @Override
  public void onAnimationCancel(Animator animation) {

  }

  @Override
  public void onAnimationRepeat(Animator animation) {

  }
}
