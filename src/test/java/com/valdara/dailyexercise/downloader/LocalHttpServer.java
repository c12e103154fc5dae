/*
 * Runs a local HTTP server whose first path segment chooses the behaviour, so download tests can
 * force ranges, errors, stalls and broken transfers. Every request is logged into ranges before it
 * is answered. hold requests block on the release latch, which stop also opens, so held handlers
 * finish before the server closes. Two static helpers let the download tests reset app singletons
 * between tests and drive the main looper until a condition holds.
 */
package com.valdara.dailyexercise.downloader;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * A file server on 127.0.0.1 for the download tests. Paths: /range/NAME honours Range,
 * /plain/NAME ignores it, /cd/NAME adds a Content-Disposition "server-NAME", /status/CODE
 * answers CODE, /hold/NAME sends half the file then waits for {@link #release}, /cut/NAME sends
 * half the file and closes the connection.
 */
public class LocalHttpServer {
    /**
     * 64 KiB with byte i set to i * 31 truncated to a byte, so a misplaced offset changes the
     * bytes and array comparisons catch it.
     */
    public final byte[] content = new byte[64 * 1024];
    /**
     * Each entry is "kind Range-header", for example "hold bytes=32768-" or "range null". The list
     * is copy-on-write because handler threads add while test threads read.
     */
    public final List<String> ranges = new CopyOnWriteArrayList<>();
    /**
     * One-shot and not final, so a test can count it down early to let a held response finish.
     */
    public CountDownLatch release = new CountDownLatch(1);
    private final HttpServer server;

    public LocalHttpServer() throws IOException {
        for (int i = 0; i < content.length; i++)
            content[i] = (byte) (i * 31);
        // Port 0 lets the system pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        // A cached pool gives each request its own thread, so a held response does not block
        // others such as a second download or a Range retry.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Forgets the engine, settings and notifier singletons and the open screens' dialog so each test starts afresh. */
    public static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{com.valdara.dailyexercise.downloader.core.model.DownloadEngine.class,
                com.valdara.dailyexercise.downloader.core.DownloadNotifier.class,
                com.valdara.dailyexercise.downloader.core.RepositoryHelper.class,
                com.valdara.dailyexercise.downloader.core.system.SystemFacadeHelper.class,
                com.valdara.dailyexercise.tool.Delegate.class, com.valdara.dailyexercise.tool.UtilsForApp.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                // Only static, non-final, non-String fields are nulled, so constants survive. Each
                // getInstance after this builds a new object and rereads saved state. Tests also
                // call it mid-test to simulate a process restart.
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() != String.class
                        && !java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper until cond holds (downloads and lists update on other threads). */
    public static void awaitMain(java.util.function.BooleanSupplier cond) {
        // 400 rounds of 20 ms looper clock plus 20 ms real sleep, about 8 s. Unlike the other wait
        // helpers, it throws on timeout.
        for (int i = 0; i < 400; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (cond.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }

    public void stop() {
        // The latch is opened first, so a handler waiting in hold can finish writing before the
        // server shuts down.
        release.countDown();
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        // The path begins with "/", so parts[0] is empty: "/status/404" splits into "", "status",
        // "404".
        String[] parts = ex.getRequestURI().getPath().split("/");
        String kind = parts[1];
        String range = ex.getRequestHeaders().getFirst("Range");
        ranges.add(kind + " " + range);
        if (kind.equals("status")) {
            // A length of -1 sends headers with no body, so the client gets only the status code.
            ex.sendResponseHeaders(Integer.parseInt(parts[2]), -1);
            ex.close();
            return;
        }
        // The type comes from the name's extension, which lets tests check that the engine records
        // the server's MIME type.
        ex.getResponseHeaders().add("Content-Type", parts[2].endsWith(".mp4") ? "video/mp4" : parts[2].endsWith(".png") ? "image/png" : "application/octet-stream");
        if (kind.equals("cd"))
            ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"server-" + parts[2] + "\"");
        int from = 0;
        if (range != null && !kind.equals("plain")) {
            // All non-digits are stripped from the header, so "bytes=32768-" gives 32768. plain
            // skips this branch and always answers 200 with the whole file.
            from = Integer.parseInt(range.replaceAll("\\D", ""));
            ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
            // Example: from 32768 gives "Content-Range: bytes 32768-65535/65536" and a 206 body of
            // 32768 bytes.
            ex.sendResponseHeaders(206, content.length - from);
        } else {
            ex.sendResponseHeaders(200, content.length);
        }
        OutputStream out = ex.getResponseBody();
        // Errors while writing are swallowed, because a client that pauses or drops the connection
        // makes the write fail, and that is expected here.
        try {
            if (kind.equals("hold") || kind.equals("cut")) {
                int half = content.length / 2;
                // Sends the bytes from the start offset up to the middle. A resume that begins at
                // or past the middle sends nothing here.
                out.write(content, from, half - from > 0 ? half - from : 0);
                out.flush();
                // Only a request from offset 0 is cut. A later Range request for the rest gets the
                // remainder, which lets a retried download complete.
                if (kind.equals("cut") && from == 0) {
                    ex.close();
                    return;
                }
                // Only the first request waits, for up to 20 s. A resume that carries a Range
                // header skips the wait and is served at once.
                if (kind.equals("hold") && from == 0)
                    release.await(20, TimeUnit.SECONDS);
                // Sends the remainder, starting from the middle or the requested offset, whichever
                // is later, so no byte is sent twice.
                out.write(content, Math.max(from, half), content.length - Math.max(from, half));
            } else {
                out.write(content, from, content.length - from);
            }
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }
}
