package com.ellevo.stubs.server;

import static com.ellevo.stubs.server.BackendServer.error;
import static com.ellevo.stubs.server.BackendServer.list;
import static com.ellevo.stubs.server.BackendServer.obj;
import static com.ellevo.stubs.server.BackendServer.publicRoute;
import static com.ellevo.stubs.server.BackendServer.route;

import com.ellevo.stubs.server.BackendServer.HttpError;
import com.ellevo.stubs.server.BackendServer.Reply;
import com.ellevo.stubs.server.BackendServer.Request;
import com.ellevo.stubs.server.Store.ActivityRec;
import com.ellevo.stubs.server.Store.CommentRec;
import com.ellevo.stubs.server.Store.PhotoRec;
import com.ellevo.stubs.server.Store.ResultRec;
import com.ellevo.stubs.server.Store.RoundRec;
import com.ellevo.stubs.server.Store.TournamentRec;
import com.ellevo.stubs.server.Store.UserRec;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend STAND-IN (see BackendServer): tournaments near a point, a tournament with
 * its rounds, its leaderboard and stats worked out from the stored rounds, its photo feed with
 * likes and comments, and its public spectator page.
 */
class TournamentRoutes {

    /** How far from a tournament's course a player may be to find it. */
    private static final double NEAR_KM = 15;

