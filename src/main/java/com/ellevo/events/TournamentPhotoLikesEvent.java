/*
 * Wraps a RetrofitResult whose payload is a list of User objects, stored as passed.
 */
package com.ellevo.events;

import com.ellevo.api.vo.mysql.User;
import com.ellevo.util.retrofit.RetrofitResult;

import java.util.List;

public class TournamentPhotoLikesEvent {
    public RetrofitResult<List<User>> result;

    public TournamentPhotoLikesEvent(RetrofitResult<List<User>> result) {
        this.result = result;
    }
}
