/*
 * A static HTTP client for the forum server that shares one application Context set by init. init
 * must run before any call that touches the login preferences. Each call builds its address under
 * DEFAULT_URL with url(). request() swaps that prefix for the forum.server.url property when set,
 * adds Basic auth when both a user name and a password are given, and writes any JSON body. Reads
 * go through makeGetRequest and parseResponse, and writes go through userRequest with the stored
 * credentials. Some methods throw ApiException when checkStatus sees a status outside 2xx; others
 * return the raw status or a boolean.
 */
package lib.forum.api;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import lib.forum.api.base.ApiException;
import lib.forum.api.model.Page;
import lib.forum.api.model.Post;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * The forum server's client. The server's address is the system property "forum.server.url";
 * addresses under DEFAULT_URL are sent to it. Writing calls send the user name and password kept in
 * the "user_login" preferences as HTTP Basic auth.
 */
public class ForumApi {

    public static final String DEFAULT_URL = "https://api.forum-host.example/forum/api/v2/";

    /**
     * A TypeToken of a non-generic class yields Page itself.
     */
    public static final Type SUBJECTS_TYPE = new TypeToken<Page>() {}.getType();

    /**
     * The token is needed because List<Post> erases to List; without it Gson could not build Post
     * elements.
     */
    public static final Type POSTS_TYPE = new TypeToken<List<Post>>() {}.getType();

    /** Reads and writes the server's dates, e.g. 2017-03-01T18:20:00Z. */
    public static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssX").create();

    /**
     * This is null until init runs. getLogin then throws NullPointerException, and so does every
     * call that uses it.
     */
    private static Context context;

    public static void init(Activity activity, Fragment fragment) {
        // Only the application context is kept, so the static field does not hold on to the
        // activity.
        context = activity.getApplicationContext();
    }

    public static boolean isLogin() {
        // A stored password is the only test. The user_id written by login is not consulted.
        return getLogin().getString("password", null) != null;
    }

