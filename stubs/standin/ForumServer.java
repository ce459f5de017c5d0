// Stand-in for the forum's REST server (reached by lib.forum.api.ForumApi through the
// "forum.server.url" property): plain HTTP on 127.0.0.1, users given at its start, subjects and
// posts kept in memory. Run: java -cp <classes>:<gson jar> standin.ForumServer PORT NAME:PASSWORD...
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Paths under /forum/api/v2/: POST login/ (Basic auth; 200 {id, username} or 401);
 * GET subjects/?page=&page_size= ({count, next, previous, results}, newest first, absolute links);
 * POST subjects/ {title} (201, 400 for an empty or existing title); GET subjects/ID/posts/;
 * POST posts/ {subject, content, anonymous, parent}; PUT posts/ID/ {content, anonymous} and
 * DELETE posts/ID/ by the owner only (403 otherwise); POST posts/ID/report/ (from anyone). The
 * other writing calls need Basic auth of a known user (401 otherwise).
 */
public class ForumServer implements HttpHandler {

    public static final String BASE = "/forum/api/v2/";

    static class Subject {
        int id;
        String title;
        String owner;
        String date_updated;
        List<Integer> posts = new ArrayList<>();
    }

    static class Post {
        int id;
        int subject;
        Integer parent;
        String owner;
        String content;
        boolean anonymous;
        String created;
        String updated;
        transient int reports;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer server;
    private final Map<String, String> passwords = new LinkedHashMap<>();
    private final List<Subject> subjects = new ArrayList<>();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private int nextId = 1;

    private ForumServer(int port, String[] users) throws IOException {
        for (String user : users) {
            int colon = user.indexOf(':');
            passwords.put(user.substring(0, colon), user.substring(colon + 1));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE, this);
    }

    /** Starts a server on port (0: any free port) for users given as name:password. */
    public static ForumServer start(int port, String... users) throws IOException {
        ForumServer forum = new ForumServer(port, users);
        forum.server.start();
        return forum;
    }

    public static void main(String[] args) throws IOException {
        ForumServer forum = start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("Forum stand-in at " + forum.url());
    }

