/*
 * Picasso Callback whose success and error handlers do nothing.
 */
package com.ellevo.util;

import com.squareup.picasso.Callback;

public class SimplePicassoCallback implements Callback {
  @Override
  public void onSuccess() {

  }

  @Override
  public void onError() {

  }
}
