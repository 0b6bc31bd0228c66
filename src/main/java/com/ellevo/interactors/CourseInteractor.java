/*
 * Fetches golf course lists, course data and hole perimeters, each on a worker of the shared
 * executor, and publishes the outcome as a bus event on the UI thread. Course-list and perimeter
 * requests are OkHttp POSTs of a JSON parameter object to a URL from CourseHelper. getiGolfCall
 * builds them and RetrofitResult.interpretOkHttpCall parses them, while course data comes from the
 * Retrofit api. The getCourseData overloads and getHolePerimeters return their call so a caller
 * can cancel it. A call found cancelled once its response is in posts no event.
 */
package com.ellevo.interactors;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.ellevo.api.vo.CourseObject;
import com.ellevo.api.vo.CourseObjectList;
import com.ellevo.api.vo.CourseVectorDetails;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.events.CourseDataEvent;
import com.ellevo.events.CourseVectorDetailsEvent;
import com.ellevo.events.CoursesByLocationEvent;
import com.ellevo.events.CoursesByNameEvent;
import com.ellevo.util.CourseHelper;
import com.ellevo.util.CourseInvalidException;
import com.ellevo.util.retrofit.RetrofitResult;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseInteractor extends BaseInteractor {

    /**
     * Searches around the given point; the results are filtered to GPS-enabled courses before the
     * event is posted, so a subscriber may see fewer courses than the page size.
     */
    public static void getCourses(final double latitude, final double longitude) {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject params = new JSONObject();
                try {
                    params.put("active", "1");
                    params.put("radius", "30");
                    params.put("referenceLatitude", latitude);
                    params.put("referenceLongitude", longitude);
                    params.put("resultsPerPage", "40");
                } catch (JSONException e) {
                }

                Call call = getiGolfCall("CourseList", params);
                RetrofitResult<CourseObjectList> result = RetrofitResult.interpretOkHttpCall(call,
                        CourseObjectList.class);
                removeCoursesWithoutGps(result);
                postOnUi(new CoursesByLocationEvent(result));
            }
        });
    }

    /**
     * The name search posts CoursesByNameEvent rather than CoursesByLocationEvent, so subscribers
     * tell the two searches apart by event type.
     */
    public static void getCourses(final String courseName) {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject params = new JSONObject();
                try {
                    params.put("active", "1");
                    params.put("courseName", courseName);
                    params.put("stateFormat", 2);
                    params.put("resultsPerPage", "60");
                } catch (JSONException e) {
                }

                Call call = getiGolfCall("CourseList", params);
                RetrofitResult<CourseObjectList> result = RetrofitResult.interpretOkHttpCall(call,
                        CourseObjectList.class);
                removeCoursesWithoutGps(result);
                postOnUi(new CoursesByNameEvent(result));
            }
        });
    }

    public static void getIGolfCourseScorecardDetails(final String courseId) {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject params = new JSONObject();
                try {
                    params.put("id_course", courseId);
                    params.put("detailLevel", 2);
                } catch (JSONException e) {
                }

                Log.d("CourseInteractor", params.toString());
                Log.d("CourseInteractor", getiGolfCall("CourseGPSDetails", params).request().url().toString());
                Log.d("CourseInteractor", getiGolfCall("CourseTeeDetails", params).request().url().toString());
                Log.d("CourseInteractor", getiGolfCall("CourseScorecardDetails", params).request().url().toString());
            }
        });
    }


    /**
     * Builds the request but does not execute it; it goes through okHttpClient, so it carries the
     * app headers, and the caller runs it via interpretOkHttpCall.
     */
    private static Call getiGolfCall(String apiName, JSONObject params) {
        return okHttpClient.newCall(new Request.Builder()
                .url(new CourseHelper(apiName).getServerString())
                .post(RequestBody.create(MediaType.parse("application/json"), params.toString()))
                .build());
    }

    /**
     * Replaces the parsed list in place, keeping only entries with gpsAvailable equal to 1; for
     * example a page of 40 with 12 such courses leaves 12. Failed results and empty lists are left
     * untouched.
     */
    private static void removeCoursesWithoutGps(RetrofitResult<CourseObjectList> result) {
        if (result.isSuccess() && result.getBody().courseList.size() > 0) {
            List<CourseObject> newCourseList = new ArrayList<>();
            for (CourseObject courseObject : result.getBody().courseList) {
                if (courseObject.gpsAvailable == 1) {
                    newCourseList.add(courseObject);
                }
            }
            result.getBody().courseList = newCourseList;
        }
    }

    public static retrofit2.Call getCourseData(final String iGolfCourseId,
                                               final String courseName,
                                               final int type) {

        // The call is created on the caller's thread so it can be returned and cancelled before or
        // while the worker runs it.
        final retrofit2.Call<CourseData> call = api.getCourseData(iGolfCourseId);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                RetrofitResult<CourseData> result = RetrofitResult.interpretCall(call);

                // Cancelling makes the call fail, and this check drops that result instead of
                // posting it as an error.
                if (call.isCanceled()) {
                    return;
                }

                if (result.isSuccess()) {
                    // Report courses that have no stat tracking data
                    if (!result.body.isStatTrackingDataAvailable()) {
                        // The missing data is only logged as a non-fatal exception naming the
                        // course; the same result is still posted below.
                        String message = String.format("id: %s name: %s", iGolfCourseId, courseName);
                        Crashlytics.logException(new CourseInvalidException(message));
                    }
                }

                postOnUi(new CourseDataEvent(result, type));
            }
        });

        return call;
    }

    /**
     * Works like the string-id overload but without the stat-tracking report; type is passed
     * through unchanged so subscribers can tell which request an event answers.
     */
    public static retrofit2.Call getCourseData(final int courseId, final int type) {

        final retrofit2.Call<CourseData> call = api.getCourseData(courseId);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                RetrofitResult<CourseData> result = RetrofitResult.interpretCall(call);
                if (call.isCanceled()) {
                    return;
                }
                postOnUi(new CourseDataEvent(result, type));
            }
        });

        return call;
    }

    public static Call getHolePerimeters(final String iGolfCourseId, final int type) {
        JSONObject params = new JSONObject();
        try {
            params.put("id_course", iGolfCourseId);
        } catch (JSONException e) {
        }

        final Call call = getiGolfCall("CourseGPSVectorDetails", params);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                RetrofitResult<CourseVectorDetails> result = RetrofitResult.interpretOkHttpCall(
                        call, CourseVectorDetails.class);

                // Runs on the worker so the body is fully prepared before it reaches subscribers,
                // and the requested id is copied onto it for them.
                if (result.isSuccess()) {
                    result.getBody().getHolePerimeters(); // pre-parse perimeters
                    result.getBody().setiGolfCourseId(iGolfCourseId);
                }

                // Here cancellation is checked only after parsing, so a cancelled call's body may
                // still be processed above but is not posted.
                if (call.isCanceled()) {
                    return;
                }
                postOnUi(new CourseVectorDetailsEvent(result, type));
            }
        });

        return call;
    }
}
