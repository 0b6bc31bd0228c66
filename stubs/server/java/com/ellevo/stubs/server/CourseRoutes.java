package com.ellevo.stubs.server;

import static com.ellevo.stubs.server.BackendServer.error;
import static com.ellevo.stubs.server.BackendServer.list;
import static com.ellevo.stubs.server.BackendServer.obj;
import static com.ellevo.stubs.server.BackendServer.publicRoute;
import static com.ellevo.stubs.server.BackendServer.route;

import com.ellevo.stubs.server.BackendServer.HttpError;
import com.ellevo.stubs.server.BackendServer.Request;
import com.ellevo.stubs.server.Store.CourseRec;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend STAND-IN (see BackendServer): the courses of the API, the course provider
 * (POST course-provider/CourseList and course-provider/CourseGPSVectorDetails with a JSON body),
 * and the weather of the seeded place nearest to a point.
 */
class CourseRoutes {

    static void register(Store store) {
        route("GET", "api/courses/{course_id}", r -> {
            CourseRec course = store.courses.get(r.pathInt(0));
            if (course == null) {
                throw error(404, "Not found.");
            }
            return course.json;
        });

        route("GET", "api/courses/{course_id}/external", r -> {
            CourseRec course = store.courseByExternalId(r.path(0));
            if (course == null) {
                throw error(404, "Not found.");
            }
            return course.json;
        });

        // By location: within the radius (miles), nearest first. By name: case-insensitive part of it.
        publicRoute("POST", "course-provider/CourseList", r -> {
            Map<String, Object> body = r.jsonBody();
            int limit = body.get("resultsPerPage") != null ? (int) number(body, "resultsPerPage") : 40;
            List<Map<String, Object>> found = new ArrayList<>();
            if (body.get("referenceLatitude") != null && body.get("referenceLongitude") != null) {
                double lat = number(body, "referenceLatitude");
                double lon = number(body, "referenceLongitude");
                double radius = body.get("radius") != null ? number(body, "radius") : 30;
                for (CourseRec course : store.courses.values()) {
                    double miles = km(lat, lon, course.latitude, course.longitude) / 1.609344;
                    if (miles <= radius) {
                        found.add(courseEntry(course, miles));
                    }
                }
                found.sort((a, b) -> Double.compare((Double) a.get("distance"), (Double) b.get("distance")));
            } else if (body.get("courseName") != null) {
                String name = String.valueOf(body.get("courseName")).trim().toLowerCase();
                for (CourseRec course : store.courses.values()) {
                    if (course.name.toLowerCase().contains(name)) {
                        found.add(courseEntry(course, 0));
                    }
                }
            } else {
                throw new HttpError(400, obj("error", "Give referenceLatitude and referenceLongitude, or courseName."));
            }
            return obj("courseList", found.size() > limit ? found.subList(0, limit) : found);
        });

        // Each hole's perimeter as "lon lat,lon lat,..." in the provider's nesting.
        publicRoute("POST", "course-provider/CourseGPSVectorDetails", r -> {
            CourseRec course = store.courseByExternalId(String.valueOf(r.jsonBody().get("id_course")));
            if (course == null) {
                throw error(404, "Unknown course.");
            }
            List<Object> holes = new ArrayList<>();
            for (Map.Entry<Integer, String> perimeter : course.perimeters.entrySet()) {
                holes.add(obj("HoleNumber", perimeter.getKey(), "Perimeter",
                        obj("Shapes", obj("Shape", list(obj("Points", perimeter.getValue()))))));
            }
            return obj("vectorGPSObject", obj("Holes", obj("Hole", holes)));
        });

        route("GET", "api/weather", r -> {
            double[] point = point(r);
            return currentWeather(store, point[0], point[1]);
        });

        route("GET", "api/weather/forecast", r -> {
            double[] point = point(r);
            Map<String, Object> place = nearestPlace(store, point[0], point[1]);
            ZoneId zone = ZoneId.of(Store.str(place, "timezone"));
            long hour = ZonedDateTime.now(zone).withMinute(0).withSecond(0).withNano(0).toEpochSecond();
            List<Object> forecast = new ArrayList<>();
            List<Map<String, Object>> hourly = Store.list(place, "hourly");
            for (int i = 0; i < hourly.size(); i++) {
                forecast.add(conditions(place, hourly.get(i), hour + 3600L * (i + 1)));
            }
            return obj("timezone", zone.getId(), "forecast", forecast);
        });
    }

    private static Map<String, Object> courseEntry(CourseRec course, double miles) {
        return obj("id_course", course.externalId, "courseName", course.name, "city", course.city,
                "stateShort", course.state, "latitude", course.latitude, "longitude", course.longitude,
                "gpsAvailable", course.perimeters.isEmpty() ? 0 : 1, "distance", miles);
    }

    private static double number(Map<String, Object> body, String key) {
        Object value = body.get(key);
        try {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            throw new HttpError(400, obj("error", key + " must be a number."));
        }
    }

    static double[] point(Request r) {
        Double lat = r.doubleParam("lat");
        Double lon = r.doubleParam("lon");
        if (lat == null || lon == null) {
            throw new HttpError(422, obj("lat", list("The lat and lon fields are required.")));
        }
        return new double[] {lat, lon};
    }

    /** Great-circle distance in kilometres. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, Object> nearestPlace(Store store, double lat, double lon) {
        Map<String, Object> nearest = null;
        for (Map<String, Object> place : store.weatherPlaces) {
            if (nearest == null || km(lat, lon, Store.num(place, "latitude"), Store.num(place, "longitude"))
                    < km(lat, lon, Store.num(nearest, "latitude"), Store.num(nearest, "longitude"))) {
                nearest = place;
            }
        }
        return nearest;
    }

    static Map<String, Object> currentWeather(Store store, double lat, double lon) {
        Map<String, Object> place = nearestPlace(store, lat, lon);
        return conditions(place, null, System.currentTimeMillis() / 1000);
    }

    /**
     * One WeatherConditions: the place's entry (its current conditions when entry is null) at the
     * given time, with today's sunset of the place in UTC, and "-day" / "-night" icons following
     * whether that time is between the place's sunrise and sunset.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> conditions(Map<String, Object> place, Map<String, Object> entry, long time) {
        if (entry == null) {
            entry = (Map<String, Object>) place.get("current");
        }
        ZoneId zone = ZoneId.of(Store.str(place, "timezone"));
        LocalDate today = LocalDate.now(zone);
        ZonedDateTime sunrise = today.atTime(LocalTime.parse(Store.str(place, "sunrise"))).atZone(zone);
        ZonedDateTime sunset = today.atTime(LocalTime.parse(Store.str(place, "sunset"))).atZone(zone);
        LocalTime at = ZonedDateTime.ofInstant(new Date(time * 1000).toInstant(), zone).toLocalTime();
        boolean day = !at.isBefore(sunrise.toLocalTime()) && at.isBefore(sunset.toLocalTime());
        String icon = Store.str(entry, "icon");
        icon = day ? icon.replace("-night", "-day") : icon.replace("-day", "-night");
        Map<String, Object> json = new LinkedHashMap<>(entry);
        json.put("icon", icon);
        json.put("time", time);
        json.put("sunset_time", Store.utc(Date.from(sunset.toInstant())));
        return json;
    }
}
