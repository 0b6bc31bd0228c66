/*
 * Ties a RetrofitResult of RoundResult to a hole number and a hole id, all three stored unchanged.
 */
package com.ellevo.events;

import com.ellevo.api.vo.mysql.RoundResult;
import com.ellevo.util.retrofit.RetrofitResult;

public class ResultEvent {

    /**
     * Kept separate from holeId; nothing in this class relates or checks the two.
     */
    public int holeNumber;
    public int holeId;
    public RetrofitResult<RoundResult> result;

    public ResultEvent(int holeNumber, int holeId, RetrofitResult<RoundResult> result) {
        this.holeNumber = holeNumber;
        this.holeId = holeId;
        this.result = result;
    }
}
