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
import com.ellevo.stubs.server.Store.DayRec;
import com.ellevo.stubs.server.Store.UserRec;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Part of the backend STAND-IN (see BackendServer): accounts (registration, login, Facebook
 * sign-in, password reset, details, profile pictures), the public files, the pedometer days,
 * activities, pedometer averages and the fitness leaderboard.
 */
class UserRoutes {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    static void register(Store store) {
        publicRoute("POST", "api/users", r -> {
            Map<String, List<String>> errors = new LinkedHashMap<>();
            String email = r.param("email");
            if (email == null || !EMAIL.matcher(email).matches()) {
                errors.put("email", list("The email must be a valid email address."));
            } else if (store.userByEmail(email) != null) {
                errors.put("email", list("The email has already been taken."));
            }
            checkPassword(r.param("password"), errors);
            checkName("first_name", r.param("first_name"), errors);
            checkName("last_name", r.param("last_name"), errors);
            checkDate(r.param("date_of_birth"), true, errors);
            if (!"f".equals(r.param("gender")) && !"m".equals(r.param("gender"))) {
                errors.put("gender", list("The gender must be f or m."));
            }
            checkHandicap(r, errors);
            if (!errors.isEmpty()) {
                throw new HttpError(422, errors);
            }
            UserRec user = new UserRec();
            user.id = store.nextId();
            user.email = email;
            user.password = r.param("password");
            user.firstName = r.param("first_name").trim();
            user.lastName = r.param("last_name").trim();
            user.dateOfBirth = r.param("date_of_birth");
            user.gender = r.param("gender");
            user.handicap = r.intParam("handicap");
            storePicture(store, user, r.files.get("profile_picture"));
            store.users.put(user.id, user);
            return store.userJson(user);
        });

        publicRoute("POST", "api/login", r -> {
            UserRec user = store.userByEmail(String.valueOf(r.param("email")));
            if (user == null || user.password == null || !user.password.equals(r.param("password"))) {
                // No message: the app shows its own "invalid credentials" text for a bare 401.
                throw new HttpError(401, obj());
            }
            return obj("token", store.issueToken(user));
        });

        // Signs in the person the Facebook stand-in hands a token for, creating the account when new.
        publicRoute("POST", "api/login/facebook", r -> {
            String accepted = System.getProperty("ellevo.facebook.token", "stand-in-facebook-token");
            if (!accepted.equals(r.param("fb_token"))) {
                throw error(401, "Invalid Facebook token.");
            }
            String email = Store.str(store.facebookPerson, "email");
            UserRec user = store.userByEmail(email);
            if (user == null) {
                user = new UserRec();
                user.id = store.nextId();
                user.email = email;
                user.firstName = Store.str(store.facebookPerson, "first_name");
                user.lastName = Store.str(store.facebookPerson, "last_name");
                store.users.put(user.id, user);
            }
            return obj("token", store.issueToken(user));
        });

        // The terms of use that registration links to (PDFWebview), a plain public page.
        publicRoute("GET", "terms-of-use", r -> new Reply(200,
                java.nio.file.Files.readAllBytes(new java.io.File(System.getProperty("ellevo.server.data",
                        "stubs/server/data"), "terms-of-use.html").toPath()), "text/html; charset=utf-8"));

        // Records a reset token; the e-mail it would send is printed.
        publicRoute("POST", "api/password/reset", r -> {
            UserRec user = store.userByEmail(String.valueOf(r.param("email")));
            if (user == null) {
                throw new HttpError(422, obj("email", list("We can't find a user with that e-mail address.")));
            }
            String token = UUID.randomUUID().toString();
            store.passwordResets.put(token, user.email);
            System.out.println("Password reset for " + user.email + ": " + BackendServer.baseUrl
                    + "password/reset/" + token);
            return obj();
        });

        publicRoute("POST", "api/offenlegung-kommerziell-kirsche-verblassen-zellenblock-kobra", r -> {
            System.out.println("Welcome e-mail to " + r.param("first_name") + " <" + r.param("email") + ">");
            return obj();
        });

        publicRoute("GET", "files/{name}", r -> {
            byte[] file = store.files.get(r.path(0));
            if (file == null) {
                throw error(404, "Not found.");
            }
            return new Reply(200, file, r.path(0).endsWith(".png") ? "image/png" : "image/jpeg");
        });

        // 206 while the profile lacks a date of birth or a handicap.
        route("GET", "api/users/details", r -> {
            Map<String, Object> json = store.userJson(r.user);
            return r.user.dateOfBirth == null || r.user.handicap == null ? new Reply(206, json) : json;
        });

