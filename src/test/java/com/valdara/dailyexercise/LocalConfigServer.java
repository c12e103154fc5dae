/*
 * Gives the tests in one Robolectric sandbox a single shared local config server. The first serve
 * call starts it and publishes its base path in the system property aibrwser.api.path; later calls
 * only rewrite or delete the temp settings file it reads. defaults builds settings text from the
 * server's default file, and idleUntil drives the main looper while a reply arrives on another
 * thread.
 */
package com.valdara.dailyexercise;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import example.backend.ConfigServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The config-server stand-in on 127.0.0.1, started once per Robolectric sandbox before
 * ApiConnectionClass is loaded, with a settings file each test can rewrite.
 */
public final class LocalConfigServer {
    /**
     * Null until the first serve call. Its being set is the only sign that the server is running,
     * and it is checked and set under the class lock.
     */
    private static Path settings;

    /** Starts the server (once) and serves json, or, when json is null, an unreadable file (HTTP 500). */
    public static synchronized void serve(String json) throws Exception {
        if (settings == null) {
            settings = Files.createTempFile("splsh", ".json");
            settings.toFile().deleteOnExit();
            // Port 0 lets the system pick a free port. The property is set only once, so every
            // later serve call reuses the same server and base path.
            System.setProperty("aibrwser.api.path", new ConfigServer(0, settings).start().basePath());
        }
        // Deleting the file, rather than writing empty content, is what makes the server fail to
        // read it.
        if (json == null) Files.deleteIfExists(settings);
        else Files.write(settings, json.getBytes(StandardCharsets.UTF_8));
    }

    /** The stand-in's own settings, with replacements such as "\"isdone\": 1" -> "\"isdone\": 0". */
    public static String defaults(String... replacements) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get(ConfigServer.DEFAULT_SETTINGS)), StandardCharsets.UTF_8);
        // Pairs are applied in order as plain text replacements. An odd trailing argument is
        // ignored: with three arguments only the first pair is applied.
        for (int i = 0; i + 1 < replacements.length; i += 2) json = json.replace(replacements[i], replacements[i + 1]);
        return json;
    }

    /**
     * Runs the main looper, 200 ms of its clock a step, until done holds (the reply arrives on
     * OkHttp's thread), for up to 10 s.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Each step advances the looper's clock by 200 ms and then sleeps 20 ms of real time, so
        // the other thread can deliver before the next check.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        // Reaching the 10 s limit raises nothing, so callers must check the condition themselves.
        // The final idle runs any main-looper tasks already due.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
