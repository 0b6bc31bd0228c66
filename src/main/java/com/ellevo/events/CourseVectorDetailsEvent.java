/*
 * Bundles a RetrofitResult of CourseVectorDetails with an int type code; the constructor stores
 * both unchanged, without checks.
 */
package com.ellevo.events;

import com.ellevo.api.vo.CourseVectorDetails;
import com.ellevo.util.retrofit.RetrofitResult;

public class CourseVectorDetailsEvent {
    public RetrofitResult<CourseVectorDetails> result;
    public int type;

    public CourseVectorDetailsEvent(RetrofitResult<CourseVectorDetails> result, int type) {
        this.result = result;
        this.type = type;
    }
}
