/*
 * Pairs an int position with a RetrofitResult of untyped Object, so a receiver can match the
 * result to a position.
 */
package com.ellevo.events;

import com.ellevo.util.retrofit.RetrofitResult;

public class LikeTournamentPhotoEvent {
    public int position;
    public RetrofitResult<Object> result;

    public LikeTournamentPhotoEvent(int position, RetrofitResult<Object> result) {
        this.position = position;
        this.result = result;
    }
}
