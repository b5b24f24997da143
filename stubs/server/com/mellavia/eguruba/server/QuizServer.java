// Small working replacement of the app's quiz server, for the tests and the start example.
// It is not part of the app: it answers the calls helpers/WebService makes, using the questions
// in stubs/server/quiz-data.json, and keeps logins, history and purchases in memory.
package com.mellavia.eguruba.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-memory quiz server on 127.0.0.1. Routes on the path segment after any prefix:
 * GET getAllData/{subjectId}, GET getVersion/{appType}, POST login/, POST saveHistory/,
 * POST setInAppPurchase/{userId}. Anything else answers 404.
 */
public class QuizServer {

    /** Data file used by QuizServer(int port), relative to the working directory (the project root under Maven). */
    public static final Path DEFAULT_DATA_FILE = Paths.get("stubs", "server", "quiz-data.json");
    private static final String VERSION_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private final Gson gson = new Gson();
    private final int requestedPort;
    private final String version;
    /** subject id -> chapters as in the data file (questions not yet wrapped). */
    private final Map<String, JsonArray> subjects = new LinkedHashMap<>();

    private final List<JsonObject> history = new ArrayList<>();
    private final Map<String, Integer> users = new HashMap<>();      // "type\0token" -> user id
    private final Map<String, String> purchases = new HashMap<>();   // user id -> appType
    private int nextUserId = 1;

    private HttpServer server;
    private ExecutorService executor;

    public QuizServer(int port) {
        this(port, DEFAULT_DATA_FILE);
    }

    /** Reads the data file now; if it is missing, falls back to "/quiz-data.json" on the class path. */
    public QuizServer(int port, Path dataFile) {
        this.requestedPort = port;
        JsonObject root;
        try (Reader reader = openData(dataFile)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read quiz data " + dataFile, e);
        } catch (JsonParseException | IllegalStateException e) {
            throw new IllegalArgumentException("Bad quiz data " + dataFile + ": " + e.getMessage(), e);
        }
        this.version = normaliseVersion(root.get("version").getAsString());
        for (Map.Entry<String, JsonElement> subject : root.getAsJsonObject("subjects").entrySet()) {
            subjects.put(subject.getKey(), subject.getValue().getAsJsonArray());
        }
    }

