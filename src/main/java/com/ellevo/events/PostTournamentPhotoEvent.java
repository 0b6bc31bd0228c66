/*
 * Wraps a RetrofitResult holding one TournamentPhoto, assigned by reference from the constructor
 * argument.
 */
package com.ellevo.events;

import com.ellevo.api.vo.mysql.TournamentPhoto;
import com.ellevo.util.retrofit.RetrofitResult;

public class PostTournamentPhotoEvent {
    public RetrofitResult<TournamentPhoto> result;

    public PostTournamentPhotoEvent(RetrofitResult<TournamentPhoto> result) {
        this.result = result;
    }
}
