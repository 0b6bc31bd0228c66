/*
 * Wraps one RetrofitResult of PedometerDataNetwork; the constructor stores the reference without
 * validation.
 */
package com.ellevo.events;

import com.ellevo.api.vo.mysql.PedometerDataNetwork;
import com.ellevo.util.retrofit.RetrofitResult;

public class PedometerDataNetworkEvent {

    public RetrofitResult<PedometerDataNetwork> result;

    public PedometerDataNetworkEvent(RetrofitResult<PedometerDataNetwork> result) {
        this.result = result;
    }
}
