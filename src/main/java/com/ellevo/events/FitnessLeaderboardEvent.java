/*
 * Wraps a RetrofitResult whose payload is a list of FitnessRank entries, kept as the constructor
 * received it.
 */
package com.ellevo.events;

import com.ellevo.api.vo.mysql.FitnessRank;
import com.ellevo.util.retrofit.RetrofitResult;

import java.util.List;

public class FitnessLeaderboardEvent {
    public RetrofitResult<List<FitnessRank>> result;

    public FitnessLeaderboardEvent(RetrofitResult<List<FitnessRank>> result) {
        this.result = result;
    }
}
