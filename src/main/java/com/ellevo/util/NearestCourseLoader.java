/*
 * Finds the course nearest a location and loads its course data and hole perimeters through
 * event-bus round trips. run asks CourseInteractor for courses near a point, and the
 * CoursesByLocationEvent handler takes the first course in the returned list. If that course is
 * already fully loaded, it reports success at once; otherwise it requests the course data, plus
 * the hole perimeters when the cached vector details belong to another course. The two response
 * handlers store their results and call tryComplete, which posts success once course, data and
 * vector details are all present. The running flag, guarded by the instance lock, stops a second
 * run from starting while one is in flight, and it is cleared before each NearestCourseEvent is
 * posted.
 */
package com.ellevo.util;

import android.util.Log;

import com.squareup.otto.Subscribe;
import com.ellevo.api.vo.CourseObject;
import com.ellevo.api.vo.CourseVectorDetails;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.events.CourseDataEvent;
import com.ellevo.events.CourseVectorDetailsEvent;
import com.ellevo.events.CoursesByLocationEvent;
import com.ellevo.events.NearestCourseEvent;
import com.ellevo.interactors.CourseInteractor;
import com.ellevo.util.retrofit.RetrofitResult;

import hugo.weaving.DebugLog;

import java.util.List;

import retrofit2.Call;

public class NearestCourseLoader {

  private static final String TAG = "NearestCourseLoader";

  /**
   * Tag sent with the course data and perimeter requests; the response handlers compare event.type
   * against it so responses requested by other callers are ignored.
   */
  private static final int TYPE_NEAREST_COURSE_LOADER = 982563;

  /**
   * Full list from the last location response that led to loading a new course; the course being
   * loaded is its first element.
   */
  private List<CourseObject> allCourses;

  private CourseObject course;
  private Call courseDataCall;
  private CourseData courseData;

  /**
   * An okhttp3 call, unlike courseDataCall which is a retrofit2 Call; both are held only so abort
   * can cancel them, and each is set to null when its response arrives.
   */
  private okhttp3.Call courseVectorDetailsCall;
  private CourseVectorDetails courseVectorDetails;

  private boolean running;

  public NearestCourseLoader() {
    BusProvider.register(this);
  }

  /**
   * Same three-part test that tryComplete uses to decide the run has finished.
   */
  public boolean isCourseReady() {
    return course != null
        && courseData != null
        && courseVectorDetails != null;
  }

  public boolean isRunning() {
    synchronized (this) {
      return running;
    }
  }

  @DebugLog
  private void setRunning(boolean running) {
    synchronized (this) {
      this.running = running;
    }
  }

  /**
   * Returns without doing anything when the current course id equals "3107" or a run is already in
   * flight; running is tested and set under one lock so two concurrent callers cannot both start.
   */
  @DebugLog
  public void run(double latitude, double longitude) {
    if (course != null && course.getCourseID().equals("3107")) {
      return;
    }
    synchronized (this) {
      if (running) {
        return;
      }
      running = true;
    }
    getCourseList(latitude, longitude);
  }

  public List<CourseObject> getAllCourses() {
    return allCourses;
  }

  public CourseObject getCourse() {
    return course;
  }
  public CourseData getCourseData() {
    return courseData;
  }
  public CourseVectorDetails getCourseVectorDetails() {
    return courseVectorDetails;
  }

  @DebugLog
  private void getCourseList(double latitude, double longitude) {
    CourseInteractor.getCourses(latitude, longitude);
  }

  @Subscribe
  public void onEvent(CoursesByLocationEvent event) {
    if (event.result.isSuccess()) {
      List<CourseObject> courseList;

      courseList = event.result.body.courseList;

      // An empty list ends the run with noCourses and also keeps get(0) below from failing.
      if (courseList.size() == 0) {
        setRunning(false);
        BusProvider.post(NearestCourseEvent.noCourses());
        return;
      }

      // When the nearest course is already fully loaded, nothing is requested again and success is
      // posted straight away.
      if (isCourseReady() && courseList.get(0).getCourseID().equals(course.getCourseID())) {
        setRunning(false);
        BusProvider.post(NearestCourseEvent.success());
      }
      else {
        Log.d(TAG, "Loading course");
        allCourses = courseList;
        course = courseList.get(0);
        // Clearing the old data makes tryComplete wait for the new course's response instead of
        // completing with stale data.
        courseData = null;
        courseDataCall = CourseInteractor.getCourseData(course.getCourseID(), course.getCourseName(), TYPE_NEAREST_COURSE_LOADER);
        // Vector details are kept when their iGolf id matches the new course; then only course
        // data is fetched, and its arrival alone completes the run.
        if (courseVectorDetails == null || !courseVectorDetails.getiGolfCourseId().equals(course.getCourseID())) {
          courseVectorDetails = null;
          courseVectorDetailsCall = CourseInteractor.getHolePerimeters(course.getCourseID(), TYPE_NEAREST_COURSE_LOADER);
        }
      }

    } else {
      handleErrorResult(event.result);
    }
  }

  @Subscribe
  public void onEvent(CourseDataEvent event) {
    // Responses tagged with another type leave this loader's state untouched.
    if (TYPE_NEAREST_COURSE_LOADER == event.type) {
      courseDataCall = null;
      if (event.result.isSuccess()) {
        courseData = event.result.body;
        tryComplete();
      } else {
        handleErrorResult(event.result);
      }
    }
  }

  @Subscribe
  public void onEvent(CourseVectorDetailsEvent event) {
    if (TYPE_NEAREST_COURSE_LOADER == event.type) {
      courseVectorDetailsCall = null;
      if (event.result.isSuccess()) {
        courseVectorDetails = event.result.body;
        tryComplete();
      } else {
        handleErrorResult(event.result);
      }
    }
  }

  private void tryComplete() {
    if (course != null && courseData != null && courseVectorDetails != null) {
      setRunning(false);
      BusProvider.post(NearestCourseEvent.success());
    }
  }

  /**
   * Clears running first so a later run can start, then maps the result: a network error posts
   * networkError, HTTP 400 and a result that reports success both post invalidCourse, and anything
   * else posts genericError.
   */
  private void handleErrorResult(RetrofitResult result) {
    setRunning(false);
    if (result.isNetworkError()) {
      BusProvider.post(NearestCourseEvent.networkError());
    } else if (result.getCode() == 400) {
      BusProvider.post(NearestCourseEvent.invalidCourse());
    } else {
      if (result.isSuccess()) {
        BusProvider.post(NearestCourseEvent.invalidCourse());
      } else {
        BusProvider.post(NearestCourseEvent.genericError());
      }
    }
  }

  /**
   * Cancels whichever requests are still outstanding; running and the loaded fields are left as
   * they are.
   */
  public void abort() {
    if (courseDataCall != null) {
      courseDataCall.cancel();
    }
    if (courseVectorDetailsCall != null) {
      courseVectorDetailsCall.cancel();
    }
  }
}
