package com.ellevo.util;

import com.ellevo.interactors.BaseInteractor;

/**
 * Where the course provider answers an API (e.g. CourseList, CourseGPSVectorDetails): under
 * course-provider/ on the app's server (BaseInteractor.getServerUrl).
 */
public class CourseHelper {

  private final String apiName;

  public CourseHelper(String apiName) {
    this.apiName = apiName;
  }

  public String getServerString() {
    return BaseInteractor.getServerUrl() + "course-provider/" + apiName;
  }
}
