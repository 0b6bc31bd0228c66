/*
 * Runs the tournament network requests on the shared executor and reports each outcome by posting
 * an event for the UI. Each fetch method follows the same path: build a Retrofit call on api, turn
 * it into a RetrofitResult with interpretCall, optionally reshape the body, then post an event
 * that carries the result. getNearestTournament chains two requests, and getLeaderboard pads round
 * results before posting. setRank is a plain synchronous helper that runs on the caller's thread
 * and labels ties in a list it is given.
 */
package com.ellevo.interactors;

import com.ellevo.api.vo.mysql.LeaderboardUser;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.api.vo.mysql.TournamentPhoto;
import com.ellevo.api.vo.mysql.TournamentPhotoComment;
import com.ellevo.api.vo.mysql.TournamentStats;
import com.ellevo.api.vo.mysql.User;
import com.ellevo.events.LikeTournamentPhotoEvent;
import com.ellevo.events.NearestTournamentEvent;
import com.ellevo.events.PostTournamentPhotoCommentEvent;
import com.ellevo.events.PostTournamentPhotoEvent;
import com.ellevo.events.TournamentLeaderboardEvent;
import com.ellevo.events.TournamentPhotoCommentsEvent;
import com.ellevo.events.TournamentPhotoLikesEvent;
import com.ellevo.events.TournamentPhotosEvent;
import com.ellevo.events.TournamentStatsEvent;
import com.ellevo.util.UserHelper;
import com.ellevo.util.retrofit.RetrofitResult;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class TournamentInteractor extends BaseInteractor {

    /**
     * Finds the tournament nearest to the given point and, when that works, loads its details and
     * picks out the current user's round. The type argument is not read here; it only travels into
     * each NearestTournamentEvent.
     */
    public static void getNearestTournament(double latitude, double longitude, int type) {
        executor.execute(() -> {
            Call<List<Tournament>> tournamentCall = api.getTournaments(latitude, longitude);
            RetrofitResult<List<Tournament>> tournamentResult = RetrofitResult.interpretCall(tournamentCall);

            if (tournamentResult.isSuccess() && tournamentResult.getBody().isEmpty()) {
                // An empty list says what the server's 404 says: no tournament near.
                tournamentResult.setType(RetrofitResult.Type.HTTP_ERROR);
                tournamentResult.setCode(404);
            }
            if (tournamentResult.isSuccess()) {
                // Only the first entry of the list is used; the emptiness check above guarantees
                // there is one.
                Tournament tournament = tournamentResult.getBody().get(0);
                // canJoin is taken from the list entry and later copied onto the details object,
                // so the event reports the list's value rather than whatever the details response
                // holds.
                boolean canJoin = tournament.isCanJoin();
                Call<Tournament> tournamentDetailsCall = api.getTournament(tournament.getId(), tournament.isMultiDay() ? 1 : null);
                RetrofitResult<Tournament> tournamentDetailsResult = RetrofitResult.interpretCall(tournamentDetailsCall);

                if (tournamentDetailsResult.isSuccess()) {
                    // round stays null when none of the rounds belongs to the signed-in user; the
                    // loop stops at the first match.
                    Round round = null;
                    for (Round iterRound : tournamentDetailsResult.getBody().getRounds()) {
                        if (iterRound.getUserId() == UserHelper.getUser().getId()) {
                            round = iterRound;
                            break;
                        }
                    }

                    Tournament tournament1 = tournamentDetailsResult.body;
                    // Rounds are cleared from the posted tournament; only the matched round is
                    // passed on, as a separate event field.
                    tournament1.setRounds(null);
                    tournament1.setCanJoin(canJoin);

                    postSafeOnUi(new NearestTournamentEvent(tournamentDetailsResult, tournament1, round, type));
                } else {
                    // A failed details call posts its own result, not the list result, with no
                    // tournament or round.
                    postOnUi(new NearestTournamentEvent(tournamentDetailsResult, null, null, type));
                }
            } else {
                postOnUi(new NearestTournamentEvent(tournamentResult, null, null, type));
            }
        });
    }


    /**
     * Loads a tournament's leaderboard and, on success, pads every user's round results to equal
     * length before the event is posted; a failed result is posted unchanged.
     */
    public static void getLeaderboard(int tournamentId) {
        executor.execute(() -> {
            Call<List<LeaderboardUser>> call = api.getTournamentLeaderboard(tournamentId);
            RetrofitResult<List<LeaderboardUser>> result = RetrofitResult.interpretCall(call);

            if (result.isSuccess()) {
                evenOutRoundResults(result.body);
            }

            postOnUi(new TournamentLeaderboardEvent(result));
        });
    }

    /**
     * Pads shorter round result lists with 0 so that every user
     * has the same number of round results
     */
    private static void evenOutRoundResults(List<LeaderboardUser> users) {
        // Null and empty lists are left alone. Example: users with 3, 1 and 2 round results give
        // maxResults 3, so the second user gets two zeros and the third one zero, each appended to
        // the list returned by getRoundResults.
        if (users != null && users.size() > 0) {

            int maxResults = 0;

            for (LeaderboardUser user : users) {
                List<Integer> roundResults = user.getResults().getRoundResults();
                if (roundResults.size() > maxResults) {
                    maxResults = roundResults.size();
                }
            }

            // Second pass: the lists are extended in place, so the LeaderboardUser objects in the
            // posted result carry the padding.
            for (LeaderboardUser user : users) {
                List<Integer> roundResults = user.getResults().getRoundResults();
                if (roundResults.size() < maxResults) {
                    int padSize = maxResults - roundResults.size();
                    for (int i = 0; i < padSize; i++) {
                        roundResults.add(0);
                    }
                }
            }
        }
    }

    /**
     * Assigns display ranks from plus-minus, comparing each user only with the one before, so
     * equal scores count as tied only when they are adjacent. Example for plus-minus -3, -1, -1,
     * 2: the ranks become 1, T2, T2, 4, because the tie reuses rank 2 and relabels the previous
     * user, and the next distinct score takes its position i + 1 = 4.
     */
    public static void setRank(List<LeaderboardUser> users) {
        int lastRank = 0;
        int lastPlusMinus = 10000;
        LeaderboardUser lastLeaderboardUser = null;

        for (int i = 0; i < users.size(); i++) {
            LeaderboardUser leaderboardUser = users.get(i);

            if (lastPlusMinus != leaderboardUser.getResults().getPlusMinus()) {
                lastRank = i + 1;
                leaderboardUser.setRank(String.valueOf(lastRank));
            } else {
                leaderboardUser.setRank(String.format("T%s", lastRank));
                // On a tie the previous user is rewritten to the T form as well; with three equal
                // values 1, 1, 1, all three end up as T1.
                if (lastLeaderboardUser != null) {
                    lastLeaderboardUser.setRank(String.format("T%s", lastRank));
                }
            }

            lastPlusMinus = leaderboardUser.getResults().getPlusMinus();
            lastLeaderboardUser = leaderboardUser;
        }
    }

    /**
     * This request and the photo, like and comment requests below each make one call and post its
     * result unchanged in the matching event.
     */
    public static void getStats(int tournamentId) {
        executor.execute(() -> {
            Call<TournamentStats> call = api.getTournamentStats(tournamentId);
            RetrofitResult<TournamentStats> result = RetrofitResult.interpretCall(call);

            postOnUi(new TournamentStatsEvent(result));
        });
    }

    public static void getTournamentPhotos(int tournamentId) {
        executor.execute(() -> {
            Call<List<TournamentPhoto>> call = api.getTournamentPhotos(tournamentId);
            RetrofitResult<List<TournamentPhoto>> result = RetrofitResult.interpretCall(call);

            postOnUi(new TournamentPhotosEvent(result));
        });
    }

    public static void getTournamentPhotoLikes(int photoId) {
        executor.execute(() -> {
            Call<List<User>> call = api.getTournamentPhotoLikes(photoId);
            RetrofitResult<List<User>> result = RetrofitResult.interpretCall(call);

            postOnUi(new TournamentPhotoLikesEvent(result));
        });
    }

    public static void postTournamentPhoto(int tournamentId, byte[] photo) {
        executor.execute(() -> {
            // The photo bytes are sent as a multipart part named photo, with a fixed file name and
            // the image/jpeg type.
            Call<TournamentPhoto> call = api.postTournamentPhoto(tournamentId, MultipartBody.Part.createFormData("photo", "tournament_photo.jpg", RequestBody.create(MediaType.parse("image/jpeg"), photo)));
            RetrofitResult<TournamentPhoto> result = RetrofitResult.interpretCall(call);

            postOnUi(new PostTournamentPhotoEvent(result));
        });
    }

    /**
     * position is not sent to the server; it is handed back in LikeTournamentPhotoEvent together
     * with the result.
     */
    public static void likeTournamentPhoto(int photoId, int position) {
        executor.execute(() -> {
            Call<Object> call = api.likeTournamentPhoto(photoId);
            RetrofitResult<Object> result = RetrofitResult.interpretCall(call);

            postOnUi(new LikeTournamentPhotoEvent(position, result));
        });
    }

    public static void getTournamentPhotoComments(int photoId) {
        executor.execute(() -> {
            Call<List<TournamentPhotoComment>> call = api.getTournamentPhotoComments(photoId);
            RetrofitResult<List<TournamentPhotoComment>> result = RetrofitResult.interpretCall(call);

            postOnUi(new TournamentPhotoCommentsEvent(result));
        });
    }

    public static void postTournamentPhotoComment(int photoId, String comment) {
        executor.execute(() -> {
            Call<TournamentPhotoComment> call = api.postTournamentPhotoComment(photoId, comment);
            RetrofitResult<TournamentPhotoComment> result = RetrofitResult.interpretCall(call);

            postOnUi(new PostTournamentPhotoCommentEvent(result));
        });
    }
}
