/*
 * Wraps a RetrofitResult parameterised with Void, so no payload object is expected.
 */
package com.ellevo.events;

import com.ellevo.util.retrofit.RetrofitResult;

public class PasswordResetEvent {
    public RetrofitResult<Void> result;

    public PasswordResetEvent(RetrofitResult<Void> result) {
        this.result = result;
    }
}
