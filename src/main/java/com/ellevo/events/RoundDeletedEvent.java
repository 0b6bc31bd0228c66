/*
 * Pairs a RetrofitResult of Object with an int roundId and an int type code, stored unchanged.
 */
package com.ellevo.events;

import com.ellevo.util.retrofit.RetrofitResult;

public class RoundDeletedEvent {

    public RetrofitResult<Object> result;
    public int roundId;
    public int type;

    public RoundDeletedEvent(RetrofitResult<Object> result, int roundId, int type) {
        this.result = result;
        this.roundId = roundId;
        this.type = type;
    }
}
