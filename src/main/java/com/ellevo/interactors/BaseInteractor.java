/*
 * Holds the process-wide networking and threading setup that every interactor subclass reads
 * through static fields, and turns failed RetrofitResults into user-facing messages. init must run
 * once, before any interactor method, because it creates the executors, the UI Handler, the
 * Jackson mapper, both OkHttp clients, the Retrofit Api and the Picasso singleton that the other
 * methods use. A worker task typically calls api, interprets the result, then hands an event to
 * postOnUi or postSafeOnUi. Those methods re-post the event onto the Handler's thread before
 * publishing it on a bus.
 */
package com.ellevo.interactors;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.ellevo.R;
import com.ellevo.ElleVoApplication;
import com.ellevo.api.Api;
import com.ellevo.api.vo.mysql.GenericError;
import com.ellevo.api.vo.mysql.ValidationErrors;
import com.ellevo.util.AppNetworkInterceptor;
import com.ellevo.util.BusProvider;
import com.ellevo.util.IncompleteRounds;
import com.ellevo.util.SafeBusProvider;
import com.ellevo.util.retrofit.RetrofitResult;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class BaseInteractor {

    public static ThreadPoolExecutor executor;
    public static ThreadPoolExecutor realmExecutor;
    protected static Application application;
    protected static Handler handler;
    protected static IncompleteRounds incompleteRounds;
    protected static OkHttpClient okHttpClient;
    protected static OkHttpClient picassoOkHttpClient;

    public static ObjectMapper objectMapper;
    public static Api api;

    /**
     * The application must be a ElleVoApplication, or the cast throws.
     */
    public static void init(Application application) {
        BaseInteractor.application = application;
        incompleteRounds = ((ElleVoApplication) application).getIncompleteRounds();
        // Five fixed threads with an unbounded queue: at most five tasks run at once, and later
        // submissions wait rather than being rejected.
        executor = new ThreadPoolExecutor(5, 5, 0L,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        realmExecutor = new ThreadPoolExecutor(5, 5, 0L,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        // Handler() binds to the Looper of the calling thread, so init must be called on the main
        // thread for postOnUi to deliver there; on a thread without a Looper this constructor
        // throws.
        handler = new Handler();

        // Ignores JSON fields that have no matching Java property and leaves null fields out of
        // request bodies; Retrofit uses this same mapper.
        objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

        final long DEFAULT_TIMEOUT = 15L;

        HttpLoggingInterceptor loggingInterceptor =  new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addNetworkInterceptor(new AppNetworkInterceptor(application.getApplicationContext()))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        // Adds app version, device, OS and OS version headers to every request
                        // made with okHttpClient, including the course requests built in
                        // CourseInteractor.
                        return chain.proceed(chain.request().newBuilder()
                                .addHeader("TLink-App-Version",
                                        String.format("%s (%s)",
                                                "2.1.6", Integer.valueOf(43)))
                                .addHeader("TLink-Device",
                                        String.format("%s %s (%s)",
                                                Build.MANUFACTURER, Build.MODEL, Build.PRODUCT))
                                .addHeader("TLink-OS", "Android")
                                .addHeader("TLink-OS-Version",
                                        Build.VERSION.RELEASE)
                                .build());
                    }
                })
                .addInterceptor(loggingInterceptor)
                .build();

        File httpCacheDirectory = new File(application.getCacheDir(), "picasso");
        // A separate client for image loading with a 10 * 1024 * 1024 = 10,485,760-byte disk cache
        // under the app cache dir, and without the header and network interceptors of
        // okHttpClient.
        picassoOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .cache(new Cache(httpCacheDirectory, 10 * 1024 * 1024))
                .build();

        // The base URL is read only here, so changing the ellevo.server property after init does
        // not affect api.
        api = new Retrofit.Builder()
                .baseUrl(getServerUrl())
                .client(okHttpClient)
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .build()
                .create(Api.class);

        // Picasso accepts its singleton only once, so a second call to init throws here.
        Picasso.setSingletonInstance(new Picasso.Builder(application)
                .downloader(new OkHttp3Downloader(picassoOkHttpClient))
                .build());
    }

    /**
     * The server of the API and of the course provider (CourseHelper): the system property
     * ellevo.server (a base URL ending in "/"), by default Api.BASE_URL.
     */
    public static String getServerUrl() {
        return System.getProperty("ellevo.server", Api.BASE_URL);
    }

    /**
     * Same as the three-argument form with treatAsUnexpected true, so a failure that maps to no
     * specific message still shows the generic one.
     */
    public static boolean tryHandleErrors(Context context, RetrofitResult result) {
        return tryHandleErrors(context, result, true);
    }

    /* Returns true if error was handled.
     */
    public static boolean tryHandleErrors(Context context, RetrofitResult result,
                                          boolean treatAsUnexpected) {
        // Shows the message as a long Toast, so this must be called from a thread that can show
        // one, such as the main thread.
        String err = getErrorMessage(context, result, treatAsUnexpected);
        if (err != null) {
            Toast.makeText(context, err, Toast.LENGTH_LONG).show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps a result to a message or null. 5xx gives service unavailable, 404 gives not found, 422
     * gives the parsed ValidationErrors text, and any other HTTP code gives the GenericError
     * response field, or else its error field. When no body yields text, treatAsUnexpected decides
     * between the generic message with the code, e.g. "(code 400)", and null. A network error
     * gives the network message, and any other result gives the generic message with code 0.
     */
    public static String getErrorMessage(Context context, RetrofitResult result,
                                         boolean treatAsUnexpected) {
        String err = null;
        if (result.isHttpError()) {
            if (result.code >= 500) {
                err = context.getString(R.string.error_service_unavailable);
            } else if (result.code == 404) {
                err = context.getString(R.string.error_not_found);
            } else {
                if (result.code == 422) {
                    ValidationErrors validationErrors = (ValidationErrors)
                            result.getErrorBodyAs(ValidationErrors.class);
                    if (validationErrors != null) {
                        return validationErrors.toString();
                    }
                } else {
                    GenericError genericError = (GenericError)
                            result.getErrorBodyAs(GenericError.class);
                    if (genericError != null) {
                        if (genericError.response != null && !genericError.response.isEmpty()) {
                            return genericError.response;
                        } else if (genericError.error != null && !genericError.error.isEmpty()) {
                            return genericError.error;
                        }
                    }
                }

                // Reached for a 422 whose body did not parse, or for a GenericError without
                // non-empty text; with treatAsUnexpected false the method returns null and
                // tryHandleErrors reports the error as unhandled.
                if (treatAsUnexpected) {
                    err = context.getString(R.string.error_unexpected) + " (code " + result.code + ")";
                }
            }
        } else if (result.isNetworkError()) {
            err = context.getString(R.string.error_network);
        } else {
            err = context.getString(R.string.error_unexpected) + " (code 0)";
        }
        return err;
    }

    /**
     * Runs BusProvider.post on the Handler's thread, so events posted from executor threads reach
     * subscribers there in the order they were posted.
     */
    public static void postOnUi(final Object event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BusProvider.post(event);
            }
        });
    }

    /**
     * Makes the same hop to the Handler's thread, but publishes through SafeBusProvider instead of
     * BusProvider.
     */
    public static void postSafeOnUi(final Object event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                SafeBusProvider.post(event);
            }
        });
    }
}
