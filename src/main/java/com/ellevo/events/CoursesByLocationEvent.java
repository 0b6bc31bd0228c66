/*
 * Wraps a single RetrofitResult holding a CourseObjectList; the constructor stores the reference
 * without checking it.
 */
package com.ellevo.events;

import com.ellevo.api.vo.CourseObjectList;
import com.ellevo.util.retrofit.RetrofitResult;

public class CoursesByLocationEvent {

    public RetrofitResult<CourseObjectList> result;

    public CoursesByLocationEvent(RetrofitResult<CourseObjectList> result) {
        this.result = result;
    }
}
