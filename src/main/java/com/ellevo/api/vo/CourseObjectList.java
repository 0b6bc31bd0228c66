/*
 * Holds a course list that starts empty and is replaced only by a non-empty list, so setting an
 * empty list keeps the current one.
 */
package com.ellevo.api.vo;

import java.util.ArrayList;
import java.util.List;

public class CourseObjectList {
    public List<CourseObject> courseList = new ArrayList<>();

    public List<CourseObject> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseObject> courseList) {
        if(courseList.size() > 0) {
            this.courseList = courseList;
        }
    }
}
