package com.fennevan.schoolgoa;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.URI;
import java.util.function.BooleanSupplier;

import app.download.SyncManager;
import stubs.server.SchoolServer;

/**
 * Starts the stand-in school server for a test: one port for the whole run (the app's HTTP client keeps the
 * redirect it was built with), a fresh store from stubs/data each time, and a fresh SyncManager, initialised as MyApplication does.
 */
public final class TestServer {
    public static SchoolServer server;

    public static SchoolServer start() {
        if (server != null) server.stop();
        String url = System.getProperty("school.server.url");
        server = SchoolServer.start(url == null ? 0 : URI.create(url).getPort());
        System.setProperty("school.server.url", server.getUrl());
        SyncManager.instance = null;
        SyncManager.getInstance().init(RuntimeEnvironment.getApplication());
        return server;
    }

    /** Runs the main looper until the condition holds (HTTP answers come from other threads), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
