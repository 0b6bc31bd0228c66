/*
 * Carries one RetrofitResult of Round, assigned as passed, so a null argument leaves the field
 * null.
 */
package com.ellevo.events;

import com.ellevo.api.vo.mysql.Round;
import com.ellevo.util.retrofit.RetrofitResult;

public class CreateUpdateRoundEvent {
    public RetrofitResult<Round> result;

    public CreateUpdateRoundEvent(RetrofitResult<Round> result) {
        this.result = result;
    }
}
