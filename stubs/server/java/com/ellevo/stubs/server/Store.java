package com.ellevo.stubs.server;

import static com.ellevo.stubs.server.BackendServer.JSON;
import static com.ellevo.stubs.server.BackendServer.obj;

import com.ellevo.api.vo.ScoreHole;
import com.ellevo.util.ParseHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Part of the backend STAND-IN (see BackendServer): the in-memory data of the server, seeded from
 * the JSON files of the data folder (courses.json, users.json, tournaments.json, weather.json),
 * and the JSON forms of users, rounds and results that several routes send.
 * Callers hold the store's lock (BackendServer.dispatch).
 */
class Store {

    static class UserRec {
        int id;
        String email, password, firstName, lastName, city, country;
        Integer handicap;
        String dateOfBirth, gender, unit; // yyyy-MM-dd, "f"/"m", "metric"/"imperial"
        Integer height, weight;           // cm, kg
        String picture;                   // a file name under files/
    }

    static class RoundRec {
        int id, userId, courseId, teeId, tournamentId, currentHole, roundDuration, holesPlayed;
        boolean finished;
        String note, createdAt, updatedAt;
        Object weather;
        final List<double[]> path = new ArrayList<>();
        final Map<Integer, ResultRec> results = new LinkedHashMap<>(); // by hole id
    }

    static class ResultRec {
        int id, roundId, holeId, score, put, fairway;
        Integer sandShots, penalties;
        Boolean gir, sandSaves, scrambling;
        String createdAt, updatedAt;
    }

    static class DayRec {
        int userId;
        String date;
        int steps, distance, calories, activeTime, stepsGoalPercent, caloriesGoalPercent;
        String createdAt, updatedAt;
    }

    static class ActivityRec {
        int id, userId, roundId;
        String activityType, date;
        int activeTime, calories, distance, steps;
    }

    static class TournamentRec {
        int id, franchiseId, courseId, gpsCourseMap;
        String name, starts, ends; // UTC date-times
        double latitude, longitude;
        boolean active, multiDay;
        List<Map<String, Object>> divisions = new ArrayList<>();
    }

    static class PhotoRec {
        int id, tournamentId, userId;
        String file, createdAt;
        final Set<Integer> likers = new LinkedHashSet<>();
        final List<CommentRec> comments = new ArrayList<>();
    }

    static class CommentRec {
        int id, photoId, userId;
        String comment, createdAt;
    }

    static class CourseRec {
        int id;
        String externalId, name, city, state;
        double latitude, longitude;
        List<Integer> par;
        Map<String, Object> json;                                  // as CourseData
        final Map<Integer, Map<String, Object>> holesById = new LinkedHashMap<>();
        final Map<Integer, String> perimeters = new LinkedHashMap<>(); // hole number → points
    }

    final Map<Integer, UserRec> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> passwordResets = new HashMap<>(); // reset token → email
    final Map<Integer, RoundRec> rounds = new LinkedHashMap<>();
    final List<DayRec> days = new ArrayList<>();
    final Map<Integer, ActivityRec> activities = new LinkedHashMap<>();
    final Map<Integer, TournamentRec> tournaments = new LinkedHashMap<>();
    final Map<Integer, PhotoRec> photos = new LinkedHashMap<>();
    final Map<Integer, CourseRec> courses = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    List<Map<String, Object>> weatherPlaces;
    Map<String, Object> facebookPerson;

    private int nextId = 1;

    int nextId() {
        return nextId++;
    }

    Store(File dataDir) throws IOException {
        seedCourses(read(dataDir, "courses.json"));
        seedTournaments(read(dataDir, "tournaments.json"));
        seedUsers(read(dataDir, "users.json"));
        weatherPlaces = list(read(dataDir, "weather.json"), "places");
    }

    // ---------------------------------------------------------------------------------------------
    // Dates

    static String nowUtc() {
        return utc(new Date());
    }

    static String utc(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    static Date parseUtc(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(text);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(text);
        }
    }

    /** The local calendar date (this machine's zone, like the app's plain dates) of a UTC date-time. */
    static String localDate(String utcDateTime) {
        return new SimpleDateFormat("yyyy-MM-dd").format(parseUtc(utcDateTime));
    }

    static String today() {
        return LocalDate.now().toString();
    }

    // ---------------------------------------------------------------------------------------------
    // Users and tokens

