/*
 * Wraps a RetrofitResult whose payload is a list of Round objects, stored as passed.
 */
package com.ellevo.events;

import com.ellevo.api.vo.mysql.Round;
import com.ellevo.util.retrofit.RetrofitResult;

import java.util.List;

public class OwnRoundsEvent {
    public RetrofitResult<List<Round>> result;

    public OwnRoundsEvent(RetrofitResult<List<Round>> result) {
        this.result = result;
    }
}
