/*
 * Wraps a RetrofitResult whose payload is a list of TournamentPhoto objects, stored as the
 * constructor received it.
 */
package com.ellevo.events;

import com.ellevo.api.vo.mysql.TournamentPhoto;
import com.ellevo.util.retrofit.RetrofitResult;

import java.util.List;

public class TournamentPhotosEvent {
    public RetrofitResult<List<TournamentPhoto>> result;

    public TournamentPhotosEvent(RetrofitResult<List<TournamentPhoto>> result) {
        this.result = result;
    }
}
