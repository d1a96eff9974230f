// Replaces the app's backend (api/, old/, push/, shouji/) and the weather-radar service (radar/): one loopback server.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoWSD;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes, as the app's NetConfigUtils builds them from http://host/ :
 * api/auth, api/user, api/aircraft-overview, api/airport-overview, api/airspace, api/version;
 * old/aircraftmodel, old/aircraft/single, old/lastaircraft/{id}, old/aircraftoffset/{id}/{from-to}/google,
 * old/newdayflightplan (POST, PUT), old/newdayflightplan/user/{name}, old/newdayflightplan/id/{Id};
 * radar/rada.json and its frames; shouji/ (report page); ws push/{token}.
 * A call that needs a token reads it plain from the Authorization header and answers 401 without a known one.
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Pattern FRAME = Pattern.compile("radar_qref_cn_v1_\\d{12}_(\\d+)\\.png");
    /** Seconds between radar frames. */
    static final int FRAME_STEP = 360;

    private static volatile Store store;
    private final List<PushSocket> sockets = new CopyOnWriteArrayList<>();
    private final Http http;
    private ScheduledExecutorService ticker;

    private StubServer(int port) {
        http = new Http(port);
    }

    public static StubServer start(int port) throws IOException {
        reset();
        StubServer server = new StubServer(port);
        server.http.start(NanoWSD.SOCKET_READ_TIMEOUT, true);
        server.ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stub-push");
            t.setDaemon(true);
            return t;
        });
        server.ticker.scheduleAtFixedRate(server::tick, 1, 1, TimeUnit.SECONDS);
        return server;
    }

    /** Drops tokens and changes, and reloads the seed data. */
    public static void reset() throws IOException {
        store = new Store(new File(System.getProperty("stub.data", "stubs/server/data")));
    }

    public void stop() {
        if (ticker != null) {
            ticker.shutdownNow();
        }
        http.stop();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("stub server on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    private void tick() {
        for (PushSocket s : sockets) {
            try {
                if (s.closed) {
                    sockets.remove(s);
                } else {
                    s.tick(store);
                }
            } catch (RuntimeException e) {
                sockets.remove(s);
            }
        }
    }

    /** The HTTP and WebSocket endpoint; a push upgrade without a known token is refused with 401. */
    private class Http extends NanoWSD {
        Http(int port) {
            super("127.0.0.1", port);
        }

        @Override
        public Response serve(IHTTPSession session) {
            if (isWebsocketRequested(session)) {
                String uri = session.getUri();
                if (!uri.startsWith("/push/")) {
                    return text(Response.Status.NOT_FOUND, "no such socket");
                }
                if (store.user(uri.substring(6)) == null) {
                    return text(Response.Status.UNAUTHORIZED, "unknown token");
                }
            }
            return super.serve(session);
        }

        @Override
        protected WebSocket openWebSocket(IHTTPSession session) {
            PushSocket socket = new PushSocket(session, store.user(session.getUri().substring(6)));
            sockets.add(socket);
            return socket;
        }

        @Override
        protected Response serveHttp(IHTTPSession s) {
            try {
                String body = s.getMethod() == Method.POST || s.getMethod() == Method.PUT ? body(s) : "";
                return route(s, s.getUri().substring(1).split("/"), body);
            } catch (RuntimeException e) {
                // Malformed JSON, numbers or times in the request.
                return error(Response.Status.BAD_REQUEST, e.toString());
            } catch (IOException e) {
                return error(Response.Status.INTERNAL_ERROR, e.toString());
            }
        }
    }

    private Response route(IHTTPSession s, String[] p, String body) throws IOException {
        Store st = store;
        String path = String.join("/", p);
        List<String> counts = s.getParameters().get("count");
        String count = counts == null ? null : counts.get(0);
        if (path.equals("api/auth") && s.getMethod() == Method.POST) {
            JsonObject b = GSON.fromJson(body, JsonObject.class);
            String token = st.login(b.get("username").getAsString(), b.get("password").getAsString());
            return token == null ? error(Response.Status.UNAUTHORIZED, "wrong username or password") : json(obj("accessToken", token));
        }
        if (path.equals("api/airport-overview")) {
            return json(obj("data", limit(st.airports, count)));
        }
        if (path.equals("api/version")) {
            return json(obj("data", st.app.get("versions")));
        }
        if (path.equals("radar/rada.json")) {
            return json(radar(s));
        }
        if (p[0].equals("radar") && p.length == 2) {
            return frame(p[1]);
        }
        if (p[0].equals("shouji")) {
            return page(st.read("shouji.html"));
        }
        Store.User u = st.user(s.getHeaders().get("authorization"));
        if (u == null) {
            return error(Response.Status.UNAUTHORIZED, "missing or unknown token");
        }
        if (path.equals("api/user")) {
            JsonObject data = obj("username", u.username);
            data.addProperty("affiliatedCompanyName", u.company);
            return json(obj("data", data));
        }
        if (path.equals("api/aircraft-overview")) {
            JsonArray list = new JsonArray();
            for (String id : u.fleet) {
                Store.Plane plane = st.planes.get(id);
                JsonObject o = obj("name", id);
                o.addProperty("displayName", plane == null ? id : plane.displayName);
                o.addProperty("levelNum", plane == null ? 1 : plane.levelNum);
                list.add(o);
            }
            return json(obj("data", limit(list, count)));
        }
        if (path.equals("api/airspace")) {
            return json(obj("data", limit(st.airspaces, count)));
        }
        if (path.equals("old/aircraftmodel")) {
            return json(obj("AircraftModelList", st.app.get("models")));
        }
        if (path.equals("old/aircraft/single")) {
            JsonArray list = new JsonArray();
            for (Store.Plane plane : st.visiblePlanes(u)) {
                JsonObject a = Tracks.latest(plane);
                if (a != null) {
                    list.add(a);
                }
            }
            return json(aircraftInfo(list));
        }
        if (p[0].equals("old") && p.length == 3 && p[1].equals("lastaircraft")) {
            Store.Plane plane = st.visiblePlane(u, p[2]);
            JsonObject a = plane == null ? null : Tracks.latest(plane);
            return json(a == null ? new JsonObject() : a);
        }
        if (p[0].equals("old") && p.length == 5 && p[1].equals("aircraftoffset") && p[4].equals("google")) {
            long[] w = Tracks.window(p[3]);
            Store.Plane plane = st.visiblePlane(u, p[2]);
            JsonArray list = plane == null ? new JsonArray() : Tracks.between(plane, w[0] - 1, Math.min(w[1], Tracks.now()));
            return json(aircraftInfo(list));
        }
        if (path.equals("old/newdayflightplan") && (s.getMethod() == Method.POST || s.getMethod() == Method.PUT)) {
            JsonObject plan = GSON.fromJson(body, JsonObject.class);
            String err = s.getMethod() == Method.POST ? st.createPlan(u, plan) : st.updatePlan(u, plan);
            JsonObject r = new JsonObject();
            r.addProperty("Status", err == null);
            r.addProperty("Err", err == null ? "" : err);
            return json(r);
        }
        if (p[0].equals("old") && p.length == 4 && p[1].equals("newdayflightplan") && p[2].equals("user")) {
            return json(obj("NewDayflightplanInfos", GSON.toJsonTree(st.plansOf(u))));
        }
        if (p[0].equals("old") && p.length == 4 && p[1].equals("newdayflightplan") && p[2].equals("id")) {
            JsonObject plan = st.planOf(u, p[3]);
            return plan == null ? error(Response.Status.NOT_FOUND, "no such plan") : json(plan);
        }
        return error(Response.Status.NOT_FOUND, "no route " + s.getMethod() + " /" + path);
    }

    /** Frames in data/radar, newest first, timed every FRAME_STEP seconds up to now (UTC in the name). */
    private JsonObject radar(IHTTPSession s) {
        String[] files = frames();
        String host = s.getHeaders().containsKey("host") ? s.getHeaders().get("host") : "127.0.0.1:" + http.getListeningPort();
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        long latest = Tracks.now() / FRAME_STEP * FRAME_STEP;
        JsonArray content = new JsonArray();
        for (int k = files.length - 1; k >= 0; k--) {
            long t = latest - (long) (files.length - 1 - k) * FRAME_STEP;
            String name = "radar_qref_cn_v1_" + f.format(new Date(t * 1000)) + "_" + k + ".png";
            content.add(obj("image_url", "http://" + host + "/radar/" + name));
        }
        return obj("data", obj("content", content));
    }

    private Response frame(String name) throws IOException {
        Matcher m = FRAME.matcher(name);
        String[] files = frames();
        if (!m.matches() || Integer.parseInt(m.group(1)) >= files.length) {
            return error(Response.Status.NOT_FOUND, "no such frame");
        }
        File file = new File(new File(store.dir, "radar"), files[Integer.parseInt(m.group(1))]);
        return NanoWSD.newFixedLengthResponse(Response.Status.OK, "image/png", new FileInputStream(file), file.length());
    }

    private String[] frames() {
        String[] files = new File(store.dir, "radar").list((d, n) -> n.endsWith(".png"));
        files = files == null ? new String[0] : files;
        Arrays.sort(files);
        return files;
    }

    static JsonObject aircraftInfo(JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("TotalNum", list.size());
        o.add("AircraftInfos", list);
        return o;
    }

    static JsonArray limit(JsonArray list, String count) {
        int n = count == null ? -1 : Integer.parseInt(count);
        if (n < 0 || n >= list.size()) {
            return list;
        }
        JsonArray r = new JsonArray();
        for (int i = 0; i < n; i++) {
            r.add(list.get(i));
        }
        return r;
    }

    static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        return o;
    }

    static String body(IHTTPSession s) throws IOException {
        String length = s.getHeaders().get("content-length");
        byte[] b = new byte[length == null ? 0 : Integer.parseInt(length.trim())];
        new DataInputStream(s.getInputStream()).readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    static Response json(JsonElement e) {
        return bytes(Response.Status.OK, "application/json; charset=utf-8", GSON.toJson(e));
    }

    static Response error(Response.Status status, String message) {
        return bytes(status, "application/json; charset=utf-8", GSON.toJson(obj("error", message)));
    }

    static Response text(Response.Status status, String message) {
        return bytes(status, "text/plain; charset=utf-8", message);
    }

    static Response page(String html) {
        return bytes(Response.Status.OK, "text/html; charset=utf-8", html);
    }

    static Response bytes(Response.Status status, String mime, String text) {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        return NanoWSD.newFixedLengthResponse(status, mime, new ByteArrayInputStream(b), b.length);
    }
}
