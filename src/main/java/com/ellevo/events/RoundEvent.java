/*
 * Pairs a RetrofitResult of Round with an int type code, both stored as given.
 */
package com.ellevo.events;

import com.ellevo.api.vo.mysql.Round;
import com.ellevo.util.retrofit.RetrofitResult;

public class RoundEvent {

    public RetrofitResult<Round> result;
    public int type;

    public RoundEvent(RetrofitResult<Round> result, int type) {
        this.result = result;
        this.type = type;
    }
}
