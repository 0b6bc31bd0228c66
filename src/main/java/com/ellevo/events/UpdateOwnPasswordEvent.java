/*
 * Wraps a RetrofitResult whose payload is a User, stored as passed to the constructor.
 */
package com.ellevo.events;

import com.ellevo.api.vo.mysql.User;
import com.ellevo.util.retrofit.RetrofitResult;

public class UpdateOwnPasswordEvent {

    public RetrofitResult<User> result;

    public UpdateOwnPasswordEvent(RetrofitResult<User> result) {
        this.result = result;
    }
}
