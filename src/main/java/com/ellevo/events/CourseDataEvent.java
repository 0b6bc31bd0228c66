/*
 * Pairs a RetrofitResult of CourseData with an int type tag, both stored exactly as passed.
 */
package com.ellevo.events;

import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.util.retrofit.RetrofitResult;

public class CourseDataEvent {

    public RetrofitResult<CourseData> result;
    public int type;

    public CourseDataEvent(RetrofitResult<CourseData> result, int type) {
        this.result = result;
        this.type = type;
    }
}
