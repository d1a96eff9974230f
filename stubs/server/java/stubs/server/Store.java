// Replaces the backend's database: users, fleets, airports, airspaces and flight plans, in memory, seeded from data/*.json.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Store {

    static class User {
        String username;
        String password;
        String company;
        List<String> fleet = new ArrayList<>();
    }

    static class Plane {
        String name;
        String displayName;
        int levelNum;
        String device;
        String type;
        String belong;
        String msgType;
        int step;
        int shift;
        double[][] track;
        transient String owner;
    }

    private static final Gson GSON = new Gson();

    /** A flight plan as the app's FlightPlan bean writes it: these keys, with these defaults. */
    static final JsonObject PLAN_DEFAULTS = GSON.fromJson("{\"Id\":\"\",\"TaskType\":\"\",\"StartTsp\":0,\"EndTsp\":0,"
            + "\"StartPoint\":\"\",\"EndPoint\":\"\",\"PlaneId\":\"\",\"MidPoints\":[],\"Captain\":\"\",\"Copilot\":\"\",\"PeoNum\":0,"
            + "\"PreGas\":0,\"ExtLoad\":\"\",\"Desc\":\"\",\"BuildTsp\":0,\"UpdateTsp\":0,\"State\":0,\"alternatepoint\":\"\","
            + "\"AltPoint\":\"\",\"RealStartTsp\":-1,\"RealEndTsp\":-1}", JsonObject.class);

    final File dir;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Plane> planes = new LinkedHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Plan Id to plan, and plan Id to its user. */
    final Map<String, JsonObject> plans = new LinkedHashMap<>();
    final Map<String, String> planUser = new LinkedHashMap<>();
    JsonArray airports;
    JsonArray airspaces;
    JsonObject app;
    private long nextPlanId = 1;

    Store(File dir) throws IOException {
        this.dir = dir;
        for (User u : GSON.<List<User>>fromJson(read("users.json"), new TypeToken<List<User>>() {}.getType())) {
            users.put(u.username, u);
        }
        for (Plane p : GSON.<List<Plane>>fromJson(read("aircraft.json"), new TypeToken<List<Plane>>() {}.getType())) {
            planes.put(p.name, p);
        }
        for (User u : users.values()) {
            for (String id : u.fleet) {
                if (planes.containsKey(id) && planes.get(id).owner == null) {
                    planes.get(id).owner = u.username;
                }
            }
        }
        airports = GSON.fromJson(read("airports.json"), JsonArray.class);
        airspaces = GSON.fromJson(read("airspaces.json"), JsonArray.class);
        app = GSON.fromJson(read("app.json"), JsonObject.class);
        // Seed times in plans.json are seconds relative to the current hour (-1 stays "not yet").
        long base = Tracks.now() / 3600 * 3600;
        for (Map.Entry<String, JsonElement> e : GSON.fromJson(read("plans.json"), JsonObject.class).entrySet()) {
            for (JsonElement el : e.getValue().getAsJsonArray()) {
                JsonObject plan = clean(el.getAsJsonObject());
                for (Map.Entry<String, JsonElement> d : PLAN_DEFAULTS.entrySet()) {
                    String key = d.getKey();
                    if (key.endsWith("Tsp") && plan.get(key).getAsLong() != -1) {
                        plan.addProperty(key, base + plan.get(key).getAsLong());
                    }
                }
                putPlan(plan, e.getKey());
            }
        }
    }

    String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    synchronized String login(String username, String password) {
        User u = users.get(username);
        if (u == null || !u.password.equals(password)) {
            return null;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, username);
        return token;
    }

    /** The user a token belongs to, or null. */
    User user(String token) {
        String name = token == null ? null : tokens.get(token.trim());
        return name == null ? null : users.get(name);
    }

    /** Planes whose positions the user may see: the fleet, plus ADS-B traffic (Device "1"), which is public. */
    List<Plane> visiblePlanes(User u) {
        List<Plane> list = new ArrayList<>();
        for (Plane p : planes.values()) {
            if (u.fleet.contains(p.name) || "1".equals(p.device)) {
                list.add(p);
            }
        }
        return list;
    }

    Plane visiblePlane(User u, String id) {
        Plane p = planes.get(id);
        return p != null && visiblePlanes(u).contains(p) ? p : null;
    }

    // Stored plans are never changed in place (an update puts a new object), so callers may read them unlocked.
    synchronized List<JsonObject> plansOf(User u) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : plans.entrySet()) {
            if (u.username.equals(planUser.get(e.getKey()))) {
                list.add(e.getValue());
            }
        }
        return list;
    }

    synchronized JsonObject planOf(User u, String id) {
        return u.username.equals(planUser.get(id)) ? plans.get(id) : null;
    }

    /** Creates a plan; returns null on success, else the reason. */
    synchronized String createPlan(User u, JsonObject body) {
        JsonObject plan = clean(body);
        String err = check(u, plan);
        if (err != null) {
            return err;
        }
        long now = Tracks.now();
        plan.addProperty("Id", String.valueOf(nextPlanId));
        if (plan.get("BuildTsp").getAsLong() <= 0) {
            plan.addProperty("BuildTsp", now);
        }
        plan.addProperty("UpdateTsp", now);
        plan.addProperty("State", 0);
        plan.addProperty("RealStartTsp", -1);
        plan.addProperty("RealEndTsp", -1);
        putPlan(plan, u.username);
        return null;
    }

    /** Updates a plan of the user; returns null on success, else the reason. */
    synchronized String updatePlan(User u, JsonObject body) {
        JsonObject plan = clean(body);
        String id = plan.get("Id").getAsString();
        JsonObject old = plans.get(id);
        if (old == null || !u.username.equals(planUser.get(id))) {
            return "飞行计划不存在";
        }
        String err = check(u, plan);
        if (err != null) {
            return err;
        }
        int from = old.get("State").getAsInt();
        int to = plan.get("State").getAsInt();
        if (to < 0 || to > 3 || (from != to && (from >= 2 || to < from))) {
            return "计划状态不能从" + from + "改为" + to;
        }
        long now = Tracks.now();
        plan.add("BuildTsp", old.get("BuildTsp"));
        if ((to == 1 || to == 2) && plan.get("RealStartTsp").getAsLong() < 0) {
            plan.addProperty("RealStartTsp", now);
        }
        if (to == 2 && plan.get("RealEndTsp").getAsLong() < 0) {
            plan.addProperty("RealEndTsp", now);
        }
        plan.addProperty("UpdateTsp", now);
        plans.put(id, plan);
        return null;
    }

    private String check(User u, JsonObject plan) {
        if (!u.fleet.contains(plan.get("PlaneId").getAsString())) {
            return "飞行器不属于当前用户";
        }
        if (plan.get("EndTsp").getAsLong() <= plan.get("StartTsp").getAsLong()) {
            return "结束时间必须晚于开始时间";
        }
        return null;
    }

    private void putPlan(JsonObject plan, String username) {
        String id = plan.get("Id").getAsString();
        plans.put(id, plan);
        planUser.put(id, username);
        if (id.matches("\\d{1,15}")) {
            nextPlanId = Math.max(nextPlanId, Long.parseLong(id) + 1);
        }
    }

    /** Keeps only the plan keys, filling the missing ones with defaults. */
    static JsonObject clean(JsonObject in) {
        JsonObject plan = new JsonObject();
        for (Map.Entry<String, JsonElement> e : PLAN_DEFAULTS.entrySet()) {
            JsonElement v = in.get(e.getKey());
            plan.add(e.getKey(), v == null || v.isJsonNull() ? e.getValue() : v);
        }
        return plan;
    }
}