        // Updates only the fields sent (form, or multipart with the profile picture or health info).
        route("POST", "api/users/details", r -> {
            Map<String, List<String>> errors = new LinkedHashMap<>();
            if (r.param("first_name") != null) {
                checkName("first_name", r.param("first_name"), errors);
            }
            if (r.param("last_name") != null) {
                checkName("last_name", r.param("last_name"), errors);
            }
            if (r.param("password") != null) {
                checkPassword(r.param("password"), errors);
            }
            checkDate(r.param("date_of_birth"), false, errors);
            checkHandicap(r, errors);
            if (r.param("gender") != null && !r.param("gender").matches("[fm]")) {
                errors.put("gender", list("The gender must be f or m."));
            }
            if (r.param("unit") != null && !r.param("unit").matches("metric|imperial")) {
                errors.put("unit", list("The unit must be metric or imperial."));
            }
            if (!errors.isEmpty()) {
                throw new HttpError(422, errors);
            }
            UserRec user = r.user;
            user.firstName = r.param("first_name") != null ? r.param("first_name").trim() : user.firstName;
            user.lastName = r.param("last_name") != null ? r.param("last_name").trim() : user.lastName;
            user.city = r.param("city") != null ? r.param("city") : user.city;
            user.country = r.param("country") != null ? r.param("country") : user.country;
            user.password = r.param("password") != null ? r.param("password") : user.password;
            user.handicap = r.param("handicap") != null ? r.intParam("handicap") : user.handicap;
            user.dateOfBirth = r.param("date_of_birth") != null ? r.param("date_of_birth") : user.dateOfBirth;
            user.gender = r.param("gender") != null ? r.param("gender") : user.gender;
            user.unit = r.param("unit") != null ? r.param("unit") : user.unit;
            user.height = r.param("height") != null ? r.intParam("height") : user.height;
            user.weight = r.param("weight") != null ? r.intParam("weight") : user.weight;
            storePicture(store, user, r.files.get("profile_picture"));
            return store.userJson(user);
        });

        // Upserts each posted day and answers with the stored row of every posted date.
        route("POST", "api/pedometer", r -> {
            List<Object> stored = new ArrayList<>();
            String now = Store.nowUtc();
            for (Map<String, String> row : r.array("pedometer").values()) {
                String date = row.get("date");
                if (date == null || !isDate(date)) {
                    throw new HttpError(422, obj("date", list("The date must be a date (yyyy-MM-dd).")));
                }
                DayRec day = store.day(r.user.id, date);
                if (day == null) {
                    day = new DayRec();
                    day.userId = r.user.id;
                    day.date = date;
                    day.createdAt = now;
                    store.days.add(day);
                }
                day.activeTime = toInt(row.get("active_time"));
                day.calories = toInt(row.get("calories"));
                day.steps = toInt(row.get("steps"));
                day.distance = toInt(row.get("distance"));
                day.stepsGoalPercent = toInt(row.get("steps_goal_percent"));
                day.caloriesGoalPercent = toInt(row.get("calories_goal_percent"));
                day.updatedAt = now;
                stored.add(store.dayJson(day));
            }
            return stored;
        });

        route("GET", "api/pedometer/updated", r -> {
            String from = r.param("from");
            List<DayRec> rows = new ArrayList<>();
            for (DayRec day : store.days) {
                if (day.userId == r.user.id && (from == null || day.updatedAt.compareTo(from) >= 0)) {
                    rows.add(day);
                }
            }
            rows.sort((a, b) -> a.date.compareTo(b.date));
            List<Object> json = new ArrayList<>();
            for (DayRec day : rows) {
                json.add(store.dayJson(day));
            }
            return json;
        });

