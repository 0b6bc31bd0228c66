package com.ellevo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.ellevo.api.vo.mysql.User;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * API calls carry the stored bearer, and a 401 for a logged-in user sends the broadcast on which
 * every screen logs out, while a failed login (nobody logged in yet) does not.
 */
@RunWith(RobolectricTestRunner.class)
public class AppNetworkInterceptorTest {

  private HttpServer server;
  private volatile String authorization;
  private int logouts;

  private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      logouts++;
    }
  };

  @Before
  public void setUp() throws IOException {
    // A server whose answer to everything is 401.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException {
        authorization = exchange.getRequestHeaders().getFirst("Authorization");
        exchange.sendResponseHeaders(401, -1);
        exchange.close();
      }
    });
    server.start();
    LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
        .registerReceiver(logoutReceiver, new IntentFilter("com.ellevo.Logout"));
  }

  @After
  public void tearDown() {
    server.stop(0);
    LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
        .unregisterReceiver(logoutReceiver);
  }

  @Test
  public void unauthorizedAnswerLogsOutTheLoggedInUser() throws IOException {
    UserHelper.setBearer("Bearer t0k3n");
    UserHelper.setUser(new User());

    assertEquals(401, call("api/users/rounds"));
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals("Bearer t0k3n", authorization);
    assertEquals(1, logouts);
  }

  @Test
  public void failedLoginDoesNotLogOut() throws IOException {
    assertEquals(401, call("api/login"));
    shadowOf(Looper.getMainLooper()).idle();

    assertNull(authorization);
    assertEquals(0, logouts);
  }

  private int call(String path) throws IOException {
    OkHttpClient client = new OkHttpClient.Builder()
        .addNetworkInterceptor(new AppNetworkInterceptor(RuntimeEnvironment.getApplication()))
        .build();
    Request request = new Request.Builder()
        .url("http://127.0.0.1:" + server.getAddress().getPort() + "/" + path)
        .build();
    Response response = client.newCall(request).execute();
    response.close();
    return response.code();
  }
}
