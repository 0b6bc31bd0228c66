/*
 * Matches each request's path, with leading slashes dropped, against the routes in the order they
 * were registered, where each {name} part becomes a capture group collected into the request's
 * path parameters; a path that matches only under another method gives 405, and no match gives
 * 404. start loads the Store from the data folder, and a repeated start does nothing until stop.
 * Each handler runs holding the store's lock, after the token check on routes that need one. A
 * Reply sets the status, an HttpError answers with its own status and body, any other failure
 * gives 500, and a byte array result is sent as is rather than as JSON.
 */
package com.ellevo.stubs.server;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the app's backend (the API of api/Api.java) and its course provider, which can't be
 * had here. A plain HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver, JSON by Jackson)
 * that does the work in memory, seeded at start from the JSON files in stubs/server/data
 * (another folder: system property ellevo.server.data).
 *
 * Run: main(port), default 18089; tests: start(port) / stop(). Routes are registered by
 * UserRoutes, RoundRoutes, TournamentRoutes and CourseRoutes; the data lives in Store.
 * Uploaded pictures are served back publicly under files/.
 */
public class BackendServer {

    public static final int DEFAULT_PORT = 18089;

    static final ObjectMapper JSON = new ObjectMapper()
            .configure(JsonParser.Feature.ALLOW_COMMENTS, true);

    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;
    private static final List<Route> routes = new ArrayList<>();

    /** The server's own base URL, e.g. http://127.0.0.1:18089/ (public URLs are built on it). */
    static String baseUrl;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Backend stand-in listening on " + baseUrl);
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        baseUrl = "http://127.0.0.1:" + port + "/";
        String dataDir = System.getProperty("ellevo.server.data", "stubs/server/data");
        store = new Store(new File(dataDir));
        routes.clear();
        UserRoutes.register(store);
        RoundRoutes.register(store);
        TournamentRoutes.register(store);
        CourseRoutes.register(store);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendServer::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            store = null;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Routing

    interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern path;
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path.replaceAll("\\{[a-z_]+\\}", "([^/]+)"));
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** A public route; the path may hold {name} parts, read back with Request.pathInt/path. */
    static void publicRoute(String method, String path, Handler handler) {
        routes.add(new Route(method, path, false, handler));
    }

    /** A route that needs a valid token: 401 otherwise. */
    static void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, true, handler));
    }

    /** A reply with a status other than 200. */
    static class Reply {
        final int status;
        final Object body;
        final String contentType;

        Reply(int status, Object body) {
            this(status, body, null);
        }

        Reply(int status, Object body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }
    }

    /** Thrown by a handler to answer with an error status and a JSON body. */
    static class HttpError extends RuntimeException {
        final int status;
        final Object body;

        HttpError(int status, Object body) {
            super("HTTP " + status);
            this.status = status;
            this.body = body;
        }
    }

    static HttpError error(int status, String message) {
        return new HttpError(status, obj("error", message));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status;
        byte[] body;
        String contentType = "application/json";
        try {
            Request request = new Request(exchange);
            Object result = dispatch(request);
            status = 200;
            if (result instanceof Reply) {
                Reply reply = (Reply) result;
                status = reply.status;
                if (reply.contentType != null) {
                    contentType = reply.contentType;
                }
                result = reply.body;
            }
            body = result instanceof byte[] ? (byte[]) result : JSON.writeValueAsBytes(result);
        } catch (HttpError e) {
            status = e.status;
            body = JSON.writeValueAsBytes(e.body);
        } catch (Exception | Error e) {
            e.printStackTrace();
            status = 500;
            body = JSON.writeValueAsBytes(obj("error", String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Object dispatch(Request request) throws Exception {
        boolean pathFound = false;
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(request.path);
            if (!matcher.matches()) {
                continue;
            }
            pathFound = true;
            if (!route.method.equals(request.method)) {
                continue;
            }
            for (int i = 1; i <= matcher.groupCount(); i++) {
                request.pathParams.add(matcher.group(i));
            }
            synchronized (store) {
                if (route.auth) {
                    request.user = store.userForAuthorization(request.headers("Authorization"));
                    if (request.user == null) {
                        throw error(401, "Unauthenticated.");
                    }
                }
                return route.handler.handle(request);
            }
        }
        throw pathFound ? error(405, "Method not allowed.") : error(404, "Not found.");
    }

    // ---------------------------------------------------------------------------------------------
    // Requests

    /** One parsed request: query, form fields (url-encoded or multipart), files, JSON body. */
    static class Request {
        final String method;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final List<String> pathParams = new ArrayList<>();
        final byte[] body;
        private final HttpExchange exchange;
        Store.UserRec user;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            // Routes are relative to the base, without the leading slash (as in Api.java).
            path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            parseUrlEncoded(exchange.getRequestURI().getRawQuery(), query);
            body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(type, body);
            }
        }

        List<String> headers(String name) {
            List<String> values = exchange.getRequestHeaders().get(name);
            return values != null ? values : new ArrayList<String>();
        }

        String path(int index) {
            return pathParams.get(index);
        }

        int pathInt(int index) {
            try {
                return Integer.parseInt(pathParams.get(index));
            } catch (NumberFormatException e) {
                throw error(404, "Not found.");
            }
        }

        /** A form field, else a query parameter; null when absent. */
        String param(String name) {
            String value = form.get(name);
            return value != null ? value : query.get(name);
        }

        Integer intParam(String name) {
            String value = param(name);
            if (value == null || value.trim().isEmpty()) {
                return null;
            }
            try {
                return (int) Math.round(Double.parseDouble(value.trim()));
            } catch (NumberFormatException e) {
                throw new HttpError(422, obj(name, list("The " + name + " must be a number.")));
            }
        }

        Double doubleParam(String name) {
            String value = param(name);
            try {
                return value == null ? null : Double.valueOf(value.trim());
            } catch (NumberFormatException e) {
                throw new HttpError(422, obj(name, list("The " + name + " must be a number.")));
            }
        }

        /** Bracket arrays such as pedometer[3][steps]: index → (key → value), in index order. */
        Map<Integer, Map<String, String>> array(String name) {
            Map<Integer, Map<String, String>> rows = new java.util.TreeMap<>();
            Pattern pattern = Pattern.compile(Pattern.quote(name) + "\\[(\\d+)\\]\\[([a-z_]+)\\]");
            for (Map.Entry<String, String> field : form.entrySet()) {
                Matcher matcher = pattern.matcher(field.getKey());
                if (matcher.matches()) {
                    rows.computeIfAbsent(Integer.valueOf(matcher.group(1)), k -> new LinkedHashMap<>())
                            .put(matcher.group(2), field.getValue());
                }
            }
            return rows;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> jsonBody() throws IOException {
            return body.length == 0 ? new LinkedHashMap<String, Object>() : JSON.readValue(body, Map.class);
        }

        private void parseMultipart(String type, byte[] data) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!m.find()) {
                return;
            }
            byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(data, delimiter, 0);
            while (start >= 0) {
                int partStart = start + delimiter.length;
                if (partStart + 1 < data.length && data[partStart] == '-' && data[partStart + 1] == '-') {
                    break;
                }
                partStart += 2; // CRLF after the delimiter
                int next = indexOf(data, delimiter, partStart);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
                String headers = new String(data, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
                int contentStart = headerEnd + 4;
                int contentEnd = next - 2; // CRLF before the next delimiter
                byte[] content = java.util.Arrays.copyOfRange(data, contentStart, Math.max(contentStart, contentEnd));
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (name.find()) {
                    if (headers.contains("filename=")) {
                        files.put(name.group(1), content);
                    } else {
                        form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
                start = next;
            }
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void parseUrlEncoded(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, "UTF-8");
            String value = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : "";
            into.put(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------------------------------------
    // JSON helpers

    /** An ordered JSON object from key, value pairs; null values are kept. */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @SafeVarargs
    static <T> List<T> list(T... items) {
        List<T> result = new ArrayList<>();
        java.util.Collections.addAll(result, items);
        return result;
    }
}
