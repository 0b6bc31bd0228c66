/*
 * Wraps a RetrofitResult whose payload is a list of LeaderboardUser entries, stored as the
 * constructor received it.
 */
package com.ellevo.events;

import com.ellevo.api.vo.mysql.LeaderboardUser;
import com.ellevo.util.retrofit.RetrofitResult;

import java.util.List;

public class TournamentLeaderboardEvent {
    public RetrofitResult<List<LeaderboardUser>> result;

    public TournamentLeaderboardEvent(RetrofitResult<List<LeaderboardUser>> result) {
        this.result = result;
    }
}
