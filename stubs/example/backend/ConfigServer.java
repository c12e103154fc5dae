// Stand-in for the app's config server (ApiConnectionClass.PATH, https://backend.example/aibrwser/):
// a JDK-only HTTP server that answers POST aibrwser/aiapp/splsh with the config kept in its own
// JSON settings file (stubs/example/backend/splsh.json), read afresh on every request.
package example.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ConfigServer {
    public static final String DEFAULT_SETTINGS = "stubs/example/backend/splsh.json";

    private final HttpServer server;
    private final Path settings;

    /** Binds 127.0.0.1:port (0 picks a free port) and serves the given settings file. */
    public ConfigServer(int port, Path settings) throws IOException {
        this.settings = settings;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/aibrwser/aiapp/splsh", this::splsh);
    }

    public ConfigServer start() {
        server.start();
        return this;
    }

    /** The base URL to give ApiConnectionClass.PATH (system property aibrwser.api.path). */
    public String basePath() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/aibrwser/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A POST with form fields stamp and dkey and a sokey header gets the settings file. */
    private void splsh(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String sokey = exchange.getRequestHeaders().getFirst("sokey");
        if (!"POST".equals(exchange.getRequestMethod()) || isEmpty(form.get("stamp")) || isEmpty(form.get("dkey")) || isEmpty(sokey)) {
            reply(exchange, 400, "{\"error\":\"stamp, dkey and sokey are required\"}");
            return;
        }
        try {
            reply(exchange, 200, new String(Files.readAllBytes(settings), StandardCharsets.UTF_8));
        } catch (IOException e) {
            reply(exchange, 500, "{\"error\":\"settings unreadable\"}");
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs on its own: java example.backend.ConfigServer [port] [settings.json] */
    public static void main(String[] args) throws IOException {
        ConfigServer s = new ConfigServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : DEFAULT_SETTINGS)).start();
        System.out.println("Config server at " + s.basePath());
    }
}
