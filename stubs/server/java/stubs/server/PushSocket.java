// Replaces the backend's WebSocket push: sends each new position of the user's planes as a JSON array of Aircraft.
package stubs.server;

import com.google.gson.JsonArray;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoWSD.WebSocket;
import fi.iki.elonen.NanoWSD.WebSocketFrame;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * On the first tick the socket gets the latest position of every visible plane, later only the
 * reports made since the previous tick. StubServer ticks every socket once a second.
 */
public class PushSocket extends WebSocket {
    private final Store.User user;
    /** Plane id to the epoch second of the last report sent. */
    private final Map<String, Long> sent = new HashMap<>();
    private int ticks = 0;
    volatile boolean closed = false;

    PushSocket(IHTTPSession session, Store.User user) {
        super(session);
        this.user = user;
    }

    synchronized void tick(Store store) {
        if (!isOpen()) {
            return;
        }
        long now = Tracks.now();
        JsonArray batch = new JsonArray();
        for (Store.Plane p : store.visiblePlanes(user)) {
            long last = Tracks.lastReport(p, now);
            if (last < 0) {
                continue;
            }
            Long before = sent.get(p.name);
            if (before == null) {
                batch.add(Tracks.aircraft(p, last));
            } else if (last > before) {
                batch.addAll(Tracks.between(p, before, last));
            }
            sent.put(p.name, last);
        }
        try {
            if (batch.size() > 0) {
                send(batch.toString());
            }
            // The server's read timeout would close an idle socket; the client's pongs keep it open.
            if (++ticks % 2 == 0) {
                ping(new byte[0]);
            }
        } catch (IOException e) {
            onException(e);
        }
    }

    @Override
    protected void onOpen() {
    }

    @Override
    protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
        closed = true;
    }

    @Override
    protected void onMessage(WebSocketFrame message) {
    }

    @Override
    protected void onPong(WebSocketFrame pong) {
    }

    @Override
    protected void onException(IOException exception) {
        closed = true;
        try {
            close(WebSocketFrame.CloseCode.GoingAway, "", false);
        } catch (IOException ignored) {
        }
    }
}
