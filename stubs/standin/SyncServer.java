/*
 * Stand-in for the message sync server that d.e.e0.ServerSyncTask asks for new messages.
 * GET /messages?after=N answers the JSON array of the messages whose identifier is above N.
 * Run: java -cp <classes>:<gson jar> standin.SyncServer <port> <messages.json>
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class SyncServer {

    public static void main(String[] args) throws IOException {
        String messagesJson = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
        HttpServer server = start(Integer.parseInt(args[0]), messagesJson);
        System.out.println("Sync server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Serves the given messages array on 127.0.0.1 (port 0: a free one); stop(0) ends it. */
    public static HttpServer start(int port, String messagesJson) throws IOException {
        final JsonArray messages = JsonParser.parseString(messagesJson).getAsJsonArray();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/messages", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 200;
                JsonArray newer = new JsonArray();
                try {
                    String query = exchange.getRequestURI().getQuery();
                    int after = Integer.parseInt(query.substring(query.indexOf("after=") + 6).split("&")[0]);
                    for (JsonElement message : messages) {
                        if (message.getAsJsonObject().get("identifier").getAsInt() > after)
                            newer.add(message);
                    }
                } catch (RuntimeException e) {
                    status = 400;
                }
                byte[] body = (status == 200 ? newer.toString() : "{\"error\":\"after=N needed\"}")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }
}
