/*
 * Bundles an untyped RetrofitResult with a Tournament, a Round and an int type code; each is
 * stored unchanged, so any object may be null.
 */
package com.ellevo.events;

import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.util.retrofit.RetrofitResult;

public class NearestTournamentEvent {

    public RetrofitResult result;
    public Tournament tournament;
    public Round round;
    /**
     * The value is passed through as-is; the class gives it no meaning.
     */
    public int type;

    public NearestTournamentEvent(RetrofitResult result, Tournament tournament, Round round, int type) {
        this.result = result;
        this.tournament = tournament;
        this.round = round;
        this.type = type;
    }
}
