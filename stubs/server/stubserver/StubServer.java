package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * REPLACEMENT, not the real thing: a local stand-in for the app's own server (the hidden base URL)
 * and for the movie-database web API (api.themoviedb.org), neither of which can be reached here.
 * Every answer is computed from the catalogue file (system property "stub.catalogue", else
 * stubs/catalogue.json) and the request. The app reaches it through the JVM's http.proxyHost and
 * http.proxyPort settings, so requests arrive with absolute URIs and the host name is ignored.
 * The login (licence check) always refuses.
 */
public final class StubServer {

    private static final Pattern TMDB_CREDITS = Pattern.compile(".*/3/tv/([^/]+)/credits$");

    public JsonObject catalogue;
    public HttpServer server;
    public ExecutorService executor;

    /** Loads the catalogue, binds 127.0.0.1 on the given port (0 = any free port) and returns the bound port. */
    public int start(int port) throws IOException {
        String path = System.getProperty("stub.catalogue", "stubs/catalogue.json");
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            this.catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.server.createContext("/", this::handle);
        this.executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        this.server.setExecutor(this.executor);
        this.server.start();
        return this.server.getAddress().getPort();
    }

    public void stop() {
        this.server.stop(0);
        this.executor.shutdownNow();
    }

    /** Starts on port args[0] (default 0 = any free port), prints the port and serves until killed. */
    public static void main(String[] args) throws Exception {
        int port = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server port " + port);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Matcher credits = TMDB_CREDITS.matcher(path == null ? "" : path);
            if (path == null) {
                // A CONNECT for an https address (image CDNs): not served.
                send(exchange, 404, "text/plain", "not served".getBytes(StandardCharsets.UTF_8), null);
            } else if (path.endsWith("/android/login")) {
                login(exchange);
            } else if (path.endsWith("/android/live")) {
                live(exchange, query);
            } else if (path.endsWith("/android/epg")) {
                epg(exchange, query);
            } else if (path.endsWith("/android/movie")) {
                movie(exchange, query);
            } else if (path.endsWith("/android/serie")) {
                serie(exchange, query);
            } else if (path.endsWith("/3/search/tv")) {
                searchTv(exchange, query);
            } else if (credits.matches()) {
                tvCredits(exchange, credits.group(1));
            } else if (path.contains("/logo/") || path.contains("/file/") || path.startsWith("/t/p/")) {
                send(exchange, 200, "image/png", png(path), null);
            } else {
                sendText(exchange, 404, "unknown path");
            }
        } catch (RuntimeException e) {
            sendText(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    // ---- /android/login: the licence check; it always refuses

    private void login(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("msg", this.catalogue.getAsJsonObject("login").get("msg").getAsString());
        sendJson(exchange, 200, answer);
    }

    // ---- /android/live

    private void live(HttpExchange exchange, Map<String, String> query) throws IOException {
        String action = query.get("action");
        if ("streams".equals(action)) {
            JsonArray answer = new JsonArray();
            for (JsonElement element : this.catalogue.getAsJsonArray("live")) {
                JsonObject category = element.getAsJsonObject();
                JsonObject group = idName(category);
                JsonArray list = new JsonArray();
                for (JsonElement channel : category.getAsJsonArray("channels")) {
                    list.add(idName(channel.getAsJsonObject()));
                }
                group.add("list", list);
                answer.add(group);
            }
            sendJson(exchange, 200, answer);
        } else if ("link".equals(action)) {
            JsonObject channel = findChannel(query.get("id"));
            if (channel == null) {
                sendText(exchange, 404, "unknown channel");
            } else if (flag(channel, "radio")) {
                sendStream(exchange, "audio/mpeg", null);
            } else {
                sendStream(exchange, "video/mp2t", null);
            }
        } else {
            sendText(exchange, 400, "unknown action");
        }
    }

    // ---- /android/epg?cat=ID | chn=ID

    private void epg(HttpExchange exchange, Map<String, String> query) throws IOException {
        long now = System.currentTimeMillis() / 1000;
        if (query.containsKey("cat")) {
            JsonArray answer = new JsonArray();
            JsonObject category = findById(this.catalogue.getAsJsonArray("live"), query.get("cat"));
            if (category != null) {
                for (JsonElement element : category.getAsJsonArray("channels")) {
                    JsonObject channel = element.getAsJsonObject();
                    JsonObject entry = new JsonObject();
                    entry.add("id", channel.get("id"));
                    long[] current = programme(channel, now, 0);
                    if (current != null) {
                        JsonObject show = schedule(channel).get((int) current[0]).getAsJsonObject();
                        entry.addProperty("tC", show.get("title").getAsString());
                        entry.addProperty("sC", current[1]);
                        entry.addProperty("eC", current[2]);
                    }
                    answer.add(entry);
                }
            }
            sendJson(exchange, 200, answer);
        } else if (query.containsKey("chn")) {
            JsonObject answer = new JsonObject();
            JsonObject channel = findChannel(query.get("chn"));
            long[] current = channel == null ? null : programme(channel, now, 0);
            if (current != null) {
                long[] next = programme(channel, now, 1);
                JsonObject show = schedule(channel).get((int) current[0]).getAsJsonObject();
                JsonObject nextShow = schedule(channel).get((int) next[0]).getAsJsonObject();
                answer.addProperty("tC", show.get("title").getAsString());
                answer.addProperty("sC", current[1]);
                answer.addProperty("eC", current[2]);
                answer.addProperty("dC", show.get("desc").getAsString());
                answer.addProperty("tN", nextShow.get("title").getAsString());
                answer.addProperty("sN", next[1]);
                answer.addProperty("eN", next[2]);
                answer.addProperty("dN", nextShow.get("desc").getAsString());
            }
            sendJson(exchange, 200, answer);
        } else {
            sendText(exchange, 400, "missing cat or chn");
        }
    }

    private static JsonArray schedule(JsonObject channel) {
        return channel.has("schedule") ? channel.getAsJsonArray("schedule") : new JsonArray();
    }

    /**
     * The programme running at now (ahead = 0) or the one after it (ahead = 1) as {index, start, end}
     * in epoch seconds, or null for a channel without a schedule. A schedule repeats back to back
     * from 00:00 UTC; each catalogue schedule lasts a whole fraction of a day, so every day starts
     * with its first programme.
     */
    private static long[] programme(JsonObject channel, long now, int ahead) {
        JsonArray shows = schedule(channel);
        if (shows.size() == 0) {
            return null;
        }
        long cycle = 0;
        for (int i = 0; i < shows.size(); i++) {
            cycle += minutes(shows, i) * 60;
        }
        long start = now - Math.floorMod(now, cycle);
        int index = 0;
        long end = start + minutes(shows, index) * 60;
        while (end <= now) {
            index = (index + 1) % shows.size();
            start = end;
            end = start + minutes(shows, index) * 60;
        }
        for (; ahead > 0; ahead--) {
            index = (index + 1) % shows.size();
            start = end;
            end = start + minutes(shows, index) * 60;
        }
        return new long[] {index, start, end};
    }

    private static long minutes(JsonArray shows, int index) {
        return shows.get(index).getAsJsonObject().get("minutes").getAsLong();
    }

    // ---- /android/movie

    private void movie(HttpExchange exchange, Map<String, String> query) throws IOException {
        String action = String.valueOf(query.get("action"));
        JsonArray categories = this.catalogue.getAsJsonArray("movies");
        switch (action) {
            case "categories": {
                JsonArray answer = new JsonArray();
                for (JsonElement category : categories) {
                    answer.add(idName(category.getAsJsonObject()));
                }
                sendJson(exchange, 200, answer);
                return;
            }
            case "streams": {
                JsonArray answer = new JsonArray();
                JsonObject category = findById(categories, query.get("pid"));
                if (category != null) {
                    JsonObject group = idName(category);
                    JsonArray list = new JsonArray();
                    for (JsonElement movie : category.getAsJsonArray("movies")) {
                        list.add(idName(movie.getAsJsonObject()));
                    }
                    group.add("list", list);
                    answer.add(group);
                }
                sendJson(exchange, 200, answer);
                return;
            }
            case "infoMovie": {
                JsonObject answer = new JsonObject();
                JsonObject movie = findMovie(query.get("id"));
                if (movie != null) {
                    for (String key : new String[] {"year", "genre", "actor", "plot", "rating", "onm", "director"}) {
                        answer.add(key, movie.get(key));
                    }
                }
                sendJson(exchange, 200, answer);
                return;
            }
            case "link": {
                JsonObject movie = findMovie(query.get("id"));
                if (movie == null) {
                    sendText(exchange, 404, "unknown movie");
                } else {
                    sendStream(exchange, "video/mp2t", movie.get("minutes").getAsLong() * 60);
                }
                return;
            }
            default:
                sendText(exchange, 400, "unknown action");
        }
    }

    private JsonObject findMovie(String id) {
        for (JsonElement category : this.catalogue.getAsJsonArray("movies")) {
            JsonObject movie = findById(category.getAsJsonObject().getAsJsonArray("movies"), id);
            if (movie != null) {
                return movie;
            }
        }
        return null;
    }

    // ---- /android/serie

    private void serie(HttpExchange exchange, Map<String, String> query) throws IOException {
        String action = String.valueOf(query.get("action"));
        JsonArray categories = this.catalogue.getAsJsonArray("series");
        switch (action) {
            case "categories": {
                // pid=0 lists the categories, pid=ID that category's series.
                JsonArray answer = new JsonArray();
                if ("0".equals(query.get("pid"))) {
                    for (JsonElement category : categories) {
                        answer.add(idName(category.getAsJsonObject()));
                    }
                } else {
                    JsonObject category = findById(categories, query.get("pid"));
                    if (category != null) {
                        for (JsonElement series : category.getAsJsonArray("series")) {
                            answer.add(idName(series.getAsJsonObject()));
                        }
                    }
                }
                sendJson(exchange, 200, answer);
                return;
            }
            case "infoSerie": {
                JsonArray answer = new JsonArray();
                JsonObject series = findSeries(query.get("id"));
                if (series != null) {
                    JsonObject info = new JsonObject();
                    info.add("genre", series.get("genre"));
                    info.addProperty("cast", castNames(series));
                    info.add("date", series.get("date"));
                    info.add("director", series.get("director"));
                    info.add("plot", series.get("plot"));
                    info.addProperty("cover", this.catalogue.get("imageHost").getAsString() + "/logo/cat/" + series.get("id").getAsString());
                    info.add("nm", series.get("name"));
                    answer.add(info);
                }
                sendJson(exchange, 200, answer);
                return;
            }
            case "infoSeason": {
                // In season-number order: the app names seasons 1, 2, ... by position.
                JsonArray answer = new JsonArray();
                JsonObject series = findSeries(query.get("pid"));
                if (series != null) {
                    for (JsonObject season : seasons(series)) {
                        JsonObject entry = new JsonObject();
                        entry.add("id", season.get("id"));
                        answer.add(entry);
                    }
                }
                sendJson(exchange, 200, answer);
                return;
            }
            case "infoEpisode": {
                // "sz" is the season's position (1-based), the number the app filters on.
                JsonArray answer = new JsonArray();
                JsonObject series = findSeries(query.get("pid"));
                if (series != null) {
                    int position = 0;
                    for (JsonObject season : seasons(series)) {
                        position++;
                        for (JsonElement element : season.getAsJsonArray("episodes")) {
                            JsonObject episode = element.getAsJsonObject();
                            JsonObject entry = new JsonObject();
                            entry.add("id", episode.get("id"));
                            entry.addProperty("sz", position);
                            entry.add("ep", episode.get("number"));
                            entry.addProperty("onm", episode.has("onm") ? episode.get("onm").getAsString() : "");
                            entry.add("nm", episode.get("name"));
                            answer.add(entry);
                        }
                    }
                }
                sendJson(exchange, 200, answer);
                return;
            }
            case "link": {
                JsonObject episode = findEpisode(query.get("id"));
                if (episode == null) {
                    sendText(exchange, 404, "unknown episode");
                } else {
                    sendStream(exchange, "video/mp2t", episode.get("minutes").getAsLong() * 60);
                }
                return;
            }
            default:
                sendText(exchange, 400, "unknown action");
        }
    }

    private JsonObject findSeries(String id) {
        for (JsonElement category : this.catalogue.getAsJsonArray("series")) {
            JsonObject series = findById(category.getAsJsonObject().getAsJsonArray("series"), id);
            if (series != null) {
                return series;
            }
        }
        return null;
    }

    private JsonObject findEpisode(String id) {
        for (JsonElement category : this.catalogue.getAsJsonArray("series")) {
            for (JsonElement series : category.getAsJsonObject().getAsJsonArray("series")) {
                for (JsonObject season : seasons(series.getAsJsonObject())) {
                    JsonObject episode = findById(season.getAsJsonArray("episodes"), id);
                    if (episode != null) {
                        return episode;
                    }
                }
            }
        }
        return null;
    }

    private static List<JsonObject> seasons(JsonObject series) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement season : series.getAsJsonArray("seasons")) {
            list.add(season.getAsJsonObject());
        }
        list.sort((a, b) -> Integer.compare(a.get("number").getAsInt(), b.get("number").getAsInt()));
        return list;
    }

