/*
 * Wraps one RetrofitResult of Tournament, stored by reference from the constructor argument.
 */
package com.ellevo.events;

import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.util.retrofit.RetrofitResult;

public class TournamentEvent {

    public RetrofitResult<Tournament> result;

    public TournamentEvent(RetrofitResult<Tournament> result) {
        this.result = result;
    }
}