    UserRec userByEmail(String email) {
        for (UserRec user : users.values()) {
            if (user.email != null && user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    String issueToken(UserRec user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        return token;
    }

    /** Takes exactly one Authorization header, "Bearer T", as the app sends it. */
    UserRec userForAuthorization(List<String> headers) {
        String header = headers.size() == 1 ? headers.get(0) : "";
        Integer userId = header.startsWith("Bearer ") ? tokens.get(header.substring(7)) : null;
        return userId != null ? users.get(userId) : null;
    }

    static Integer age(UserRec user) {
        return user.dateOfBirth == null ? null
                : Period.between(LocalDate.parse(user.dateOfBirth), LocalDate.now()).getYears();
    }

    String fileUrl(String file) {
        return file == null ? null : BackendServer.baseUrl + "files/" + file;
    }

    /** The User JSON; info leaves out what is unknown (the app's UserInfo can't take a null gender). */
    Map<String, Object> userJson(UserRec user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", user.id);
        info.put("user_id", user.id);
        putIfNotNull(info, "unit", user.unit);
        putIfNotNull(info, "height", user.height);
        putIfNotNull(info, "weight", user.weight);
        putIfNotNull(info, "date_of_birth", user.dateOfBirth);
        putIfNotNull(info, "gender", user.gender);
        return obj("id", user.id, "email", user.email, "first_name", user.firstName,
                "last_name", user.lastName, "city", user.city, "country", user.country,
                "handicap", user.handicap, "profile_picture", fileUrl(user.picture), "info", info);
    }

    private static void putIfNotNull(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Courses, rounds and results

    CourseRec courseByExternalId(String externalId) {
        for (CourseRec course : courses.values()) {
            if (course.externalId.equals(externalId)) {
                return course;
            }
        }
        return null;
    }

    CourseRec courseOfHole(int holeId) {
        for (CourseRec course : courses.values()) {
            if (course.holesById.containsKey(holeId)) {
                return course;
            }
        }
        return null;
    }

    /** The hole id of the course hole with this number, or 0. */
    int holeId(CourseRec course, int number) {
        for (Map.Entry<Integer, Map<String, Object>> hole : course.holesById.entrySet()) {
            if (((Number) hole.getValue().get("number")).intValue() == number) {
                return hole.getKey();
            }
        }
        return 0;
    }

    int holeNumber(int holeId) {
        CourseRec course = courseOfHole(holeId);
        return course == null ? 0 : ((Number) course.holesById.get(holeId).get("number")).intValue();
    }

    int par(ResultRec result) {
        CourseRec course = courseOfHole(result.holeId);
        int number = holeNumber(result.holeId);
        return course != null && number >= 1 && number <= course.par.size() ? course.par.get(number - 1) : 0;
    }

    /** The app's own greens-in-regulation rule (ScoreHole) when the result has no explicit gir. */
    boolean isGir(ResultRec result) {
        return new ScoreHole(holeNumber(result.holeId), result.holeId, 0, 0, par(result), result.score, result.put,
                ParseHelper.getInternalFwyValue(result.fairway), result.sandShots, result.penalties, result.gir,
                result.sandSaves, result.scrambling).isGir();
    }

    List<ResultRec> scored(RoundRec round) {
        List<ResultRec> scored = new ArrayList<>();
        for (ResultRec result : round.results.values()) {
            if (result.score > 0) {
                scored.add(result);
            }
        }
        return scored;
    }

    int total(RoundRec round) {
        int total = 0;
        for (ResultRec result : scored(round)) {
            total += result.score;
        }
        return total;
    }

    int plusMinus(RoundRec round) {
        int plusMinus = 0;
        for (ResultRec result : scored(round)) {
            plusMinus += result.score - par(result);
        }
        return plusMinus;
    }

    int holesPlayed(RoundRec round) {
        return round.results.isEmpty() ? round.holesPlayed : scored(round).size();
    }

    boolean tournamentOver(RoundRec round) {
        TournamentRec tournament = tournaments.get(round.tournamentId);
        return tournament != null && (!tournament.active || new Date().after(parseUtc(tournament.ends)));
    }

    Map<String, Object> resultJson(ResultRec result) {
        return obj("id", result.id, "round_id", result.roundId, "hole_id", result.holeId, "score", result.score,
                "put", result.put, "fairway", result.fairway, "sand_shots", result.sandShots,
                "penalties", result.penalties, "gir", result.gir, "sand_saves", result.sandSaves,
                "scrambling", result.scrambling, "hole", courseOfHole(result.holeId).holesById.get(result.holeId),
                "created_at", result.createdAt, "updated_at", result.updatedAt);
    }

    /** One score row per hole of the round's course; a hole with nothing stored reads 0 (not played). */
    Map<String, Object> roundJson(RoundRec round) {
        CourseRec course = courses.get(round.courseId);
        List<Object> scores = new ArrayList<>();
        for (int holeId : course.holesById.keySet()) {
            ResultRec result = round.results.get(holeId);
            if (result == null) {
                result = new ResultRec();
                result.roundId = round.id;
                result.holeId = holeId;
            }
            scores.add(resultJson(result));
        }
        ActivityRec activity = null;
        for (ActivityRec candidate : activities.values()) {
            if (candidate.roundId == round.id) {
                activity = candidate;
            }
        }
        return obj("id", round.id, "course_id", round.courseId, "course_name", course.name,
                "user_id", round.userId, "tee_id", round.teeId, "tournament_id", round.tournamentId,
                "current_hole", round.currentHole, "round_duration", round.roundDuration,
                "holes_played", holesPlayed(round), "finished", round.finished, "live_stream", false,
                "note", round.note, "share_link", BackendServer.baseUrl + "rounds/" + round.id,
                "created_at", round.createdAt, "updated_at", round.updatedAt,
                "result", obj("total", total(round), "plus_minus", plusMinus(round)),
                "score", scores, "weather", round.weather,
                "activity", activity == null ? null : activityJson(activity),
                "user", userJson(users.get(round.userId)));
    }

    Map<String, Object> activityJson(ActivityRec activity) {
        return obj("id", activity.id, "activity_type", activity.activityType, "date", activity.date,
                "active_time", activity.activeTime, "calories", activity.calories, "steps", activity.steps,
                "distance", activity.distance, "round_id", activity.roundId);
    }

    Map<String, Object> dayJson(DayRec day) {
        return obj("date", day.date, "steps", day.steps, "distance", day.distance, "calories", day.calories,
                "active_time", day.activeTime, "steps_goal_percent", day.stepsGoalPercent,
                "calories_goal_percent", day.caloriesGoalPercent, "created_at", day.createdAt,
                "updated_at", day.updatedAt);
    }

    DayRec day(int userId, String date) {
        for (DayRec day : days) {
            if (day.userId == userId && day.date.equals(date)) {
                return day;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // Seeding

    @SuppressWarnings("unchecked")
    private static Map<String, Object> read(File dir, String name) throws IOException {
        return JSON.readValue(new File(dir, name), Map.class);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) value;
    }

    static String str(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? null : String.valueOf(value);
    }

    static double num(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? 0 : ((Number) value).doubleValue();
    }

    @SuppressWarnings("unchecked")
    private void seedCourses(Map<String, Object> data) {
        String now = nowUtc();
        for (Map<String, Object> source : list(data, "courses")) {
            CourseRec course = new CourseRec();
            course.id = nextId();
            course.externalId = str(source, "course_id");
            course.name = str(source, "name");
            course.city = str(source, "city");
            course.state = str(source, "state");
            course.latitude = num(source, "latitude");
            course.longitude = num(source, "longitude");
            course.par = (List<Integer>) source.get("par");

            List<Object> tees = new ArrayList<>();
            for (Map<String, Object> tee : list(source, "tees")) {
                Map<String, Object> json = row("course_id", course.id, tee);
                json.put("created_at", now);
                json.put("updated_at", now);
                tees.add(json);
            }
            List<Object> holes = new ArrayList<>();
            for (Map<String, Object> hole : list(source, "holes")) {
                Map<String, Object> json = row("course_id", course.id, hole);
                json.remove("perimeter");
                json.put("created_at", now);
                json.put("updated_at", now);
                holes.add(json);
                course.holesById.put((Integer) json.get("id"), json);
                if (hole.get("perimeter") != null) {
                    course.perimeters.put(((Number) hole.get("number")).intValue(), str(hole, "perimeter"));
                }
            }
            course.json = obj("id", course.id, "course_id", course.externalId, "name", course.name,
                    "hcp", source.get("hcp"), "par", course.par, "tees", tees, "holes", holes,
                    "created_at", now, "updated_at", now);
            courses.put(course.id, course);
        }
    }

    /** A seeded row under its parent: a new id, the parent's id, then the data file's fields. */
    private Map<String, Object> row(String parentKey, int parentId, Map<String, Object> fields) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", nextId());
        json.put(parentKey, parentId);
        json.putAll(fields);
        return json;
    }

    private void seedTournaments(Map<String, Object> data) {
        long hour = 3600 * 1000L;
        for (Map<String, Object> source : list(data, "tournaments")) {
            TournamentRec tournament = new TournamentRec();
            tournament.id = nextId();
            tournament.name = str(source, "name");
            tournament.franchiseId = (int) num(source, "tournament_franchise_id");
            CourseRec course = courseByExternalId(str(source, "course"));
            tournament.courseId = course.id;
            tournament.latitude = course.latitude;
            tournament.longitude = course.longitude;
            long starts = System.currentTimeMillis() + (long) (num(source, "starts_hours_from_now") * hour);
            tournament.starts = utc(new Date(starts));
            tournament.ends = utc(new Date(starts + (long) (num(source, "days") * 24 * hour)));
            tournament.active = Boolean.TRUE.equals(source.get("active"));
            tournament.multiDay = Boolean.TRUE.equals(source.get("is_multi_day"));
            tournament.gpsCourseMap = (int) num(source, "gps_course_map");
            for (Map<String, Object> division : list(source, "flights_divisions")) {
                tournament.divisions.add(row("tournament_id", tournament.id, division));
            }
            tournaments.put(tournament.id, tournament);
        }
    }

    @SuppressWarnings("unchecked")
    private void seedUsers(Map<String, Object> data) {
        String now = nowUtc();
        for (Map<String, Object> source : list(data, "users")) {
            UserRec user = new UserRec();
            user.id = nextId();
            user.email = str(source, "email");
            user.password = str(source, "password");
            user.firstName = str(source, "first_name");
            user.lastName = str(source, "last_name");
            user.city = str(source, "city");
            user.country = str(source, "country");
            user.handicap = (Integer) source.get("handicap");
            user.dateOfBirth = str(source, "date_of_birth");
            user.gender = str(source, "gender");
            user.unit = str(source, "unit");
            user.height = (Integer) source.get("height");
            user.weight = (Integer) source.get("weight");
            users.put(user.id, user);

            for (Map<String, Object> row : list(source, "pedometer_days")) {
                DayRec day = new DayRec();
                day.userId = user.id;
                day.date = LocalDate.now().minusDays((long) num(row, "days_ago")).toString();
                day.steps = (int) num(row, "steps");
                day.distance = (int) num(row, "distance");
                day.calories = (int) num(row, "calories");
                day.activeTime = (int) num(row, "active_time");
                day.stepsGoalPercent = (int) num(row, "steps_goal_percent");
                day.caloriesGoalPercent = (int) num(row, "calories_goal_percent");
                day.createdAt = now;
                day.updatedAt = now;
                days.add(day);
            }
        }
        facebookPerson = (Map<String, Object>) data.get("facebook");

        for (Map<String, Object> source : list(data, "rounds")) {
            RoundRec round = new RoundRec();
            round.id = nextId();
            round.userId = userByEmail(str(source, "user")).id;
            CourseRec course = courseByExternalId(str(source, "course"));
            round.courseId = course.id;
            round.teeId = teeId(course, str(source, "tee"));
            for (TournamentRec tournament : tournaments.values()) {
                if (tournament.name.equals(source.get("tournament"))) {
                    round.tournamentId = tournament.id;
                }
            }
            Date created = new Date(System.currentTimeMillis() - (long) (num(source, "hours_ago") * 3600 * 1000L));
            round.createdAt = utc(created);
            round.updatedAt = round.createdAt;
            round.roundDuration = (int) num(source, "round_duration");
            round.finished = Boolean.TRUE.equals(source.get("finished"));
            List<List<Integer>> scores = (List<List<Integer>>) source.get("scores");
            for (int i = 0; i < scores.size(); i++) {
                ResultRec result = new ResultRec();
                result.id = nextId();
                result.roundId = round.id;
                result.holeId = holeId(course, i + 1);
                result.score = scores.get(i).get(0);
                result.put = scores.get(i).get(1);
                // The data file holds the app's internal fairway codes; the wire carries ParseHelper's.
                result.fairway = ParseHelper.getParseFwyValue((byte) (int) scores.get(i).get(2));
                result.createdAt = round.createdAt;
                result.updatedAt = round.createdAt;
                round.results.put(result.holeId, result);
            }
            round.holesPlayed = scores.size();
            round.currentHole = holeId(course, Math.min(scores.size() + 1, course.par.size()));
            rounds.put(round.id, round);
        }
    }

    /** The id of the course's tee with this colour value ("#" and case ignored), or 0. */
    @SuppressWarnings("unchecked")
    int teeId(CourseRec course, String colorValue) {
        if (colorValue == null) {
            return 0;
        }
        String wanted = colorValue.replace("#", "");
        for (Map<String, Object> tee : (List<Map<String, Object>>) course.json.get("tees")) {
            if (wanted.equalsIgnoreCase(str(tee, "color_value"))) {
                return (Integer) tee.get("id");
            }
        }
        return 0;
    }
}
