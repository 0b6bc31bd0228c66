/*
 * Wraps the app's round-related server calls and a local Realm store of recorded path points. Each
 * public method queues a Runnable on the inherited executor, runs a Retrofit call synchronously
 * through RetrofitResult.interpretCall, and posts an event carrying the result via postOnUi, so
 * callers get outcomes as events rather than return values. Points recorded by putPathLocation are
 * grouped under a Paths record keyed by pathLocationsId and read back into form fields when a
 * round is created or updated. The incompleteRounds store links createRound with purgeOldRounds,
 * which deletes stale unscored rounds whenever the own-rounds list is fetched.
 */
package com.ellevo.interactors;

import android.util.Log;

import com.ellevo.api.vo.ScoreHole;
import com.ellevo.api.vo.ScoreValues;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.PathPoint;
import com.ellevo.api.vo.mysql.Paths;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.RoundAverages;
import com.ellevo.api.vo.mysql.RoundResult;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.events.CreateUpdateRoundEvent;
import com.ellevo.events.OwnRoundAveragesEvent;
import com.ellevo.events.OwnRoundsEvent;
import com.ellevo.events.ResultEvent;
import com.ellevo.events.RoundCourseEvent;
import com.ellevo.events.RoundDeletedEvent;
import com.ellevo.events.RoundEvent;
import com.ellevo.events.RoundFinishedEvent;
import com.ellevo.events.UpdateRoundNoteEvent;
import com.ellevo.util.ParseHelper;
import com.ellevo.util.retrofit.RetrofitResult;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

public class RoundInteractor extends BaseInteractor {


    /**
     * Seven days in milliseconds, 7 × 86,400,000 = 604,800,000, subtracted from the current time
     * in clearOldPathLocations to get the cutoff id.
     */
    private static final long PATH_CLEAR_OLDER_THAN_MS = TimeUnit.MILLISECONDS.convert(7, TimeUnit.DAYS);


