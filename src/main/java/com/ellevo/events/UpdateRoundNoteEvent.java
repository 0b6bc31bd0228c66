/*
 * Event carrying the Retrofit result, holding a Round, of a round note update.
 */
package com.ellevo.events;

import com.ellevo.api.vo.mysql.Round;
import com.ellevo.util.retrofit.RetrofitResult;

public class UpdateRoundNoteEvent {
    public RetrofitResult<Round> result;

    public UpdateRoundNoteEvent(RetrofitResult<Round> result){
        this.result = result;
    }
}
