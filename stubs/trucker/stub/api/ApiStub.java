/*
 * Stand-in for the app's own web API (the host in TruckerApiClient: POI updates api/v2/poi/list, diesel prices
 * api/v1/poi/diesel, weigh-station status api/v1/poi/weigh-status, restrictions api/v1/restriction, weather
 * alerts api/v1/weather/alerts/, feedback api/v1/rating-feedback) and for the jobs API (the host in JobsApiClient,
 * served here under jobboard/api/v1/: jobs/list, application, engage/request). A local HTTP server on the
 * loopback address; answers are computed from ApiData and the request, in the JSON shapes of the app's
 * serializers. Applications, engage requests and feedback reports are stored and counted.
 * Errors: a base URL of http://localhost:PORT/status/503/ answers every call with that status (400-599); one of
 * http://localhost:PORT/delay/40000/ waits that many ms first (a client timeout); bad or missing fields give 400,
 * an unknown job 404, a licence the job doesn't accept 422, an unknown path 404, a wrong method 405.
 * Start: ApiStub.start(port) (0 = a free port) from tests, or main [port] from the command line.
 */
package trucker.stub.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiStub {
    public static final String JOBS_PREFIX = "jobboard/api/v1/";

    /** The kept data (ApiData parsed); tests may change it, e.g. add a POI with a greater "v". */
    public final Map<String, Object> data;
    public final List<Map<String, Object>> applications = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, Object>> engageRequests = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, Object>> feedbackReports = Collections.synchronizedList(new ArrayList<>());
    /** Calls per "METHOD path", e.g. "GET api/v1/poi/diesel". */
    public final Map<String, Integer> hits = Collections.synchronizedMap(new LinkedHashMap<>());

    private final HttpServer server;
    private final ExecutorService executor;

    @SuppressWarnings("unchecked")
    private ApiStub(HttpServer server) {
        this.server = server;
        this.data = (Map<String, Object>) Json.parse(ApiData.JSON);
        this.executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "api-stub"); t.setDaemon(true); return t; });
        server.createContext("/", this::exchange);
        server.setExecutor(executor);
    }

    public static ApiStub start(int port) throws IOException {
        ApiStub stub = new ApiStub(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
        stub.server.start();
        return stub;
    }

    public int port() { return server.getAddress().getPort(); }

    /** Base URL for TruckerApiClient.apiUrl. */
    public String apiUrl() { return "http://localhost:" + port() + "/"; }

    /** Base URL for JobsApiClient.apiUrl. */
    public String jobsUrl() { return apiUrl() + JOBS_PREFIX; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ApiStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("trucker.api.url=" + stub.apiUrl());
        System.out.println("trucker.jobs.url=" + stub.jobsUrl());
    }

    private record Reply(int status, Object body) {}

    private static Reply error(int status, String message) { return new Reply(status, Map.of("error", message)); }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
            int forced = 0;
            // The status and delay prefixes are test hooks of this stub and may be stacked:
            // status/503/delay/2000/api/v1/poi/diesel waits 2 s, then answers 503. The last status
            // prefix wins, and a status outside 400-599, such as status/200, is not stripped and
            // ends in a 404. hits and routing see the stripped path.
            while (path.matches("(status/[45]\\d\\d|delay/\\d+)(/.*)?")) {
                String[] p = path.split("/", 3);
                if (p[0].equals("status")) forced = Integer.parseInt(p[1]);
                else Thread.sleep(Long.parseLong(p[1]));
                path = p.length > 2 ? p[2] : "";
            }
            String method = ex.getRequestMethod();
            hits.merge(method + " " + path, 1, Integer::sum);
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (forced > 0) reply = error(forced, "status " + forced + " asked for by the URL");
            else synchronized (this) { reply = route(method, path, query, body); }
        } catch (InterruptedException e) {
            // stop() interrupts a delay that is still sleeping, so the exchange is closed with no
            // status sent.
            ex.close();
            return;
        } catch (IllegalArgumentException e) {
            // This also catches NumberFormatException, so page_size=abc answers 400.
            reply = error(400, e.getMessage());
        }
        byte[] bytes = Json.write(reply.body()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status(), bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private Reply route(String method, String path, Map<String, String> q, String body) {
        String want;
        switch (path) {
            case "api/v2/poi/list": want = "GET"; break;
            case "api/v1/poi/diesel": want = "GET"; break;
            case "api/v1/poi/weigh-status": want = "GET"; break;
            case "api/v1/restriction": want = "GET"; break;
            case "api/v1/weather/alerts": want = "GET"; break;
            case "api/v1/rating-feedback": want = "POST"; break;
            case JOBS_PREFIX + "jobs/list": want = "GET"; break;
            case JOBS_PREFIX + "application": want = "POST"; break;
            case JOBS_PREFIX + "engage/request": want = "POST"; break;
            default: return error(404, "no such path: " + path);
        }
        if (!want.equals(method)) return error(405, path + " takes " + want);
        switch (path) {
            case "api/v2/poi/list": return pois(version(q));
            case "api/v1/poi/diesel": return prices();
            case "api/v1/poi/weigh-status": return statuses();
            case "api/v1/restriction": return restrictions(version(q));
            case "api/v1/weather/alerts": return weather();
            case "api/v1/rating-feedback": return feedback(object(body));
            case JOBS_PREFIX + "jobs/list": return jobs(q);
            case JOBS_PREFIX + "application": return apply(object(body));
            default: return engage(object(body));
        }
    }

    // ---- app API ----

    private Reply pois(long since) {
        Map<String, Object> r = new LinkedHashMap<>();
        // last_version never falls below the one asked for. A client at 150 gets "150" and empty
        // lists. Without last_version, since is -1, so every record comes back with "140".
        r.put("last_version", String.valueOf(Math.max(since, maxVersion("pois", "deleted", "brands"))));
        r.put("pois", newer("pois", since));
        List<Object> deleted = new ArrayList<>();
        for (Map<String, Object> d : newer("deleted", since)) deleted.add(Map.of("id", d.get("id")));
        r.put("deleted", deleted);
        List<Object> brands = new ArrayList<>();
        for (Map<String, Object> b : newer("brands", since)) {
            byte[] png = Base64.getDecoder().decode((String) b.get("png"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("image_id", b.get("image_id"));
            m.put("image_md5", md5(png));
            m.put("image_base64", b.get("png"));
            brands.add(m);
        }
        r.put("brands", brands);
        return new Reply(200, r);
    }

    private Reply prices() {
        Map<String, Object> r = new LinkedHashMap<>();
        for (Map<String, Object> p : list("prices")) {
            if (poi((String) p.get("poi")) == null) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("price", p.get("price"));
            if (p.containsKey("def_price")) m.put("def_price", p.get("def_price"));
            if (p.containsKey("thunder_price")) m.put("thunder_price", p.get("thunder_price"));
            m.put("date", zoned(p.get("age_min")));
            r.put((String) p.get("poi"), m);
        }
        return new Reply(200, r);
    }

    private Reply statuses() {
        Map<String, Object> r = new LinkedHashMap<>();
        for (Map<String, Object> s : list("statuses")) {
            Map<String, Object> poi = poi((String) s.get("poi"));
            // A status is served only for a POI that exists and has the weigh_station category.
            if (poi == null || !((List<?>) poi.getOrDefault("categories", List.of())).contains("weigh_station")) continue;
            r.put((String) s.get("poi"), Map.of("status", s.get("status"), "date", zoned(s.get("age_min"))));
        }
        return new Reply(200, r);
    }

    @SuppressWarnings("unchecked")
    private Reply restrictions(long since) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("last_version", String.valueOf(Math.max(since, maxVersion("restrictions", "restrictions_deleted"))));
        List<Object> deleted = new ArrayList<>();
        for (Map<String, Object> d : newer("restrictions_deleted", since)) deleted.add(Map.of("id", d.get("id")));
        r.put("deleted", deleted);
        List<Object> obstacles = new ArrayList<>();
        for (Map<String, Object> o : newer("restrictions", since)) {
            List<List<Number>> polygon = (List<List<Number>>) o.get("polygon");
            // The centre is the mean of the vertices, and the box is the vertex extremes as
            // [north, east], [south, west]. For r-1 that gives centre [41.595, -93.61] and box
            // [[41.6, -93.6], [41.59, -93.62]]. o is a copy made by newer, so the stored record
            // stays unchanged.
            double n = -90, s = 90, e = -180, w = 180, lat = 0, lng = 0;
            for (List<Number> p : polygon) {
                double a = p.get(0).doubleValue(), b = p.get(1).doubleValue();
                n = Math.max(n, a); s = Math.min(s, a); e = Math.max(e, b); w = Math.min(w, b);
                lat += a / polygon.size(); lng += b / polygon.size();
            }
            o.put("center", List.of(r6(lat), r6(lng)));
            o.put("bounding_boxes", List.of(List.of(List.of(n, e), List.of(s, w))));
            obstacles.add(o);
        }
        r.put("obstacle", obstacles);
        return new Reply(200, r);
    }

    @SuppressWarnings("unchecked")
    private Reply weather() {
        long now = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> a : list("weather")) {
            if (hours(now, a.get("to_h")) <= now) continue; // expired alerts are no longer served
            List<Object> rings = new ArrayList<>();
            double lat = 0, lng = 0;
            List<List<List<Number>>> polygon = (List<List<List<Number>>>) a.get("polygon");
            for (List<List<Number>> ring : polygon) {
                List<Object> points = new ArrayList<>();
                for (List<Number> p : ring) {
                    points.add(point(p.get(0).doubleValue(), p.get(1).doubleValue()));
                    if (ring == polygon.get(0)) { lat += p.get(0).doubleValue() / ring.size(); lng += p.get(1).doubleValue() / ring.size(); }
                }
                rings.add(points);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.get("id"));
            m.put("point", point(lat, lng));
            for (String k : new String[]{"name", "type", "emergency", "body"}) m.put(k, a.get(k));
            m.put("date_begins", f.format(new Date(hours(now, a.get("from_h")))));
            m.put("date_expires", f.format(new Date(hours(now, a.get("to_h")))));
            m.put("date_issued", f.format(new Date(hours(now, a.get("issued_h")))));
            m.put("place_name", a.get("place_name"));
            m.put("place_state", a.get("place_state"));
            m.put("polygon", rings);
            r.add(m);
        }
        return new Reply(200, r);
    }

    private Reply feedback(Map<String, Object> b) {
        for (String k : new String[]{"platform", "user-id", "version"})
            if (!(b.get(k) instanceof String) || ((String) b.get(k)).isEmpty()) return error(400, "missing " + k);
        Object rating = b.get("rating");
        if (rating != null && (!(rating instanceof Number) || ((Number) rating).doubleValue() < 0 || ((Number) rating).doubleValue() > 5))
            return error(400, "rating must be 0..5");
        feedbackReports.add(b);
        return new Reply(200, Map.of("id", feedbackReports.size()));
    }

    // ---- jobs API ----

    private Reply jobs(Map<String, String> q) {
        if (q.getOrDefault("user_id", "").isEmpty()) return error(400, "missing user_id");
        int size = Integer.parseInt(q.getOrDefault("page_size", "20")), page = Integer.parseInt(q.getOrDefault("page", "0"));
        if (size <= 0 || page < 0) return error(400, "bad page or page_size");
        String zip = q.get("zip_code"), type = q.get("driver_type");
        List<Object> matching = new ArrayList<>();
        for (Map<String, Object> j : list("jobs")) {
            List<?> zips = (List<?>) j.getOrDefault("zips", List.of()), types = (List<?>) j.getOrDefault("types", List.of());
            // A job's zips are prefixes: zip_code 50317 matches j-1 through "503" and j-4 through
            // its empty list, but not j-5.
            if (zip != null && !zip.isEmpty() && !zips.isEmpty() && zips.stream().noneMatch(z -> zip.startsWith((String) z))) continue;
            if (type != null && !type.isEmpty() && !types.isEmpty() && !types.contains(type)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"id", "title", "tags", "employer", "phone", "logo", "link"}) if (j.containsKey(k)) m.put(k, j.get(k));
            matching.add(m);
        }
        // Pages past the end give an empty list: with 6 matches, page 1 of size 20 starts at
        // min(6, 20) = 6.
        int from = Math.min(matching.size(), page * size);
        return new Reply(200, matching.subList(from, Math.min(matching.size(), from + size)));
    }

    private Reply apply(Map<String, Object> b) {
        Object user = b.get("user_id"), id = b.get("job_id");
        if (!(user instanceof String) || ((String) user).isEmpty() || !(id instanceof String) || !(b.get("license") instanceof Map))
            return new Reply(400, Map.of("success", false));
        Map<String, Object> job = null;
        for (Map<String, Object> j : list("jobs")) if (id.equals(j.get("id"))) job = j;
        if (job == null) return new Reply(404, Map.of("success", false));
        Map<?, ?> licence = (Map<?, ?>) b.get("license");
        boolean a = Boolean.TRUE.equals(licence.get("cdl_a")), bb = Boolean.TRUE.equals(licence.get("cdl_b"));
        Object cdl = job.get("cdl");
        // A CDL-A licence also satisfies a "B" job, and a job without "cdl" takes any licence.
        if ("A".equals(cdl) && !a || "B".equals(cdl) && !a && !bb) return new Reply(422, Map.of("success", false));
        applications.add(b);
        long count = applications.stream().filter(x -> id.equals(x.get("job_id"))).count();
        return new Reply(200, Map.of("success", true, "applications", count));
    }

    private Reply engage(Map<String, Object> b) {
        Object user = b.get("firebase_user_id");
        if (!(user instanceof String) || ((String) user).isBlank() || !(b.get("priority") instanceof Number))
            return new Reply(400, Map.of("success", false));
        engageRequests.add(b);
        return new Reply(200, Map.of("success", true, "count", engageRequests.size()));
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) data.getOrDefault(key, List.of());
    }

    private Map<String, Object> poi(String id) {
        for (Map<String, Object> p : list("pois")) if (p.get("id").equals(id)) return p;
        return null;
    }

    /** Copies of the records of data[key] with a "v" greater than since, without "v". */
    private List<Map<String, Object>> newer(String key, long since) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> m : list(key)) {
            if (((Number) m.get("v")).longValue() <= since) continue;
            Map<String, Object> c = new LinkedHashMap<>(m);
            c.remove("v");
            r.add(c);
        }
        return r;
    }

    private long maxVersion(String... keys) {
        long max = 0;
        for (String k : keys) for (Map<String, Object> m : list(k)) max = Math.max(max, ((Number) m.get("v")).longValue());
        return max;
    }

    private static long version(Map<String, String> q) {
        String v = q.get("last_version");
        if (v == null || v.isEmpty()) return -1;
        if (!v.matches("\\d{1,18}")) throw new IllegalArgumentException("last_version must be a version number");
        return Long.parseLong(v);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> object(String body) {
        Object o = Json.parse(body);
        if (!(o instanceof Map)) throw new IllegalArgumentException("body must be a JSON object");
        return (Map<String, Object>) o;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static long hours(long now, Object h) { return now + ((Number) h).longValue() * 3_600_000L; }

    /** "yyyy-MM-dd HH:mm:ssZ" in UTC, minutes ago: the form the app's DateConverter.parseTimezoneDateString reads. */
    private static String zoned(Object minutesAgo) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(System.currentTimeMillis() - ((Number) minutesAgo).longValue() * 60_000L));
    }

    private static Map<String, Object> point(double lat, double lng) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("latitude", r6(lat));
        m.put("longitude", r6(lng));
        return m;
    }

    private static double r6(double d) { return Math.round(d * 1e6) / 1e6; }

    private static String md5(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