    /** The value for the "forum.server.url" property. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized int addSubject(String owner, String title) {
        Subject subject = new Subject();
        subject.id = nextId++;
        subject.title = title;
        subject.owner = owner;
        subject.date_updated = now();
        subjects.add(0, subject);
        return subject.id;
    }

    public synchronized int addPost(int subjectId, String owner, String content, boolean anonymous, Integer parent) {
        Post post = new Post();
        post.id = nextId++;
        post.subject = subjectId;
        post.parent = parent;
        post.owner = owner;
        post.content = content;
        post.anonymous = anonymous;
        post.created = now();
        post.updated = post.created;
        posts.put(post.id, post);
        Subject subject = findSubject(subjectId);
        subject.posts.add(post.id);
        subject.date_updated = post.created;
        return post.id;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            synchronized (this) {
                route(exchange);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 400, error(String.valueOf(e.getMessage())));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().substring(BASE.length()).split("/");
        JsonObject body = readBody(exchange);
        String user = user(exchange);
        boolean report = path.length == 3 && path[2].equals("report");

        if (!"GET".equals(method) && !report && user == null) {
            reply(exchange, 401, error("Invalid username or password."));
        } else if (path[0].equals("login") && method.equals("POST")) {
            JsonObject json = new JsonObject();
            json.addProperty("id", new ArrayList<>(passwords.keySet()).indexOf(user) + 1);
            json.addProperty("username", user);
            reply(exchange, 200, json.toString());
        } else if (path[0].equals("subjects") && path.length == 1 && method.equals("GET")) {
            listSubjects(exchange);
        } else if (path[0].equals("subjects") && path.length == 1 && method.equals("POST")) {
            String title = body.has("title") ? body.get("title").getAsString() : "";
            if (title.isEmpty() || findSubject(title) != null) {
                reply(exchange, 400, error("A subject with this title already exists."));
            } else {
                reply(exchange, 201, gson.toJson(findSubject(addSubject(user, title))));
            }
        } else if (path[0].equals("subjects") && path.length == 3 && path[2].equals("posts")) {
            Subject subject = findSubject(Integer.parseInt(path[1]));
            if (subject == null) {
                reply(exchange, 404, error("Not found."));
                return;
            }
            List<Post> list = new ArrayList<>();
            for (int id : subject.posts) {
                list.add(posts.get(id));
            }
            reply(exchange, 200, gson.toJson(list));
        } else if (path[0].equals("posts") && path.length == 1 && method.equals("POST")) {
            int subjectId = body.get("subject").getAsInt();
            String content = body.has("content") ? body.get("content").getAsString() : "";
            JsonElement parent = body.get("parent");
            Integer parentId = parent == null || parent.isJsonNull() ? null : parent.getAsInt();
            if (findSubject(subjectId) == null || content.isEmpty()
                    || (parentId != null && (posts.get(parentId) == null || posts.get(parentId).subject != subjectId))) {
                reply(exchange, 400, error("Invalid post."));
                return;
            }
            boolean anonymous = body.has("anonymous") && body.get("anonymous").getAsBoolean();
            reply(exchange, 201, gson.toJson(posts.get(addPost(subjectId, user, content, anonymous, parentId))));
        } else if (path[0].equals("posts") && path.length >= 2) {
            Post post = posts.get(Integer.parseInt(path[1]));
            if (post == null) {
                reply(exchange, 404, error("Not found."));
            } else if (report && method.equals("POST")) {
                post.reports++;
                reply(exchange, 200, "{\"reported\":true}");
            } else if (!post.owner.equals(user)) {
                reply(exchange, 403, error("Only the owner may change this post."));
            } else if (method.equals("PUT")) {
                post.content = body.get("content").getAsString();
                post.anonymous = body.get("anonymous").getAsBoolean();
                post.updated = now();
                reply(exchange, 200, gson.toJson(post));
            } else if (method.equals("DELETE")) {
                posts.remove(post.id);
                findSubject(post.subject).posts.remove(Integer.valueOf(post.id));
                reply(exchange, 204, null);
            } else {
                reply(exchange, 405, error("Method not allowed."));
            }
        } else {
            reply(exchange, 404, error("Not found."));
        }
    }

    private void listSubjects(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        int size = query.containsKey("page_size") ? Integer.parseInt(query.get("page_size")) : 10;
        int from = (page - 1) * size;
        if (page < 1 || size < 1 || (from >= subjects.size() && page > 1)) {
            reply(exchange, 404, error("Invalid page."));
            return;
        }
        int to = Math.min(from + size, subjects.size());
        String link = url() + "subjects/?page_size=" + size + "&page=";

        Map<String, Object> json = new LinkedHashMap<>();
        json.put("count", subjects.size());
        json.put("next", to < subjects.size() ? link + (page + 1) : null);
        json.put("previous", page > 1 ? link + (page - 1) : null);
        json.put("results", subjects.subList(from, to));
        reply(exchange, 200, gson.toJson(json));
    }

    private Subject findSubject(int id) {
        for (Subject subject : subjects) {
            if (subject.id == id) {
                return subject;
            }
        }
        return null;
    }

    private Subject findSubject(String title) {
        for (Subject subject : subjects) {
            if (subject.title.equals(title)) {
                return subject;
            }
        }
        return null;
    }

    /** The user named by a correct Basic auth header, or null. */
    private String user(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String credentials = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8);
        int colon = credentials.indexOf(':');
        if (colon < 0) {
            return null;
        }
        String name = credentials.substring(0, colon);
        return credentials.substring(colon + 1).equals(passwords.get(name)) ? name : null;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private JsonObject readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        String text = bytes.toString("UTF-8").trim();
        return text.isEmpty() ? new JsonObject() : gson.fromJson(text, JsonObject.class);
    }

    private static String error(String detail) {
        JsonObject json = new JsonObject();
        json.addProperty("detail", detail);
        return json.toString();
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        if (json == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