        // Per day / ISO week / month with data: the sums divided by the number of such periods.
        route("GET", "api/pedometer/averages", r -> {
            long[] sums = new long[4]; // steps, distance, calories, active time
            Set<String> dayKeys = new HashSet<>();
            Set<String> weeks = new HashSet<>();
            Set<String> months = new HashSet<>();
            for (DayRec day : store.days) {
                if (day.userId == r.user.id) {
                    sums[0] += day.steps;
                    sums[1] += day.distance;
                    sums[2] += day.calories;
                    sums[3] += day.activeTime;
                    LocalDate date = LocalDate.parse(day.date);
                    dayKeys.add(day.date);
                    weeks.add(date.get(IsoFields.WEEK_BASED_YEAR) + "-" + date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
                    months.add(day.date.substring(0, 7));
                }
            }
            String now = Store.nowUtc();
            Map<String, Object> json = obj("id", r.user.id, "user_id", r.user.id);
            String[] names = {"steps", "distance", "calories", "active_time"};
            for (int i = 0; i < names.length; i++) {
                json.put(names[i] + "_per_day", per(sums[i], dayKeys.size()));
                json.put(names[i] + "_per_week", per(sums[i], weeks.size()));
                json.put(names[i] + "_per_month", Math.round(per(sums[i], months.size())));
            }
            json.put("created_at", now);
            json.put("updated_at", now);
            return json;
        });

        // Steps per user between the dates (inclusive), most first; users without steps left out.
        route("GET", "api/pedometer/leaderboard", r -> {
            String from = r.param("from");
            String to = r.param("to");
            Map<Integer, Integer> steps = new LinkedHashMap<>();
            for (DayRec day : store.days) {
                if ((from == null || day.date.compareTo(from) >= 0) && (to == null || day.date.compareTo(to) <= 0)) {
                    steps.merge(day.userId, day.steps, Integer::sum);
                }
            }
            List<Map.Entry<Integer, Integer>> ranked = new ArrayList<>(steps.entrySet());
            ranked.removeIf(entry -> entry.getValue() <= 0);
            ranked.sort((a, b) -> b.getValue() - a.getValue());
            List<Object> json = new ArrayList<>();
            for (Map.Entry<Integer, Integer> entry : ranked) {
                UserRec user = store.users.get(entry.getKey());
                json.add(obj("user_id", user.id, "first_name", user.firstName, "last_name", user.lastName,
                        "profile_picture", store.fileUrl(user.picture), "total_steps", entry.getValue()));
            }
            return json;
        });

        route("POST", "api/activities", r -> {
            ActivityRec activity = new ActivityRec();
            activity.id = store.nextId();
            activity.userId = r.user.id;
            fillActivity(store, activity, r);
            store.activities.put(activity.id, activity);
            return store.activityJson(activity);
        });

        route("POST", "api/activities/{activity_id}", r -> {
            ActivityRec activity = store.activities.get(r.pathInt(0));
            if (activity == null || activity.userId != r.user.id) {
                throw error(404, "Not found.");
            }
            fillActivity(store, activity, r);
            return store.activityJson(activity);
        });
    }

    private static void fillActivity(Store store, ActivityRec activity, Request r) {
        Integer round = r.intParam("round");
        if (round != null && (!store.rounds.containsKey(round) || store.rounds.get(round).userId != r.user.id)) {
            throw new HttpError(422, obj("round", list("The selected round is invalid.")));
        }
        if (r.param("date") == null || !isDate(r.param("date"))) {
            throw new HttpError(422, obj("date", list("The date must be a date (yyyy-MM-dd).")));
        }
        activity.roundId = round != null ? round : activity.roundId;
        activity.activityType = r.param("activity_type");
        activity.date = r.param("date");
        activity.activeTime = toInt(r.param("active_time"));
        activity.calories = toInt(r.param("calories"));
        activity.distance = toInt(r.param("distance"));
        activity.steps = toInt(r.param("steps"));
    }

    /** Stores an uploaded picture under a new name, so a changed picture gets a new URL. */
    private static void storePicture(Store store, UserRec user, byte[] picture) {
        if (picture != null && picture.length > 0) {
            user.picture = "profile-" + user.id + "-" + store.nextId() + ".jpg";
            store.files.put(user.picture, picture);
        }
    }

    private static void checkName(String field, String value, Map<String, List<String>> errors) {
        if (value == null || value.trim().length() < 2) {
            errors.put(field, list("The " + field.replace('_', ' ') + " must be at least 2 characters."));
        }
    }

    private static void checkPassword(String value, Map<String, List<String>> errors) {
        if (value == null || value.length() < 5) {
            errors.put("password", list("The password must be at least 5 characters."));
        }
    }

    private static void checkDate(String value, boolean required, Map<String, List<String>> errors) {
        if (value == null && !required) {
            return;
        }
        if (value == null || !isDate(value) || !LocalDate.parse(value).isBefore(LocalDate.now())) {
            errors.put("date_of_birth", list("The date of birth must be a date before today."));
        }
    }

    private static void checkHandicap(Request r, Map<String, List<String>> errors) {
        String value = r.param("handicap");
        if (value != null && !value.trim().matches("-?\\d+")) {
            errors.put("handicap", list("The handicap must be a whole number."));
        } else if (value != null && (Integer.parseInt(value.trim()) < -10 || Integer.parseInt(value.trim()) > 54)) {
            errors.put("handicap", list("The handicap must be between -10 and 54."));
        }
    }

    private static boolean isDate(String value) {
        try {
            LocalDate.parse(value);
            return true;
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    private static int toInt(String value) {
        try {
            return value == null ? 0 : (int) Math.round(Double.parseDouble(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static float per(long sum, int count) {
        return count == 0 ? 0 : (float) sum / count;
    }
}
