/*
 * Wraps a RetrofitResult whose payload is a list of TournamentPhotoComment objects, kept by
 * reference as passed to the constructor.
 */
package com.ellevo.events;

import com.ellevo.api.vo.mysql.TournamentPhotoComment;
import com.ellevo.util.retrofit.RetrofitResult;

import java.util.List;

public class TournamentPhotoCommentsEvent {

    public RetrofitResult<List<TournamentPhotoComment>> result;

    public TournamentPhotoCommentsEvent(RetrofitResult<List<TournamentPhotoComment>> result) {
        this.result = result;
    }
}
