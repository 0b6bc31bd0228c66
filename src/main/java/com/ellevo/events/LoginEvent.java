/*
 * Pairs a raw, untyped RetrofitResult with a User; neither is checked, so either may be null.
 */
package com.ellevo.events;

import com.ellevo.api.vo.mysql.User;
import com.ellevo.util.retrofit.RetrofitResult;

public class LoginEvent {
    public RetrofitResult result;
    public User user;

    public LoginEvent(RetrofitResult result, User user) {
        this.result = result;
        this.user = user;
    }
}
