package com.ellevo.stubs.server;

import static com.ellevo.stubs.server.BackendServer.error;
import static com.ellevo.stubs.server.BackendServer.list;
import static com.ellevo.stubs.server.BackendServer.obj;
import static com.ellevo.stubs.server.BackendServer.route;

import com.ellevo.api.vo.ScoreHole;
import com.ellevo.stubs.server.BackendServer.HttpError;
import com.ellevo.stubs.server.BackendServer.Request;
import com.ellevo.stubs.server.Store.CourseRec;
import com.ellevo.stubs.server.Store.ResultRec;
import com.ellevo.stubs.server.Store.RoundRec;
import com.ellevo.stubs.server.Store.TournamentRec;
import com.ellevo.util.ParseHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend STAND-IN (see BackendServer): rounds, their per-hole results with the
 * round's aggregates, and the round averages.
 */
class RoundRoutes {

    static void register(Store store) {
        // The user's rounds, newest first.
        route("GET", "api/users/rounds", r -> {
            List<Object> json = new ArrayList<>();
            for (RoundRec round : store.rounds.values()) {
                if (round.userId == r.user.id) {
                    json.add(0, store.roundJson(round));
                }
            }
            return json;
        });

        route("POST", "api/round", r -> {
            CourseRec course = store.courses.get(r.intParam("course_id"));
            if (course == null) {
                throw new HttpError(422, obj("course_id", list("The selected course id is invalid.")));
            }
            RoundRec round = new RoundRec();
            Integer tournamentId = r.intParam("tournament_id");
            if (tournamentId != null) {
                TournamentRec tournament = store.tournaments.get(tournamentId);
                Date now = new Date();
                // Over, not started or not joinable: a bare 400, which the app reads as "tournament over".
                if (tournament == null || !tournament.active || tournament.courseId != course.id
                        || now.before(Store.parseUtc(tournament.starts)) || now.after(Store.parseUtc(tournament.ends))) {
                    throw new HttpError(400, obj());
                }
                round.tournamentId = tournamentId;
            }
            round.id = store.nextId();
            round.userId = r.user.id;
            round.courseId = course.id;
            round.teeId = store.teeId(course, r.param("color_value"));
            round.createdAt = Store.nowUtc();
            round.weather = CourseRoutes.currentWeather(store, course.latitude, course.longitude);
            updateRound(store, round, r);
            for (Map<String, String> row : r.array("scores_array").values()) {
                int holeId = store.holeId(course, toInt(row.get("hole_number")));
                if (holeId != 0) {
                    putResult(store, round, holeId, row);
                }
            }
            store.rounds.put(round.id, round);
            return store.roundJson(round);
        });

        route("POST", "api/round/{round_id}", r -> {
            RoundRec round = ownRound(store, r);
            updateRound(store, round, r);
            return store.roundJson(round);
        });

        route("DELETE", "api/round/{round_id}", r -> {
            RoundRec round = ownRound(store, r);
            store.rounds.remove(round.id);
            return obj();
        });

        // Anyone's round: the leaderboard opens other players' scorecards.
        route("GET", "api/round/{round_id}", r -> {
            RoundRec round = store.rounds.get(r.pathInt(0));
            if (round == null) {
                throw error(404, "Not found.");
            }
            return store.roundJson(round);
        });

        // Upserts the hole's result; extras not sent stay null. 400 once the round's tournament is over.
        route("POST", "api/round/{round_id}/result/{hole_id}", r -> {
            RoundRec round = ownRound(store, r);
            int holeId = r.pathInt(1);
            if (!store.courses.get(round.courseId).holesById.containsKey(holeId)) {
                throw new HttpError(422, obj("hole_id", list("The hole is not on the round's course.")));
            }
            if (store.tournamentOver(round)) {
                throw new HttpError(400, obj());
            }
            ResultRec result = putResult(store, round, holeId, r.form);
            round.updatedAt = result.updatedAt;
            return store.resultJson(result);
        });

        // Averages over the user's rounds with scores, newest first, the newest "last" of them.
        route("GET", "api/users/stat", r -> {
            List<RoundRec> counted = new ArrayList<>();
            for (RoundRec round : store.rounds.values()) {
                if (round.userId == r.user.id && !store.scored(round).isEmpty()) {
                    counted.add(0, round);
                }
            }
            if (counted.isEmpty()) {
                throw error(404, "No rounds with scores.");
            }
            Integer last = r.intParam("last");
            if (last != null && last < counted.size()) {
                counted = counted.subList(0, last);
            }
            return averages(store, counted);
        });
    }

    private static RoundRec ownRound(Store store, Request r) {
        RoundRec round = store.rounds.get(r.pathInt(0));
        if (round == null) {
            throw error(404, "Not found.");
        }
        if (round.userId != r.user.id) {
            throw error(403, "This round belongs to another player.");
        }
        return round;
    }

