/*
 * Event carrying the outcome of an own-user detail update: the UserDetail, a detail string and the
 * Retrofit result holding the returned User.
 */
package com.ellevo.events;

import com.ellevo.api.vo.UserDetail;
import com.ellevo.api.vo.mysql.User;
import com.ellevo.util.retrofit.RetrofitResult;

public class UpdateOwnUserDetailEvent {
    public UserDetail userDetail;
    public String detail;
    public RetrofitResult<User> result;

    public UpdateOwnUserDetailEvent(UserDetail userDetail, String detail, RetrofitResult<User> result){
        this.userDetail = userDetail;
        this.detail = detail;
        this.result = result;
    }

}
