/*
 * Wraps a raw RetrofitResult with no type argument, so its payload type is unchecked.
 */
package com.ellevo.events;

import com.ellevo.util.retrofit.RetrofitResult;

public class UpdateHandicapAndDateOfBirthEvent {
    public RetrofitResult result;

    public UpdateHandicapAndDateOfBirthEvent(RetrofitResult result) {
        this.result = result;
    }
}
