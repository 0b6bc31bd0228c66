/*
 * Wraps a RetrofitResult holding a single TournamentPhotoComment, unlike the list-typed comment
 * results elsewhere in this package.
 */
package com.ellevo.events;

import com.ellevo.api.vo.mysql.TournamentPhotoComment;
import com.ellevo.util.retrofit.RetrofitResult;

public class PostTournamentPhotoCommentEvent {

    public RetrofitResult<TournamentPhotoComment> result;

    public PostTournamentPhotoCommentEvent(RetrofitResult<TournamentPhotoComment> result) {
        this.result = result;
    }
}
