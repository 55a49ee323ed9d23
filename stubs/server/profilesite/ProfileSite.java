// Stand-in for the public profile site that ProfileLoader reads, which cannot be reached from here.
// A small HTTP server (the JDK's own) that answers from the data files in stubs/site/users
// (<username>.txt: id and privacy, then one post a line):
//   GET /{username}/              the profile page with rhx_gis and window._sharedData (404 if unknown)
//   GET /graphql/query/?variables={"id":..,"first":..,"after":cursor}
//                                 the next page of that user's posts after the cursor, newest first;
//                                 the x-instagram-gis header must be md5(rhx_gis + ":" + variables)
//   GET /thumb/..., /pic/...      a small plain placeholder image
package profilesite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfileSite {

    private final HttpServer server;
    private final Path dir;

    public ProfileSite(Path dir, int port) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to give ProfileLoader (-Dbestogram.site). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ProfileSite site = new ProfileSite(Paths.get(args.length > 1 ? args[1] : "stubs/site"),
                args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("profile site at " + site.url());
    }

    static class User {
        String name;
        String id;
        boolean isPrivate;
        List<String[]> posts = new ArrayList<>();
    }

    private User readUser(Path file) throws IOException {
        User user = null;
        for (String line : Files.readAllLines(file)) {
            if (line.startsWith("#") || line.trim().isEmpty()) continue;
            String[] fields = line.trim().split("\\s+");
            if (user == null) {
                user = new User();
                user.name = file.getFileName().toString().replaceAll("\\.txt$", "");
                user.id = fields[0];
                user.isPrivate = Boolean.parseBoolean(fields[1]);
            } else {
                user.posts.add(fields);
            }
        }
        user.posts.sort(Comparator.comparingLong((String[] post) -> Long.parseLong(post[2])).reversed());
        return user;
    }

    private User findUser(String name, String id) throws IOException {
        try (java.util.stream.Stream<Path> files = Files.list(dir.resolve("users"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                User user = readUser(file);
                if (user.name.equals(name) || user.id.equals(id)) return user;
            }
        }
        return null;
    }

    static String rhxGis(User user) {
        return md5("gis:" + user.id);
    }

    static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        try {
            // Every /thumb/ and /pic/ path gets the same thumb.png in this stub, so all tiles and
            // profile pictures are one image, while a real profile site serves a picture of its
            // own at each such URL.
            if (path.startsWith("/thumb/") || path.startsWith("/pic/")) {
                send(exchange, 200, "image/png", Files.readAllBytes(dir.resolve("thumb.png")));
            } else if (path.startsWith("/graphql/query")) {
                String variables = query(exchange, "variables");
                Matcher id = Pattern.compile("\"id\":\"?(\\w+)").matcher(variables);
                Matcher first = Pattern.compile("\"first\":(\\d+)").matcher(variables);
                Matcher after = Pattern.compile("\"after\":\"(\\w*)\"").matcher(variables);
                User user = id.find() && first.find() && after.find() ? findUser(null, id.group(1)) : null;
                if (user == null || user.isPrivate) {
                    send(exchange, 404, "application/json", "{\"status\":\"fail\"}");
                } else if (!md5(rhxGis(user) + ":" + variables).equals(exchange.getRequestHeaders().getFirst("x-instagram-gis"))) {
                    send(exchange, 403, "application/json", "{\"status\":\"fail\"}");
                } else {
                    int start = after.group(1).isEmpty() ? 0 : Integer.parseInt(after.group(1));
                    int end = Math.min(user.posts.size(), start + Integer.parseInt(first.group(1)));
                    send(exchange, 200, "application/json", "{\"data\":{\"user\":{\"edge_owner_to_timeline_media\":"
                            + timeline(user, base, start, end) + "}},\"status\":\"ok\"}");
                }
            } else {
                User user = findUser(path.replace("/", ""), null);
                if (user == null) {
                    send(exchange, 404, "text/html", "<html><body>Page not found</body></html>");
                } else {
                    String shared = "{\"entry_data\":{\"ProfilePage\":[{\"graphql\":{\"user\":{\"id\":\"" + user.id
                            + "\",\"username\":\"" + user.name + "\",\"is_private\":" + user.isPrivate
                            + ",\"profile_pic_url_hd\":\"" + base + "pic/" + user.name + ".png\""
                            + ",\"edge_owner_to_timeline_media\":" + timeline(user, base, 0, 0) + "}}}]}}";
                    send(exchange, 200, "text/html", "<html><head><script>config = {\"csrf_token\":\"x\",\"rhx_gis\":\""
                            + rhxGis(user) + "\",\"nonce\":\"n\"};</script>\n"
                            + "<script type=\"text/javascript\">window._sharedData = " + shared + ";</script></head></html>");
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** The timeline object with the posts from start (inclusive) to end (exclusive). */
    private static String timeline(User user, String base, int start, int end) {
        StringBuilder edges = new StringBuilder();
        for (int i = start; i < end; i++) {
            String[] post = user.posts.get(i);
            if (edges.length() > 0) edges.append(',');
            edges.append("{\"node\":{\"id\":\"").append(user.id).append('_').append(i)
                    .append("\",\"thumbnail_src\":\"").append(base).append("thumb/").append(user.id).append('_').append(i)
                    .append(".png\",\"edge_media_preview_like\":{\"count\":").append(post[0])
                    .append("},\"edge_media_to_comment\":{\"count\":").append(post[1])
                    .append("},\"taken_at_timestamp\":").append(post[2])
                    .append(",\"is_video\":").append(post[3]).append("}}");
        }
        return "{\"count\":" + user.posts.size() + ",\"page_info\":{\"has_next_page\":" + (end < user.posts.size())
                + ",\"end_cursor\":\"" + end + "\"},\"edges\":[" + edges + "]}";
    }

    private static String query(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(name)) return URLDecoder.decode(parts.length > 1 ? parts[1] : "", "UTF-8");
        }
        return "";
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