    /** The fields of a round any create or update may send; a path sent replaces the stored one. */
    private static void updateRound(Store store, RoundRec round, Request r) {
        CourseRec course = store.courses.get(round.courseId);
        if (r.param("round_duration") != null) {
            round.roundDuration = r.intParam("round_duration");
        }
        if (r.param("holes_played") != null) {
            round.holesPlayed = r.intParam("holes_played");
        }
        if (r.param("number") != null) {
            // current_hole holds the id of the course hole with that number.
            round.currentHole = store.holeId(course, r.intParam("number"));
        }
        if (r.param("finished") != null) {
            round.finished = r.intParam("finished") != 0;
        }
        if (r.param("note") != null) {
            round.note = r.param("note");
        }
        Map<Integer, Map<String, String>> points = r.array("path_locations");
        if (!points.isEmpty()) {
            round.path.clear();
        }
        for (Map<String, String> point : points.values()) {
            round.path.add(new double[] {Double.parseDouble(point.get("lat")), Double.parseDouble(point.get("lon"))});
        }
        round.updatedAt = Store.nowUtc();
    }

    private static ResultRec putResult(Store store, RoundRec round, int holeId, Map<String, String> fields) {
        ResultRec result = round.results.get(holeId);
        String now = Store.nowUtc();
        if (result == null) {
            result = new ResultRec();
            result.id = store.nextId();
            result.roundId = round.id;
            result.holeId = holeId;
            result.createdAt = now;
            round.results.put(holeId, result);
        }
        result.score = toInt(fields.get("score"));
        result.put = toInt(fields.get("put"));
        result.fairway = toInt(fields.get("fairway"));
        result.sandShots = fields.get("sand_shots") != null ? toInt(fields.get("sand_shots")) : null;
        result.penalties = fields.get("penalties") != null ? toInt(fields.get("penalties")) : null;
        result.gir = fields.get("gir") != null ? toInt(fields.get("gir")) != 0 : null;
        result.sandSaves = fields.get("sand_saves") != null ? toInt(fields.get("sand_saves")) != 0 : null;
        result.scrambling = fields.get("scrambling") != null ? toInt(fields.get("scrambling")) != 0 : null;
        result.updatedAt = now;
        return result;
    }

    private static Map<String, Object> averages(Store store, List<RoundRec> rounds) {
        int totalScore = 0, totalPutts = 0, totalHoles = 0, totalDuration = 0;
        int girHoles = 0, girPutts = 0;
        int[] fairways = new int[3]; // left, center, right (the app's internal codes 0, 1, 2)
        int[] parScores = new int[6];
        int[] parHoles = new int[6];
        for (RoundRec round : rounds) {
            totalScore += store.total(round);
            totalDuration += round.roundDuration;
            for (ResultRec result : store.scored(round)) {
                totalHoles++;
                totalPutts += result.put;
                if (store.isGir(result)) {
                    girHoles++;
                    girPutts += result.put;
                }
                int fairway = ParseHelper.getInternalFwyValue(result.fairway);
                if (fairway >= ScoreHole.FWY_LEFT && fairway <= ScoreHole.FWY_RIGHT) {
                    fairways[fairway]++;
                }
                int par = store.par(result);
                if (par >= 3 && par <= 5) {
                    parScores[par] += result.score;
                    parHoles[par]++;
                }
            }
        }
        int n = rounds.size();
        int fairwayHoles = fairways[0] + fairways[1] + fairways[2];
        return obj("total_rounds", n, "total_putts", totalPutts, "total_holes", totalHoles,
                "total_round_duration", totalDuration,
                "fairway_left", fairways[0], "fairway_center", fairways[1], "fairway_right", fairways[2],
                "fairway_left_percent", percent(fairways[0], fairwayHoles),
                "fairway_center_percent", percent(fairways[1], fairwayHoles),
                "fairway_right_percent", percent(fairways[2], fairwayHoles),
                "gir_hit_percent", percent(girHoles, totalHoles),
                "average_score", Math.round((float) totalScore / n), "average_putts", Math.round((float) totalPutts / n),
                "average_holes", Math.round((float) totalHoles / n),
                "average_round_duration", Math.round((float) totalDuration / n),
                "scores_by_par_3", ratio(parScores[3], parHoles[3]), "scores_by_par_4", ratio(parScores[4], parHoles[4]),
                "scores_by_par_5", ratio(parScores[5], parHoles[5]), "putts_per_gir", ratio(girPutts, girHoles),
                "total_putts_per_hole", ratio(totalPutts, totalHoles));
    }

    private static int percent(int count, int of) {
        return of == 0 ? 0 : Math.round(100f * count / of);
    }

    private static float ratio(int sum, int count) {
        return count == 0 ? 0 : (float) sum / count;
    }

    static int toInt(String value) {
        try {
            return value == null ? 0 : (int) Math.round(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            throw new HttpError(422, obj("value", list("'" + value + "' is not a number.")));
        }
    }

    static String signed(int value) {
        return value > 0 ? "+" + value : value == 0 ? "E" : String.valueOf(value);
    }

    static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
