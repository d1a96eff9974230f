// Replaces the aircraft trackers and the backend's position feed: recorded tracks replayed on the wall clock.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Each plane's track is a loop of points, one reported every step seconds. The point reported at
 * epoch second t (a multiple of step) is track[(t / step + shift) % n], so the latest point, the
 * history window and the push feed all follow the same clock.
 * Timestamp is Beijing wall-clock seconds: epoch seconds + 28800.
 */
public class Tracks {
    public static final long HOUR_8 = 28800;
    /** Most points one history answer holds. */
    static final int MAX_POINTS = 10000;

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Epoch second of the plane's latest report at or before t, or -1 when it has no track. */
    static long lastReport(Store.Plane p, long t) {
        if (p.track == null || p.track.length == 0) {
            return -1;
        }
        return Math.floorDiv(t, p.step) * p.step;
    }

    static JsonObject latest(Store.Plane p) {
        long t = lastReport(p, now());
        return t < 0 ? null : aircraft(p, t);
    }

    /** Reports in (after, upTo], oldest first; from must be epoch seconds. */
    static JsonArray between(Store.Plane p, long after, long upTo) {
        JsonArray list = new JsonArray();
        long t = lastReport(p, after);
        if (t < 0) {
            return list;
        }
        for (t += p.step; t <= upTo && list.size() < MAX_POINTS; t += p.step) {
            list.add(aircraft(p, t));
        }
        return list;
    }

    /** Parses "yyyyMMddHHmmss-yyyyMMddHHmmss" (Beijing time, seconds optional) into epoch seconds. */
    static long[] window(String condition) {
        String[] parts = condition.split("-");
        if (parts.length != 2) {
            throw new IllegalArgumentException("bad time window: " + condition);
        }
        long[] w = {parseBeijing(parts[0]), parseBeijing(parts[1])};
        if (w[1] < w[0]) {
            throw new IllegalArgumentException("end before begin: " + condition);
        }
        return w;
    }

    static long parseBeijing(String s) {
        if (!s.matches("\\d{12}(\\d{2})?")) {
            throw new IllegalArgumentException("bad time: " + s);
        }
        SimpleDateFormat f = new SimpleDateFormat(s.length() == 12 ? "yyyyMMddHHmm" : "yyyyMMddHHmmss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        f.setLenient(false);
        try {
            return f.parse(s).getTime() / 1000;
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad time: " + s);
        }
    }

    /** The report of plane p at epoch second t; speed and heading come from the leg to the next point. */
    static JsonObject aircraft(Store.Plane p, long t) {
        int n = p.track.length;
        int i = (int) Math.floorMod(t / p.step + p.shift, (long) n);
        double[] a = p.track[i];
        double[] b = p.track[(i + 1) % n];
        double dir = bearing(a, b);
        double[] c = gcj(a[0], a[1]);
        JsonObject o = new JsonObject();
        o.addProperty("ID", p.name);
        o.addProperty("Longitude", fmt(a[0], 6));
        o.addProperty("Latitude", fmt(a[1], 6));
        o.addProperty("Device", p.device);
        o.addProperty("Altitude", fmt(a[2], 1));
        o.addProperty("Speed", fmt(meters(a, b) / p.step * 3.6, 1));
        o.addProperty("Direction", fmt(dir, 1));
        o.addProperty("LongitudeC", fmt(c[0], 6));
        o.addProperty("LatitudeC", fmt(c[1], 6));
        o.addProperty("Owner", p.owner == null ? "" : p.owner);
        o.addProperty("Timestamp", String.valueOf(t + HOUR_8));
        o.addProperty("Belong", p.belong);
        o.addProperty("Type", p.type);
        o.addProperty("Course", fmt(dir, 1));
        o.addProperty("MsgType", p.msgType);
        return o;
    }

    static String fmt(double v, int digits) {
        return String.format(Locale.US, "%." + digits + "f", v);
    }

    static double meters(double[] a, double[] b) {
        double la1 = Math.toRadians(a[1]), la2 = Math.toRadians(b[1]);
        double dla = la2 - la1, dlo = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static double bearing(double[] a, double[] b) {
        double la1 = Math.toRadians(a[1]), la2 = Math.toRadians(b[1]), dlo = Math.toRadians(b[0] - a[0]);
        double y = Math.sin(dlo) * Math.cos(la2);
        double x = Math.cos(la1) * Math.sin(la2) - Math.sin(la1) * Math.cos(la2) * Math.cos(dlo);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** WGS-84 to the GCJ-02 grid used by Chinese map SDKs (the usual published approximation). */
    static double[] gcj(double lng, double lat) {
        double x = lng - 105, y = lat - 35;
        double dLat = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20 * Math.sin(6 * x * Math.PI) + 20 * Math.sin(2 * x * Math.PI)) * 2 / 3
                + (20 * Math.sin(y * Math.PI) + 40 * Math.sin(y / 3 * Math.PI)) * 2 / 3
                + (160 * Math.sin(y / 12 * Math.PI) + 320 * Math.sin(y * Math.PI / 30)) * 2 / 3;
        double dLng = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20 * Math.sin(6 * x * Math.PI) + 20 * Math.sin(2 * x * Math.PI)) * 2 / 3
                + (20 * Math.sin(x * Math.PI) + 40 * Math.sin(x / 3 * Math.PI)) * 2 / 3
                + (150 * Math.sin(x / 12 * Math.PI) + 300 * Math.sin(x / 30 * Math.PI)) * 2 / 3;
        double a = 6378245.0, ee = 0.00669342162296594323;
        double rad = Math.toRadians(lat);
        double magic = 1 - ee * Math.sin(rad) * Math.sin(rad);
        double sq = Math.sqrt(magic);
        dLat = (dLat * 180) / ((a * (1 - ee)) / (magic * sq) * Math.PI);
        dLng = (dLng * 180) / (a / sq * Math.cos(rad) * Math.PI);
        return new double[]{lng + dLng, lat + dLat};
    }
}