    /**
     * On success the list is filtered through purgeOldRounds before OwnRoundsEvent is posted, so
     * subscribers never see rounds with no total score or no holes played; on failure the result
     * is posted unchanged.
     */
    public static void getOwnRounds() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Call<List<Round>> call = api.getOwnRounds();
                RetrofitResult<List<Round>> result = RetrofitResult.interpretCall(call);
                if (result.isSuccess()) {
                    // Besides filtering, purgeOldRounds may queue deleteRound calls on the same
                    // executor, each later posting its own RoundDeletedEvent.
                    result.setBody(purgeOldRounds(result.getBody()));
                }
                postOnUi(new com.ellevo.events.OwnRoundsEvent(result));
            }
        });
    }


    /**
     * The Call is created on the caller's thread and returned so the caller can cancel it; if it
     * was cancelled by the time the response is interpreted, no event is posted. filter is echoed
     * in the event alongside the result.
     */
    public static retrofit2.Call getOwnRoundAverages(final Integer filter) {
        final retrofit2.Call<com.ellevo.api.vo.mysql.RoundAverages> call = api.getOwnRoundAverages(filter);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                RetrofitResult<RoundAverages> result = RetrofitResult.interpretCall(call);
                if(!call.isCanceled()) {
                    postOnUi(new com.ellevo.events.OwnRoundAveragesEvent(filter, result));
                }
            }
        });
        return call;
    }


    /**
     * Static lock that makes putResults runs execute one at a time, so no two runs iterate or
     * shrink their hole sets in parallel.
     */
    private static final Object resultsMonitor = new Object();


    /**
     * Picks one of two endpoints by whether scoreValues is present: with scores,
     * createFinishedRound sends finished as 1 or 0 plus per-hole score fields and the stored path
     * points; without, createRound sends only the basic fields and no path points. Rounds created
     * without scores are registered in incompleteRounds so purgeOldRounds can treat them as
     * inactive after 15 minutes.
     */
    public static void createRound(final int courseId, final String colorValue, final int roundDuration, final int holesPlayed,
                                   final int currentHoleNumber, final boolean finished, final String note, final ScoreValues scoreValues,
                                   final boolean includeExtras, final long pathLocationsId) {

        executor.execute(new Runnable() {
            @Override
            public void run() {

                Map<String, String> arrayFields = null;
                if (scoreValues != null) {
                    arrayFields = RoundInteractor.toFieldMap(scoreValues, includeExtras);
                    // Path fields are merged into the same map; their path_locations prefix cannot
                    // collide with the scores_array keys. The Realm read runs on the executor
                    // thread.
                    arrayFields.putAll(RoundInteractor.toFieldMap(pathLocationsId));
                }

                Call<Round> roundCall;
                if (arrayFields != null) {
                    roundCall = api.createFinishedRound(courseId, colorValue, roundDuration, holesPlayed, currentHoleNumber, finished ? 1 : 0, note, arrayFields);
                } else {
                    roundCall = api.createRound(courseId, colorValue, roundDuration, holesPlayed, currentHoleNumber, note);
                }
                RetrofitResult<Round> result = RetrofitResult.interpretCall(roundCall);
                postOnUi(new com.ellevo.events.CreateUpdateRoundEvent(result));
                // Registration happens after the event is posted, and only when the server
                // returned the new round.
                if (result.isSuccess() && scoreValues == null) {
                    incompleteRounds.putRoundId(result.getBody().id);
                }
            }
        });

    }


    /**
     * Tournament rounds are never registered in incompleteRounds, and purgeOldRounds never deletes
     * a round with a non-zero tournament id.
     */
    public static void createTournamentRound(final int courseId, final String colorValue, final int roundDuration,
                                             final int holesPlayed, final int currentHoleNumber, final int tournamentId, final String note) {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                Call<Round> roundCall = api.createTournamentRound(courseId, colorValue, roundDuration, holesPlayed, currentHoleNumber, tournamentId, note);
                RetrofitResult<Round> result = RetrofitResult.interpretCall(roundCall);
                postOnUi(new com.ellevo.events.CreateUpdateRoundEvent(result));
            }
        });

    }


    /**
     * The nullable Integer parameters go to the API as given. Path points for pathLocationsId are
     * always read and sent, as an empty map when no Paths record exists.
     */
    public static void updateRound(final int roundId, final Integer roundDuration, final Integer holesPlayed,
                                   final Integer currentHoleNumber, final Integer finished, final String note, final long pathLocationsId) {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> arrayFields = RoundInteractor.toFieldMap(pathLocationsId);
                Call<Round> call = api.updateRound(roundId, roundDuration, holesPlayed, currentHoleNumber, finished, note, arrayFields);
                RetrofitResult<Round> result = RetrofitResult.interpretCall(call);
                postOnUi(new com.ellevo.events.CreateUpdateRoundEvent(result));
            }
        });

    }


    public static void updateRoundNote(final int roundId, final String note) {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                Call<Round> call = api.updateRoundNote(roundId, note);
                RetrofitResult<Round> result = RetrofitResult.interpretCall(call);
                postOnUi(new com.ellevo.events.UpdateRoundNoteEvent(result));
            }
        });

    }


    /**
     * Uses type 0; type is only echoed back in RoundDeletedEvent together with roundId.
     */
    public static void deleteRound(final int roundId) {
        deleteRound(roundId, 0);
    }

    public static void deleteRound(final int roundId, final int type) {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                Call<Object> call = api.deleteRound(roundId);
                RetrofitResult<Object> result = RetrofitResult.interpretCall(call);
                postOnUi(new com.ellevo.events.RoundDeletedEvent(result, roundId, type));
            }
        });

    }


    /**
     * Runs the requests in sequence: course first, the round only if the course succeeded, and the
     * tournament only if the round has a tournament id above 0. The first failure is posted with
     * null payloads and ends the run. A failed tournament fetch does not fail the event:
     * tournament is then null while round and course are still delivered.
     */
    public static void getRoundAndCourse(final int roundId, final int courseId, final int type) {

        executor.execute(new Runnable() {
            @Override
            public void run() {

                Call<CourseData> courseCall = api.getCourseData(courseId);
                RetrofitResult<CourseData> courseResult = RetrofitResult.interpretCall(courseCall);

                if (!courseResult.isSuccess()) {
                    postOnUi(new com.ellevo.events.RoundCourseEvent(courseResult, null, null, null, type));
                } else {
                    Call<Round> roundCall = api.getRound(roundId);
                    RetrofitResult<Round> roundResult = RetrofitResult.interpretCall(roundCall);

                    if (!roundResult.isSuccess()) {
                        postOnUi(new com.ellevo.events.RoundCourseEvent(roundResult, null, null, null, type));
                    } else {
                        if (roundResult.getBody().getTournamentId() > 0) {
                            Call<Tournament> tournamentCall = api.getTournament(roundResult.getBody().getTournamentId(), 1);
                            RetrofitResult<Tournament> tournamentResult = RetrofitResult.interpretCall(tournamentCall);
                            Tournament tournament = tournamentResult.getBody();
                            if (tournament != null) {
                                // The tournament's rounds are cleared so the event carries only
                                // the tournament itself next to the fetched round.
                                tournament.setRounds(null);
                            }
                            postOnUi(new com.ellevo.events.RoundCourseEvent(roundResult, roundResult.getBody(), courseResult.getBody(), tournament, type));
                        } else {
                            postOnUi(new com.ellevo.events.RoundCourseEvent(roundResult, roundResult.getBody(), courseResult.getBody(), null, type));
                        }
                    }
                }
            }
        });

    }


    /**
     * Like getOwnRoundAverages it returns the Call for cancellation, but here the event is posted
     * whether or not the call was cancelled.
     */
    public static Call getRound(final int roundId, final int type) {

        final retrofit2.Call<Round> call = api.getRound(roundId);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                RetrofitResult<Round> result = RetrofitResult.interpretCall(call);
                postOnUi(new com.ellevo.events.RoundEvent(result, type));
            }
        });
        return call;
    }


    /**
     * The event carries the hole number and hole id so subscribers can match it to a hole. An HTTP
     * 400 response additionally posts a RoundFinishedEvent through postSafeOnUi.
     */
    public static void putResult(final int roundId, final ScoreHole scoreHole, final boolean includeExtra) {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                RetrofitResult<RoundResult> result = interpretCallPutResult(roundId, scoreHole, includeExtra);
                postOnUi(new com.ellevo.events.ResultEvent(scoreHole.hole, scoreHole.holeId, result));
                if (result.getCode() == 400) {
                    postSafeOnUi(new com.ellevo.events.RoundFinishedEvent());
                }
            }
        });

    }


    /**
     * Resends each hole in holeNumbers one at a time and removes the successful ones from the
     * caller's set, which is left holding the holes still pending; no event is posted. A network
     * error stops the loop, while other failures skip the hole and keep it in the set. Example:
     * for {3, 4, 5}, if 3 is sent first and succeeds and 4 then hits a network error, the set
     * becomes {4, 5}.
     */
    public static void putResults(final int roundId, final ScoreValues scoreValues, final Set<Integer> holeNumbers, final boolean includeExtra) {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (resultsMonitor) {
                    if (holeNumbers.size() > 0) {
                        Set<Integer> removed = new HashSet<>();
                        for (int holeNumber : holeNumbers) {
                            ScoreHole scoreHole = scoreValues.getHole(holeNumber);
                            RetrofitResult<RoundResult> result = interpretCallPutResult(roundId, scoreHole, includeExtra);
                            if (result.isSuccess()) {
                                removed.add(holeNumber);
                                Log.d("ReconnectSync", "Updated hole number " + holeNumber);
                            } else if (result.isNetworkError()) {
                                Log.d("ReconnectSync", "Network error");
                                break;
                            }
                        }

                        // Removal waits until after the loop because removing from a set during
                        // its for-each iteration would throw ConcurrentModificationException.
                        holeNumbers.removeAll(removed);
                    } else {
                        Log.d("ReconnectSync", "No holes to sync");
                    }
                }
            }
        });

    }


    /**
     * Appends one point to the Paths group for pathLocationsId, creating the group on the first
     * point. Each call opens and closes its own Realm instance on the executor thread.
     */
    public static void putPathLocation(final long pathLocationsId, final double lat, final double lon) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.getDefaultInstance();
                final PathPoint pathPoint = new PathPoint(pathLocationsId, lat, lon);
                final Paths paths = realm.where(Paths.class).equalTo("id", pathLocationsId).findFirst();
                // The lookup happens outside a transaction; an existing record is a managed object
                // of this Realm instance, so adding to its list inside executeTransaction persists
                // the point.
                if (paths == null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            Paths paths = new Paths();
                            paths.setId(pathLocationsId);
                            paths.getLocations().add(pathPoint);
                            realm.insertOrUpdate(paths);
                        }
                    });
                } else {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            paths.getLocations().add(pathPoint);
                        }
                    });
                }
                // Closed only after both transaction branches, since the managed paths object is
                // unusable once the instance is closed.
                realm.close();
            }
        });
    }


    /**
     * Deletes Paths records and PathPoint rows whose id or pathsId is below now minus seven days,
     * which treats those ids as millisecond timestamps. Example: with a current time of
     * 1,000,000,000,000 ms the cutoff is 999,395,200,000.
     */
    public static void clearOldPathLocations() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        long lessThanId = System.currentTimeMillis() - PATH_CLEAR_OLDER_THAN_MS;
                        realm.where(Paths.class).lessThan("id", lessThanId).findAll().deleteAllFromRealm();
                        // Realm does not cascade deletes into a list, so the points are removed
                        // separately by their own pathsId.
                        realm.where(PathPoint.class).lessThan("pathsId", lessThanId).findAll().deleteAllFromRealm();
                    }
                });
                realm.close();
            }
        });
    }


    /**
     * Shared by putResult and putResults. With includeExtra the longer putResult overload also
     * sends sand shots, penalties and three boolean stats as 1 or 0; the fairway value is always
     * converted through ParseHelper.getParseFwyValue.
     */
    private static RetrofitResult<RoundResult> interpretCallPutResult(int roundId, ScoreHole scoreHole, boolean includeExtra) {

        Call<RoundResult> call;
        if (includeExtra) {
            call = api.putResult(roundId, scoreHole.holeId, scoreHole.score, scoreHole.putts,
                    ParseHelper.getParseFwyValue(scoreHole.fwy), scoreHole.getSandShots(), scoreHole.getPenalties(), scoreHole.isGir() ? 1 : 0,
                    scoreHole.isSandSaves() ? 1 : 0, scoreHole.isScrambling() ? 1 : 0);
        } else {
            call = api.putResult(roundId, scoreHole.holeId, scoreHole.score, scoreHole.putts,
                    ParseHelper.getParseFwyValue(scoreHole.fwy));
        }
        return RetrofitResult.interpretCall(call);
    }


    /**
     * Builds indexed form fields where the index is the position in the holes list, not the hole
     * number. Holes with score 0 are skipped without renumbering, so for three holes whose second
     * scores 0 only indices 0 and 2 appear, each carrying its real hole_number.
     */
    private static Map<String, String> toFieldMap(ScoreValues scoreValues, boolean includeExtras) {
        Map<String, String> map = new HashMap<>();
        List<ScoreHole> holes = scoreValues.getHoles();
        for (int i = 0; i < holes.size(); i++) {
            ScoreHole scoreHole = holes.get(i);
            if (scoreHole.score != 0) {
                map.put("scores_array[" + i + "][hole_number]", String.valueOf(scoreHole.hole));
                map.put("scores_array[" + i + "][score]", String.valueOf(scoreHole.score));
                map.put("scores_array[" + i + "][put]", String.valueOf(scoreHole.putts));
                map.put("scores_array[" + i + "][fairway]", String.valueOf(ParseHelper.getParseFwyValue(scoreHole.fwy)));
                if (includeExtras) {
                    map.put("scores_array[" + i + "][sand_shots]", String.valueOf(scoreHole.getSandShots()));
                    map.put("scores_array[" + i + "][penalties]", String.valueOf(scoreHole.getPenalties()));
                    map.put("scores_array[" + i + "][gir]", String.valueOf(scoreHole.isGir() ? 1 : 0));
                    map.put("scores_array[" + i + "][sand_saves]", String.valueOf(scoreHole.isSandSaves() ? 1 : 0));
                    map.put("scores_array[" + i + "][scrambling]", String.valueOf(scoreHole.isScrambling() ? 1 : 0));
                }
            }
        }
        return map;
    }


    /**
     * Returns path_locations[i][lat] and [lon] entries for every stored point, or an empty map
     * when no Paths record exists. It opens its own Realm instance on the calling thread.
     */
    private static Map<String, String> toFieldMap(long pathLocationsId) {
        Map<String, String> map = new HashMap<>();
        Realm realm = Realm.getDefaultInstance();
        Paths paths = realm.where(Paths.class).equalTo("id", pathLocationsId).findFirst();
        if (paths != null) {
            List<PathPoint> pathLocations = paths.getLocations();
            for (int i = 0; i < pathLocations.size(); i++) {
                PathPoint pathPoint = pathLocations.get(i);
                map.put("path_locations[" + i + "][lat]", String.valueOf(pathPoint.realmGet$lat()));
                map.put("path_locations[" + i + "][lon]", String.valueOf(pathPoint.realmGet$lon()));
            }
        }
        // All values were copied into strings first, so the map stays usable after the instance is
        // closed.
        realm.close();
        return map;
    }


    /**
     * Keeps only rounds with a positive total and positive holes played; the rest are dropped from
     * the list either way. A dropped round is also deleted on the server when it has no tournament
     * id and is older than 86,400 s, or older than 900 s and registered in incompleteRounds.
     * Example: an unscored round created 1,200 s ago is deleted if registered, otherwise only
     * hidden.
     */
    private static List<Round> purgeOldRounds(List<Round> rounds) {
        List<Round> finalRounds = new ArrayList<>();
        for (Round round : rounds) {
            if (round.getResult().getTotal() <= 0 || round.getHolesPlayed() <= 0) {

                long calendarTime = Calendar.getInstance().getTime().getTime();
                long statValuesTime = round.getCreatedAtParsed().getTime();

                // The age is truncated from milliseconds to whole seconds before the thresholds
                // are compared.
                int timeDiffSecs = (int) ((calendarTime - statValuesTime) / 1000);
                // incomplete rounds expire after a day
                boolean isExpired = (timeDiffSecs > 86400);
                boolean isInactive = (timeDiffSecs > 900 && incompleteRounds.hasRoundId(round.id));
                if ((isInactive || isExpired) && round.getTournamentId() == 0) {
                    // The deletion is queued on the executor, so the filtered list is returned
                    // before the server responds.
                    RoundInteractor.deleteRound(round.id);
                }
            } else {
                finalRounds.add(round);
            }
        }

        return finalRounds;
    }

}