    /**
     * Checks the user name and password with the server. On success the user's id is kept under
     * "user_id" in "user_login".
     */
    public static boolean login(String username, String password) throws IOException {
        // The given credentials are sent directly rather than read from preferences, and an empty
        // JSON object is posted as the body.
        HttpURLConnection connection = request("POST", url("login/"), username, password, new JsonObject());
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            // Any status other than 200 means false. Network errors throw IOException instead.
            return false;
        }
        JsonObject user = gson.fromJson(readBody(connection), JsonObject.class);
        // The response must have a numeric id field. Otherwise get returns null and getAsInt
        // throws.
        getLogin().edit().putInt("user_id", user.get("id").getAsInt()).apply();
        return true;
    }

    /**
     * Returns the body of the page at url.
     */
    public static String makeGetRequest(String url) throws ApiException {
        try {
            HttpURLConnection connection = request("GET", url, null, null, null);
            // A status outside 2xx throws ApiException before the body is read.
            checkStatus(connection);
            return readBody(connection);
        } catch (IOException e) {
            // I/O errors are wrapped, so callers deal only with ApiException.
            throw new ApiException("GET " + url + " failed", e);
        }
    }

    public static <T> T parseResponse(String json, Type type) throws ApiException {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            // JsonParseException covers malformed JSON and type mismatches. An empty body yields
            // null rather than an exception.
            throw new ApiException("Unreadable response", e);
        }
    }

    public static List<Post> getPosts(int subjectId) throws ApiException {
        // For subject 7 this sends a GET to subjects/7/posts/ under the server base and parses the
        // JSON array of posts.
        return parseResponse(makeGetRequest(url("subjects/" + subjectId + "/posts/")), POSTS_TYPE);
    }

    /**
     * Creates a subject and returns the server's status: 201 created, 400 the title exists.
     */
    public static int createSubject(String title) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("title", title);
        // getResponseCode sends the request. No response body is read.
        return userRequest("POST", url("subjects/"), body).getResponseCode();
    }

    /**
     * Posts to a subject; parent is the id of the post replied to, or empty.
     */
    public static Post submitPost(String subject, String content, String anonymous, String parent)
            throws ApiException {
        JsonObject body = new JsonObject();
        // subject and parent must be decimal integers, or NumberFormatException is thrown before
        // any request. anonymous is true only for "true", ignoring case.
        body.addProperty("subject", Integer.parseInt(subject));
        body.addProperty("content", content);
        body.addProperty("anonymous", Boolean.parseBoolean(anonymous));
        // parent must not be null. An empty string leaves the parent field out of the body.
        if (parent.length() > 0) {
            body.addProperty("parent", Integer.parseInt(parent));
        }
        try {
            HttpURLConnection connection = userRequest("POST", url("posts/"), body);
            checkStatus(connection);
            // The created post is parsed from the response body, and its id is what SubmitPostTask
            // adds to the subject.
            return parseResponse(readBody(connection), Post.class);
        } catch (IOException e) {
            throw new ApiException("Post failed", e);
        }
    }

    public static boolean updatePost(String id, String content, String anonymous) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        body.addProperty("anonymous", Boolean.parseBoolean(anonymous));
        // Only 200 counts as success here, whereas checkStatus accepts any 2xx status.
        return userRequest("PUT", url("posts/" + id + "/"), body).getResponseCode()
                == HttpURLConnection.HTTP_OK;
    }

    public static void deletePost(int id) throws ApiException {
        try {
            // A null body means no Content-Type header and no output stream.
            checkStatus(userRequest("DELETE", url("posts/" + id + "/"), null));
        } catch (IOException e) {
            throw new ApiException("Delete failed", e);
        }
    }

    public static void reportPost(int id) throws ApiException {
        try {
            // An empty JSON object is posted, so the request still carries a body.
            checkStatus(userRequest("POST", url("posts/" + id + "/report/"), new JsonObject()));
        } catch (IOException e) {
            throw new ApiException("Report failed", e);
        }
    }

    private static SharedPreferences getLogin() {
        // Holds username, password and user_id, readable only by this app.
        return context.getSharedPreferences("user_login", Context.MODE_PRIVATE);
    }

    private static String url(String path) {
        // Paths are relative and end with a slash; for example, url("posts/5/") gives DEFAULT_URL
        // followed by posts/5/.
        return DEFAULT_URL + path;
    }

    private static HttpURLConnection userRequest(String method, String url, JsonObject body)
            throws IOException {
        SharedPreferences login = getLogin();
        // If either value is missing, request sends no Authorization header at all.
        return request(method, url, login.getString("username", null),
                login.getString("password", null), body);
    }

    private static HttpURLConnection request(String method, String url, String username,
                                             String password, JsonObject body) throws IOException {
        // Only addresses built by url() are redirected; other addresses are used unchanged. With
        // forum.server.url set to base B, DEFAULT_URL plus posts/5/ becomes B plus posts/5/.
        if (url.startsWith(DEFAULT_URL)) {
            url = System.getProperty("forum.server.url", DEFAULT_URL) + url.substring(DEFAULT_URL.length());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The method must be set before the output stream is opened, because opening it starts the
        // request.
        connection.setRequestMethod(method);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (username != null && password != null) {
            // NO_WRAP keeps the header value on one line; the default Base64 flags would end it
            // with a newline.
            String credentials = Base64.encodeToString((username + ":" + password).getBytes("UTF-8"),
                    Base64.NO_WRAP);
            connection.setRequestProperty("Authorization", "Basic " + credentials);
        }
        if (body != null) {
            // Without setDoOutput, getOutputStream would throw, and GET would not switch to
            // sending a body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            // The body is fully written here, so the request is already sent when the caller asks
            // for the status.
            out.close();
        }
        return connection;
    }

    private static void checkStatus(HttpURLConnection connection) throws IOException, ApiException {
        int status = connection.getResponseCode();
        // Integer division maps 200 to 299 onto 2, so any 2xx passes; for example, 304 or 404
        // throws.
        if (status / 100 != 2) {
            throw new ApiException(connection.getRequestMethod() + " " + connection.getURL()
                    + " answered " + status);
        }
    }

    private static String readBody(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // Decoding happens once all bytes are in, so multi-byte characters split across reads stay
        // whole.
        return bytes.toString("UTF-8");
    }
}
