package com.ellevo.util;

/**
 * Reported (not thrown) for a course that has no stat tracking data; the message names the course.
 */
public class CourseInvalidException extends Exception {
  public CourseInvalidException(String message) {
    super(message);
  }
}
