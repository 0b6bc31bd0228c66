/*
 * Queues create and update requests for an activity on the shared BaseInteractor executor, so the
 * blocking Retrofit call runs off the calling thread. Each task formats the date with the local
 * ISO date format, turns the call into a RetrofitResult and posts a PedometerDataNetworkEvent
 * through postOnUi. Subscribers therefore receive both successes and failures on the Handler's
 * thread. BaseInteractor.init must have run first, since executor and api are set there.
 */
package com.ellevo.interactors;

import com.ellevo.api.vo.DateFormats;
import com.ellevo.api.vo.mysql.PedometerDataNetwork;
import com.ellevo.events.PedometerDataNetworkEvent;
import com.ellevo.util.retrofit.RetrofitResult;

import java.util.Date;

import retrofit2.Call;

public class ActivityInteractor extends BaseInteractor {

    /**
     * Returns at once; the outcome arrives only as an event, so a caller must be subscribed to the
     * bus to see it.
     */
    public static void createActivity(final Integer roundId, final String activityType,
                                      final Date date, final int activeTime,
                                      final int calories, final int distance,
                                      final int steps) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Call<PedometerDataNetwork> call = api.createActivity(roundId,
                        activityType, DateFormats.isoDateFormatLocal.format(date),
                        activeTime, calories, distance, steps);
                RetrofitResult<PedometerDataNetwork> result = RetrofitResult.interpretCall(call);
                postOnUi(new PedometerDataNetworkEvent(result));
            }
        });
    }

    public static void updateActivity(final Integer roundId, final int activityId,
                                      final String activityType,
                                      final Date date, final int activeTime,
                                      final int calories, final int distance,
                                      final int steps) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The Api method takes activityId before roundId, the reverse of this method's
                // parameter order.
                Call<PedometerDataNetwork> call = api.updateActivity(activityId, roundId,
                        activityType, DateFormats.isoDateFormatLocal.format(date),
                        activeTime, calories, distance, steps);
                RetrofitResult<PedometerDataNetwork> result = RetrofitResult.interpretCall(call);
                postOnUi(new PedometerDataNetworkEvent(result));
            }
        });
    }
}
