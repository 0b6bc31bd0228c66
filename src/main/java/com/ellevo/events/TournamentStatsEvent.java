/*
 * Wraps one RetrofitResult of TournamentStats, assigned by reference from the constructor
 * argument.
 */
package com.ellevo.events;

import com.ellevo.api.vo.mysql.TournamentStats;
import com.ellevo.util.retrofit.RetrofitResult;

public class TournamentStatsEvent {

    public RetrofitResult<TournamentStats> result;

    public TournamentStatsEvent(RetrofitResult<TournamentStats> result) {
        this.result = result;
    }
}
