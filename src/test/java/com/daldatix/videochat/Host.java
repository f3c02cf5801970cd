package com.daldatix.videochat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The host's part in tests: starts the stand-in server, points the app at it, and waits for
 * background work while running the main looper.
 */
public final class Host {
    private Host() {}

    public static StandInServer startServer() throws Exception {
        StandInServer server = new StandInServer(StandInServer.dataFolder());
        server.start();
        System.setProperty("vcall.server", server.httpAddress());
        System.setProperty("vcall.socket", server.socketAddress());
        return server;
    }

    public static void stopServer(StandInServer server) {
        System.clearProperty("vcall.server");
        System.clearProperty("vcall.socket");
        if (server != null) server.stop();
    }

    /** Points the app at a port nothing listens on, as when the network is down. */
    public static void unreachable() throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("vcall.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
    }

    /** Runs the steps while every call is answered with this body, as by a faulty backend. */
    public static void answering(String body, Runnable steps) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("vcall.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            steps.run();
        } finally {
            server.stop(0);
        }
    }

    /** Signs a guest up on the server directly, as VCall_DetailsBasic would. */
    public static void signUp(StandInServer server, String nickname, String gender, String dob, String location, String profilepic) {
        Map<String, String> details = new HashMap<>();
        details.put("usertype", "guest");
        details.put("deviceid", "device-" + nickname);
        details.put("nickname", nickname);
        details.put("gender", gender);
        details.put("dob", dob);
        details.put("location", location);
        details.put("profilepic", profilepic);
        server.store.login(details);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