    private static Reader openData(Path dataFile) throws IOException {
        if (Files.isRegularFile(dataFile)) {
            return Files.newBufferedReader(dataFile, StandardCharsets.UTF_8);
        }
        InputStream in = QuizServer.class.getResourceAsStream("/quiz-data.json");
        if (in == null) {
            throw new IOException("not found: " + dataFile.toAbsolutePath() + " (nor /quiz-data.json on the class path)");
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    private static String normaliseVersion(String raw) {
        SimpleDateFormat format = new SimpleDateFormat(VERSION_PATTERN);
        format.setLenient(false);
        try {
            return format.format(format.parse(raw.trim()));
        } catch (ParseException e) {
            throw new IllegalArgumentException("version must look like " + VERSION_PATTERN + ": " + raw, e);
        }
    }

    // ---------------------------------------------------------------- lifecycle

    /** Binds to 127.0.0.1 on the port given to the constructor (0 picks a free port) and starts serving. */
    public synchronized QuizServer start() {
        if (server != null) {
            return this;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot bind 127.0.0.1:" + requestedPort, e);
        }
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "quiz-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** The bound port once started, otherwise the port asked for. */
    public synchronized int getPort() {
        return server != null ? server.getAddress().getPort() : requestedPort;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/api";
    }

    // ---------------------------------------------------------------- accessors for tests

    public synchronized boolean hasPurchase(String userId) {
        return purchases.containsKey(userId);
    }

    /** Number of history records received through saveHistory. */
    public synchronized int getHistoryCount() {
        return history.size();
    }

    public String getVersion() {
        return version;
    }

    // ---------------------------------------------------------------- HTTP

    private static final class HttpError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            body = route(exchange);
        } catch (HttpError e) {
            status = e.status;
            body = error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body = error(500, "server error: " + e);
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private JsonElement route(HttpExchange exchange) throws IOException, HttpError {
        String path = exchange.getRequestURI().getPath();
        String[] segments = path.split("/");
        String method = exchange.getRequestMethod().toUpperCase();
        for (int i = 0; i < segments.length; i++) {
            String arg = i + 1 < segments.length ? URLDecoder.decode(segments[i + 1], StandardCharsets.UTF_8) : "";
            switch (segments[i]) {
                case "getAllData":
                    requireMethod(method, "GET");
                    return getAllData(arg);
                case "getVersion":
                    requireMethod(method, "GET");
                    JsonObject v = new JsonObject();
                    v.addProperty("version", version);
                    return v;
                case "login":
                    requireMethod(method, "POST");
                    return login(readForm(exchange));
                case "saveHistory":
                    requireMethod(method, "POST");
                    return saveHistory(readForm(exchange));
                case "setInAppPurchase":
                    requireMethod(method, "POST");
                    return setInAppPurchase(arg, readForm(exchange));
                default:
                    // keep looking: any prefix before the endpoint name is accepted
            }
        }
        throw new HttpError(404, "no such endpoint: " + method + " " + path);
    }

    private static void requireMethod(String actual, String expected) throws HttpError {
        if (!actual.equals(expected)) {
            throw new HttpError(405, "use " + expected + ", not " + actual);
        }
    }

    /** Parses an application/x-www-form-urlencoded (UTF-8) body; the query string is read too. */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String source : new String[]{query, body}) {
            if (source == null || source.isEmpty()) {
                continue;
            }
            for (String pair : source.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    // ---------------------------------------------------------------- endpoints

    /** Chapters of the subject, each question wrapped as {"question": {...}} with counted totals. */
    private synchronized JsonArray getAllData(String subjectId) {
        JsonArray result = new JsonArray();
        JsonArray chapters = subjects.get(subjectId);
        if (chapters == null) {
            return result;
        }
        for (JsonElement chapterElement : chapters) {
            JsonObject chapter = chapterElement.getAsJsonObject().deepCopy();
            String chapterId = string(chapter, "chapter_id");
            JsonArray questions = chapter.has("questions") ? chapter.getAsJsonArray("questions") : new JsonArray();
            JsonArray wrapped = new JsonArray();
            for (JsonElement questionElement : questions) {
                JsonObject question = questionElement.getAsJsonObject();
                String questionId = string(question, "question_id");
                putIfAbsent(question, "chapter_id", chapterId);
                if (!question.has("option")) {
                    question.add("option", new JsonArray());
                }
                for (JsonElement option : question.getAsJsonArray("option")) {
                    putIfAbsent(option.getAsJsonObject(), "question_id", questionId);
                }
                int attempt = 0, correct = 0, incorrect = 0;
                for (JsonObject record : history) {
                    if (questionId.equals(string(record, "question_id"))) {
                        attempt++;
                        String isCorrect = string(record, "is_correct");
                        if ("1".equals(isCorrect)) {
                            correct++;
                        } else if ("0".equals(isCorrect)) {
                            incorrect++;
                        }
                    }
                }
                question.addProperty("total_attempt", String.valueOf(attempt));
                question.addProperty("total_correct", String.valueOf(correct));
                question.addProperty("total_incorrect", String.valueOf(incorrect));
                JsonObject holder = new JsonObject();
                holder.add("question", question);
                wrapped.add(holder);
            }
            chapter.add("questions", wrapped);
            chapter.addProperty("total_question", String.valueOf(wrapped.size()));
            // The data file names chapter images relative to this server, which serves none:
            // the app then shows its own placeholder.
            chapter.addProperty("image_url", "http://127.0.0.1:" + getPort() + "/" + string(chapter, "image_url"));
            putIfAbsent(chapter, "subject_id", subjectId);
            putIfAbsent(chapter, "version", version);
            result.add(chapter);
        }
        return result;
    }

    private synchronized JsonObject login(Map<String, String> form) throws HttpError {
        String type = form.containsKey("facebook") ? "facebook" : form.containsKey("google") ? "google" : null;
        if (type == null) {
            throw new HttpError(400, "form field facebook or google is required");
        }
        String key = type + "\u0000" + form.get(type);
        Integer id = users.get(key);
        if (id == null) {
            id = nextUserId++;
            users.put(key, id);
        }
        JsonObject o = new JsonObject();
        o.addProperty("user_id", id);
        o.addProperty("name", (type.equals("facebook") ? "Facebook" : "Google") + " User " + id);
        o.addProperty("image", "");
        return o;
    }

    /** Stores each TempHistory record and echoes it back with is_correct as "true"/"false". */
    private synchronized JsonArray saveHistory(Map<String, String> form) throws HttpError {
        String data = form.get("data");
        if (data == null) {
            throw new HttpError(400, "form field data is required");
        }
        JsonArray records;
        try {
            records = JsonParser.parseString(data).getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            throw new HttpError(400, "data must be a JSON array of history records");
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : records) {
            if (!element.isJsonObject()) {
                throw new HttpError(400, "each history record must be a JSON object");
            }
            JsonObject record = element.getAsJsonObject().deepCopy();
            history.add(record);
            JsonObject echoed = record.deepCopy();
            echoed.addProperty("is_correct", "1".equals(string(record, "is_correct")) ? "true" : "false");
            JsonObject r = new JsonObject();
            r.addProperty("code", 1);
            r.addProperty("question_id", string(record, "question_id"));
            r.add("data", echoed);
            r.addProperty("message", "saved");
            result.add(r);
        }
        return result;
    }

    private synchronized JsonObject setInAppPurchase(String userId, Map<String, String> form) throws HttpError {
        if (userId.isEmpty()) {
            throw new HttpError(400, "user id is missing from the path");
        }
        purchases.put(userId, form.getOrDefault("appType", ""));
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("message", "purchase recorded");
        return o;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void putIfAbsent(JsonObject o, String key, String value) {
        if (!o.has(key) || o.get(key).isJsonNull()) {
            o.addProperty(key, value);
        }
    }

    // ---------------------------------------------------------------- start example

    /** Usage: QuizServer [port (default 8080)] [data file (default stubs/server/quiz-data.json)]. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = args.length > 1 ? Paths.get(args[1]) : DEFAULT_DATA_FILE;
        QuizServer quizServer = new QuizServer(port, data).start();
        Runtime.getRuntime().addShutdownHook(new Thread(quizServer::stop));
        System.out.println(quizServer.getBaseUrl());
        Thread.currentThread().join();
    }
}
