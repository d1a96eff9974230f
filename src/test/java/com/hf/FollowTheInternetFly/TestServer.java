package com.hf.FollowTheInternetFly;

import com.hf.FollowTheInternetFly.utils.NetConfigUtils;

import java.io.IOException;

import stubs.server.StubServer;

/**
 * The replacement server for the tests: started once per test JVM on the port that NetConfigUtils
 * names (surefire picks a free one), then reloaded from its seed data (stub.data) for each test.
 */
public final class TestServer {
    private static boolean started;

    public static synchronized void start() throws IOException {
        if (started) {
            StubServer.reset();
        } else {
            StubServer.start(Integer.parseInt(NetConfigUtils.host.substring(NetConfigUtils.host.lastIndexOf(':') + 1)));
            started = true;
        }
    }
}
