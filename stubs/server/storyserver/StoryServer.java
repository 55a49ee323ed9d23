// Stand-in for the stories service that the stories library (app.story.*, analytics.event.*) calls, which cannot be
// reached from here. A small HTTP server (the JDK's own) that answers from the data files in stubs/stories;
// "{host}" in the JSON and HTML it serves becomes its own base URL (as the client reached it):
//   POST stories/{token}    that token's story groups: tokens/{token}.json (404 if none)
//   POST config/{token}     that token's config: {"test_devices": tokens/{token}.config.json, "update_time": now ms}
//                           (404 if none)
//   POST analytics/{token}  200; the body is appended as one line to analyticsLog()
//                           (default <dataDir>/../../target/stories-analytics.log, or the one given)
//   GET  html/{name}        html/{name} (404 if missing)
//   GET  media/{file}       media/{file}, typed by extension (png, mp4, html) (404 if missing)
// Run: java -cp <test-classes> storyserver.StoryServer [port, default 8091] [dataDir, default stubs/stories]
package storyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class StoryServer {

    private final HttpServer server;
    private final Path dataDir;
    private final Path analyticsLog;

    public StoryServer(Path dataDir, int port) throws IOException {
        this(dataDir, port, dataDir.toAbsolutePath().normalize().getParent().getParent()
                .resolve("target").resolve("stories-analytics.log"));
    }

    /** Appends the analytics posts to a file of the caller's instead, e.g. one a test. */
    public StoryServer(Path dataDir, int port, Path analyticsLog) throws IOException {
        this.dataDir = dataDir;
        this.analyticsLog = analyticsLog;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL the library's ApiConfig templates hang off. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The file each analytics POST body is appended to, one line per event. */
    public Path analyticsLog() {
        return analyticsLog;
    }

    public static void main(String[] args) throws IOException {
        StoryServer server = new StoryServer(Paths.get(args.length > 1 ? args[1] : "stubs/stories"),
                args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("stories server at " + server.url());
        System.out.println("analytics log at " + server.analyticsLog());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().replaceFirst("^/", "").split("/", 2);
        String name = parts.length > 1 ? parts[1] : "";
        boolean post = exchange.getRequestMethod().equals("POST");
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = host != null ? "http://" + host + "/" : url();
        byte[] body = read(exchange.getRequestBody());
        try {
            if (post && parts[0].equals("stories")) {
                sendFile(exchange, dataDir.resolve("tokens").resolve(name + ".json"), "application/json", base);
            } else if (post && parts[0].equals("config") && Files.exists(dataDir.resolve("tokens").resolve(name + ".config.json"))) {
                String devices = new String(Files.readAllBytes(dataDir.resolve("tokens").resolve(name + ".config.json")), StandardCharsets.UTF_8);
                send(exchange, 200, "application/json", "{\"test_devices\":" + devices.trim()
                        + ",\"update_time\":" + System.currentTimeMillis() + "}");
            } else if (post && parts[0].equals("analytics")) {
                Files.createDirectories(analyticsLog.getParent());
                Files.write(analyticsLog, (new String(body, StandardCharsets.UTF_8).replace('\n', ' ') + "\n")
                        .getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                send(exchange, 200, "application/json", "{}");
            } else if (!post && parts[0].equals("html")) {
                sendFile(exchange, dataDir.resolve("html").resolve(name), "text/html", base);
            } else if (!post && parts[0].equals("media")) {
                sendFile(exchange, dataDir.resolve("media").resolve(name), name.endsWith(".png") ? "image/png"
                        : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".html") ? "text/html" : "application/octet-stream", base);
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** Sends the file, or 404 if it is missing; in text files "{host}" becomes base. */
    private static void sendFile(HttpExchange exchange, Path file, String type, String base) throws IOException {
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found");
        } else if (type.startsWith("text/") || type.equals("application/json")) {
            send(exchange, 200, type, new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{host}", base));
        } else {
            send(exchange, 200, type, Files.readAllBytes(file));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("text/") || type.endsWith("json") ? "; charset=utf-8" : ""));
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
