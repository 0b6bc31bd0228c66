package com.ellevo.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor of the API client (BaseInteractor.init). It signs requests with the stored
 * bearer (UserHelper.getBearer, already "Bearer <token>"), unless the request carries its own
 * Authorization, as the profile call right after login does. A 401 while a user is logged in means
 * the session is gone: it sends the local broadcast on which every BaseActivity logs out.
 */
public class AppNetworkInterceptor implements Interceptor {

  /**
   * The action BaseActivity listens for.
   */
  private static final String LOGOUT_ACTION = "com.ellevo.Logout";

  private final Context context;

  public AppNetworkInterceptor(Context context) {
    this.context = context;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    String bearer = UserHelper.getBearer();
    if (bearer != null && request.header("Authorization") == null) {
      request = request.newBuilder().header("Authorization", bearer).build();
    }

    Response response = chain.proceed(request);
    // A failed login is also a 401, but then nobody is logged in yet.
    if (response.code() == 401 && UserHelper.isUserLogged()) {
      LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(LOGOUT_ACTION));
    }
    return response;
  }
}