    static void register(Store store) {
        // Active tournaments not yet over within NEAR_KM, nearest first; 404 when there is none.
        route("GET", "api/tournaments", r -> {
            double[] point = CourseRoutes.point(r);
            double lat = point[0];
            double lon = point[1];
            List<TournamentRec> near = new ArrayList<>();
            for (TournamentRec tournament : store.tournaments.values()) {
                if (tournament.active && new Date().before(Store.parseUtc(tournament.ends))
                        && CourseRoutes.km(lat, lon, tournament.latitude, tournament.longitude) <= NEAR_KM) {
                    near.add(tournament);
                }
            }
            if (near.isEmpty()) {
                throw error(404, "No tournament near you.");
            }
            near.sort((a, b) -> Double.compare(CourseRoutes.km(lat, lon, a.latitude, a.longitude),
                    CourseRoutes.km(lat, lon, b.latitude, b.longitude)));
            List<Object> json = new ArrayList<>();
            for (TournamentRec tournament : near) {
                json.add(tournamentJson(store, tournament, false));
            }
            return json;
        });

        // today=1: only the rounds played today.
        route("GET", "api/tournaments/{tournament_id}", r ->
                tournamentJson(store, tournament(store, r), Integer.valueOf(1).equals(r.intParam("today"))));

        route("GET", "api/tournaments/{tournament_id}/leaderboard", r -> leaderboard(store, tournament(store, r)));

        route("GET", "api/tournaments/{tournament_id}/stats", r -> {
            TournamentRec tournament = tournament(store, r);
            int steps = 0, shots = 0, putts = 0;
            Set<Integer> players = new HashSet<>();
            for (RoundRec round : rounds(store, tournament, false)) {
                players.add(round.userId);
                for (ResultRec result : store.scored(round)) {
                    shots += result.score;
                    putts += result.put;
                }
                for (ActivityRec activity : store.activities.values()) {
                    if (activity.roundId == round.id) {
                        steps += activity.steps;
                    }
                }
            }
            return obj("total_steps", steps, "total_shots", shots, "total_putts", putts, "total_users", players.size());
        });

        // Newest first.
        route("GET", "api/tournaments/{tournament_id}/photo", r -> {
            TournamentRec tournament = tournament(store, r);
            List<Object> json = new ArrayList<>();
            for (PhotoRec photo : store.photos.values()) {
                if (photo.tournamentId == tournament.id) {
                    json.add(0, photoJson(store, photo, r.user));
                }
            }
            return json;
        });

        route("POST", "api/tournaments/{tournament_id}/photo", r -> {
            TournamentRec tournament = tournament(store, r);
            byte[] file = r.files.get("photo");
            if (file == null || file.length == 0) {
                throw new HttpError(422, obj("photo", list("The photo is required.")));
            }
            PhotoRec photo = new PhotoRec();
            photo.id = store.nextId();
            photo.tournamentId = tournament.id;
            photo.userId = r.user.id;
            photo.file = "photo-" + photo.id + ".jpg";
            photo.createdAt = Store.nowUtc();
            store.files.put(photo.file, file);
            store.photos.put(photo.id, photo);
            return photoJson(store, photo, r.user);
        });

        route("POST", "api/photo/{photo_id}/like", r -> {
            photo(store, r).likers.add(r.user.id);
            return obj();
        });

        route("GET", "api/photo/{photo_id}/liked", r -> {
            List<Object> json = new ArrayList<>();
            for (int userId : photo(store, r).likers) {
                json.add(store.userJson(store.users.get(userId)));
            }
            return json;
        });

        route("GET", "api/photo/{photo_id}/comment", r -> {
            List<Object> json = new ArrayList<>();
            for (CommentRec comment : photo(store, r).comments) {
                json.add(commentJson(store, comment));
            }
            return json;
        });

        route("POST", "api/photo/{photo_id}/comment", r -> {
            PhotoRec photo = photo(store, r);
            String text = r.param("comment");
            if (text == null || text.trim().isEmpty()) {
                throw new HttpError(422, obj("comment", list("The comment field is required.")));
            }
            CommentRec comment = new CommentRec();
            comment.id = store.nextId();
            comment.photoId = photo.id;
            comment.userId = r.user.id;
            comment.comment = text.trim();
            comment.createdAt = Store.nowUtc();
            photo.comments.add(comment);
            return commentJson(store, comment);
        });

        // The tournament's url: a plain public page with the leaderboard.
        publicRoute("GET", "tournaments/{tournament_id}/live", r -> {
            TournamentRec tournament = tournament(store, r);
            StringBuilder html = new StringBuilder("<html><body><h1>").append(RoundRoutes.escape(tournament.name))
                    .append("</h1><table><tr><th>Player</th><th>To par</th><th>Total</th><th>Thru</th></tr>");
            for (Map<String, Object> entry : leaderboard(store, tournament)) {
                @SuppressWarnings("unchecked")
                Map<String, Object> results = (Map<String, Object>) entry.get("results");
                html.append("<tr><td>").append(RoundRoutes.escape(entry.get("first_name") + " " + entry.get("last_name")))
                        .append("</td><td>").append(RoundRoutes.signed((Integer) results.get("plus_minus")))
                        .append("</td><td>").append(results.get("total"))
                        .append("</td><td>").append(results.get("score_count")).append("</td></tr>");
            }
            html.append("</table></body></html>");
            return new Reply(200, html.toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
    }

    private static TournamentRec tournament(Store store, Request r) {
        TournamentRec tournament = store.tournaments.get(r.pathInt(0));
        if (tournament == null) {
            throw error(404, "Not found.");
        }
        return tournament;
    }

    private static PhotoRec photo(Store store, Request r) {
        PhotoRec photo = store.photos.get(r.pathInt(0));
        if (photo == null) {
            throw error(404, "Not found.");
        }
        return photo;
    }

    private static List<RoundRec> rounds(Store store, TournamentRec tournament, boolean todayOnly) {
        List<RoundRec> rounds = new ArrayList<>();
        for (RoundRec round : store.rounds.values()) {
            if (round.tournamentId == tournament.id
                    && (!todayOnly || Store.localDate(round.createdAt).equals(Store.today()))) {
                rounds.add(round);
            }
        }
        return rounds;
    }

    static Map<String, Object> tournamentJson(Store store, TournamentRec tournament, boolean todayOnly) {
        Date now = new Date();
        boolean running = !now.before(Store.parseUtc(tournament.starts)) && now.before(Store.parseUtc(tournament.ends));
        List<Object> rounds = new ArrayList<>();
        for (RoundRec round : rounds(store, tournament, todayOnly)) {
            rounds.add(store.roundJson(round));
        }
        return obj("id", tournament.id, "tournament_franchise_id", tournament.franchiseId, "name", tournament.name,
                "welcome_image", null, "leaderboard_top", null, "starts", tournament.starts,
                "latitude", tournament.latitude, "longitude", tournament.longitude, "active", tournament.active,
                "url", BackendServer.baseUrl + "tournaments/" + tournament.id + "/live",
                "created_at", tournament.starts, "updated_at", tournament.starts,
                "course_id", tournament.courseId, "gps_course_map", tournament.gpsCourseMap,
                "is_multi_day", tournament.multiDay, "can_join", tournament.active && running,
                "rounds", rounds, "flights_divisions", tournament.divisions);
    }

    /**
     * One entry per player with a round in the tournament: totals over all their rounds, one total
     * per tournament day so far, today's round, and their flight division; best plus/minus first.
     */
    static List<Map<String, Object>> leaderboard(Store store, TournamentRec tournament) {
        LocalDate firstDay = LocalDate.parse(Store.localDate(tournament.starts));
        int daysSoFar = (int) Math.max(1, ChronoUnit.DAYS.between(firstDay, LocalDate.now()) + 1);
        Map<Integer, List<RoundRec>> byUser = new LinkedHashMap<>();
        for (RoundRec round : rounds(store, tournament, false)) {
            byUser.computeIfAbsent(round.userId, k -> new ArrayList<>()).add(round);
        }
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Map.Entry<Integer, List<RoundRec>> player : byUser.entrySet()) {
            UserRec user = store.users.get(player.getKey());
            int total = 0, plusMinus = 0;
            List<Integer> perDay = new ArrayList<>();
            for (int day = 0; day < (tournament.multiDay ? daysSoFar : 1); day++) {
                perDay.add(0);
            }
            RoundRec current = null;
            for (RoundRec round : player.getValue()) {
                total += store.total(round);
                plusMinus += store.plusMinus(round);
                int day = tournament.multiDay
                        ? (int) ChronoUnit.DAYS.between(firstDay, LocalDate.parse(Store.localDate(round.createdAt))) : 0;
                if (day >= 0 && day < perDay.size()) {
                    perDay.set(day, perDay.get(day) + store.total(round));
                }
                if (!tournament.multiDay || Store.localDate(round.createdAt).equals(Store.today())) {
                    current = round;
                }
            }
            Map<String, Object> entry = store.userJson(user);
            entry.put("results", obj("today_round_id", current == null ? 0 : current.id, "total", total,
                    "today_total", current == null ? 0 : store.total(current), "plus_minus", plusMinus,
                    "today_plus_minus", current == null ? 0 : store.plusMinus(current),
                    "score_count", current == null ? 0 : store.scored(current).size(),
                    "round_results", perDay, "tournament_fd_id", divisionOf(user, tournament)));
            entries.add(entry);
        }
        entries.sort((a, b) -> Integer.compare(plusMinusOf(a), plusMinusOf(b)));
        return entries;
    }

    @SuppressWarnings("unchecked")
    private static int plusMinusOf(Map<String, Object> entry) {
        return (Integer) ((Map<String, Object>) entry.get("results")).get("plus_minus");
    }

    /**
     * The first division whose gender is the player's and whose criteria (under / over / range /
     * exact, on the age, or on the handicap when the criteria says so) the player meets; 0 if none.
     */
    private static int divisionOf(UserRec user, TournamentRec tournament) {
        for (Map<String, Object> division : tournament.divisions) {
            String gender = Store.str(division, "gender");
            if (user.gender == null || gender == null || !gender.toLowerCase().startsWith(user.gender)) {
                continue;
            }
            String criteria = Store.str(division, "criteria").toLowerCase();
            Integer value = criteria.contains("handicap") ? user.handicap : Store.age(user);
            if (value == null) {
                continue;
            }
            int from = (int) Store.num(division, "age_handicap");
            int to = (int) Store.num(division, "age_handicap_to");
            boolean fits = criteria.contains("under") ? value < from
                    : criteria.contains("range") ? value >= from && value <= to
                    : criteria.contains("over") ? value > to
                    : criteria.contains("exact") && value == from;
            if (fits) {
                return (Integer) division.get("id");
            }
        }
        return 0;
    }

    private static Map<String, Object> photoJson(Store store, PhotoRec photo, UserRec viewer) {
        return obj("id", photo.id, "tournament_id", photo.tournamentId, "user_id", photo.userId,
                "photo", store.fileUrl(photo.file), "likes", photo.likers.size(),
                "self_liked", photo.likers.contains(viewer.id), "comments_count", photo.comments.size(),
                "author", store.userJson(store.users.get(photo.userId)), "created_at", photo.createdAt);
    }

    private static Map<String, Object> commentJson(Store store, CommentRec comment) {
        return obj("id", comment.id, "photo_id", comment.photoId, "user_id", comment.userId,
                "comment", comment.comment, "created_at", comment.createdAt,
                "author", store.userJson(store.users.get(comment.userId)));
    }
}
