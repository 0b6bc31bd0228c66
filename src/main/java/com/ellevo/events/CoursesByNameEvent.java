/*
 * One public RetrofitResult of CourseObjectList, stored as passed, so a null argument stays null.
 */
package com.ellevo.events;

import com.ellevo.api.vo.CourseObjectList;
import com.ellevo.util.retrofit.RetrofitResult;

public class CoursesByNameEvent {

    public RetrofitResult<CourseObjectList> result;

    public CoursesByNameEvent(RetrofitResult<CourseObjectList> result) {
        this.result = result;
    }
}