    private static String castNames(JsonObject series) {
        StringBuilder names = new StringBuilder();
        for (JsonElement member : series.getAsJsonArray("cast")) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(member.getAsJsonObject().get("name").getAsString());
        }
        return names.toString();
    }

    // ---- the movie-database API: /3/search/tv?query=TITLE and /3/tv/ID/credits

    private void searchTv(HttpExchange exchange, Map<String, String> query) throws IOException {
        // Exact title first, then titles starting with the query, then titles containing it.
        String title = query.containsKey("query") ? query.get("query").trim().toLowerCase(Locale.ROOT) : "";
        // The real search refuses a request without a valid api_key with a 401 error. This handler
        // reads only the query parameter and ignores the key, the page number and every other
        // filter.
        JsonArray results = new JsonArray();
        for (int rank = 0; rank < 3 && !title.isEmpty(); rank++) {
            for (JsonElement category : this.catalogue.getAsJsonArray("series")) {
                for (JsonElement element : category.getAsJsonObject().getAsJsonArray("series")) {
                    JsonObject series = element.getAsJsonObject();
                    String name = series.get("name").getAsString().toLowerCase(Locale.ROOT);
                    boolean exact = name.equals(title);
                    boolean prefix = !exact && name.startsWith(title);
                    boolean contains = !exact && !prefix && name.contains(title);
                    if ((rank == 0 && exact) || (rank == 1 && prefix) || (rank == 2 && contains)) {
                        JsonObject tmdb = series.getAsJsonObject("tmdb");
                        JsonObject result = new JsonObject();
                        result.add("id", tmdb.get("id"));
                        result.add("name", series.get("name"));
                        result.add("vote_average", tmdb.get("vote"));
                        result.add("backdrop_path", tmdb.get("backdrop"));
                        results.add(result);
                    }
                }
            }
        }
        // The real search also returns total_pages and splits its results into pages of 20. Here
        // every match comes back on page 1, and the answer has no total_pages field.
        JsonObject answer = new JsonObject();
        answer.addProperty("page", 1);
        answer.add("results", results);
        answer.addProperty("total_results", results.size());
        sendJson(exchange, 200, answer);
    }

    private void tvCredits(HttpExchange exchange, String tmdbId) throws IOException {
        for (JsonElement category : this.catalogue.getAsJsonArray("series")) {
            for (JsonElement element : category.getAsJsonObject().getAsJsonArray("series")) {
                JsonObject series = element.getAsJsonObject();
                // As in searchTv, no api_key is checked here, whereas the real API answers 401
                // when the key is missing or wrong.
                if (series.getAsJsonObject("tmdb").get("id").getAsString().equals(tmdbId)) {
                    // Real credits entries also hold fields such as character, id and order, and
                    // the real answer has a crew array as well. Here each entry has only name and
                    // profile_path, and there is no crew.
                    JsonArray cast = new JsonArray();
                    for (JsonElement member : series.getAsJsonArray("cast")) {
                        JsonObject entry = new JsonObject();
                        entry.add("name", member.getAsJsonObject().get("name"));
                        entry.add("profile_path", member.getAsJsonObject().get("profile"));
                        cast.add(entry);
                    }
                    JsonObject answer = new JsonObject();
                    answer.add("id", series.getAsJsonObject("tmdb").get("id"));
                    answer.add("cast", cast);
                    sendJson(exchange, 200, answer);
                    return;
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("status_code", 34);
        answer.addProperty("status_message", "The resource you requested could not be found.");
        sendJson(exchange, 404, answer);
    }

    // ---- catalogue look-ups

    private JsonObject findChannel(String id) {
        for (JsonElement category : this.catalogue.getAsJsonArray("live")) {
            JsonObject channel = findById(category.getAsJsonObject().getAsJsonArray("channels"), id);
            if (channel != null) {
                return channel;
            }
        }
        return null;
    }

    private static JsonObject findById(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject idName(JsonObject item) {
        JsonObject entry = new JsonObject();
        entry.add("id", item.get("id"));
        entry.add("nm", item.get("name"));
        return entry;
    }

    private static boolean flag(JsonObject item, String key) {
        return item.has(key) && item.get(key).getAsBoolean();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            query.putIfAbsent(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    // ---- answers

    private static void sendJson(HttpExchange exchange, int status, JsonElement answer) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), null);
    }

    /** A media stream for the libVLC stand-in: a few bytes, with X-Content-Duration (seconds) when the item has a length. */
    private static void sendStream(HttpExchange exchange, String contentType, Long seconds) throws IOException {
        byte[] body = new byte[188];
        if (contentType.startsWith("audio/")) {
            // One MPEG-1 layer III frame header, then silence.
            body[0] = (byte) 0xFF;
            body[1] = (byte) 0xFB;
            body[2] = (byte) 0x90;
            body[3] = (byte) 0x64;
        } else {
            // One MPEG-TS null packet.
            Arrays.fill(body, (byte) 0xFF);
            body[0] = 0x47;
            body[1] = 0x1F;
            body[2] = (byte) 0xFF;
            body[3] = 0x10;
        }
        send(exchange, 200, contentType, body, seconds);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body, Long seconds) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if (seconds != null) {
            exchange.getResponseHeaders().set("X-Content-Duration", String.valueOf(seconds));
        }
        if ("HEAD".equalsIgnoreCase(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 16x16 single-colour PNG whose colour follows the image path. */
    private static byte[] png(String path) throws IOException {
        int rgb = path.hashCode() & 0xFFFFFF;
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream headerOut = new DataOutputStream(header);
        headerOut.writeInt(size);
        headerOut.writeInt(size);
        headerOut.write(new byte[] {8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
