package com.hf.FollowTheInternetFly;

import com.hf.FollowTheInternetFly.utils.NetConfigUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.server.StubServer;

/**
 * The replacement server for the tests: started once per test JVM on the port that NetConfigUtils
 * names (surefire picks a free one), then reloaded from its seed data (stub.data) for each test.
 */
public final class TestServer {
    private static StubServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            StubServer.reset();
        } else {
            server = StubServer.start(Integer.parseInt(NetConfigUtils.host.substring(NetConfigUtils.host.lastIndexOf(':') + 1)));
        }
    }

    /** Takes the server off the line, as a lost connection does, until the next start(). */
    public static synchronized void stop() {
        server.stop();
        server = null;
    }

    /**
     * Points the next start() at a copy of the seed files (the radar frames stay behind) in which
     * file, if given, holds json; the test clears stub.data when it ends.
     */
    public static void seed(String file, String json) throws IOException {
        File data = Files.createTempDirectory("stub-data").toFile();
        for (File f : new File("stubs/server/data").listFiles()) {
            if (f.isFile()) Files.copy(f.toPath(), new File(data, f.getName()).toPath());
        }
        if (file != null) {
            Files.write(new File(data, file).toPath(), json.getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty("stub.data", data.getPath());
    }
}
