/*
 * Carries one ResponseType outcome code. Each static factory is a named shortcut for one of the
 * six values and returns the same thing as calling the constructor with that value.
 */
package com.ellevo.events;

public class NearestCourseEvent {

    public enum ResponseType {
        SUCCESS,
        NO_COURSES,
        NETWORK_ERROR,
        GENERIC_ERROR,
        TIMEOUT_ERROR,
        INVALID_COURSE
    }

    /**
     * The field is public and mutable, so any holder of an instance can replace the value its
     * factory set.
     */
    public ResponseType responseType;

    public NearestCourseEvent(ResponseType responseType) {
        this.responseType = responseType;
    }

    /**
     * Each factory builds a new instance, so no two callers share one object.
     */
    public static NearestCourseEvent success() {
        return new NearestCourseEvent(ResponseType.SUCCESS);
    }

    public static NearestCourseEvent noCourses() {
        return new NearestCourseEvent(ResponseType.NO_COURSES);
    }

    public static NearestCourseEvent networkError() {
        return new NearestCourseEvent(ResponseType.NETWORK_ERROR);
    }

    public static NearestCourseEvent genericError() {
        return new NearestCourseEvent(ResponseType.GENERIC_ERROR);
    }

    public static NearestCourseEvent timeoutError() {
        return new NearestCourseEvent(ResponseType.TIMEOUT_ERROR);
    }

    public static NearestCourseEvent invalidCourse() {
        return new NearestCourseEvent(ResponseType.INVALID_COURSE);
    }

}
