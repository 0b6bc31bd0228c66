/*
 * Pairs a RetrofitResult of RoundAverages with an Integer filter, both stored as passed.
 */
package com.ellevo.events;

import com.ellevo.api.vo.mysql.RoundAverages;
import com.ellevo.util.retrofit.RetrofitResult;

public class OwnRoundAveragesEvent {
    /**
     * The filter is a boxed Integer, so null is a possible value distinct from any number.
     */
    public Integer filter;
    public RetrofitResult<RoundAverages> result;

    public OwnRoundAveragesEvent(Integer filter, RetrofitResult<RoundAverages> result) {
        this.filter = filter;
        this.result = result;
    }
}
