/*
 * Bundles an untyped RetrofitResult with a User and a password string, all three stored as the
 * constructor receives them.
 */
package com.ellevo.events;

import com.ellevo.api.vo.mysql.User;
import com.ellevo.util.retrofit.RetrofitResult;

public class SignupEvent {
    public RetrofitResult result;
    public User user;
    public String password;

    public SignupEvent(RetrofitResult result, User user, String password) {
        this.result = result;
        this.user = user;
        this.password = password;
    }
}
