/*
 * Stand-in for the push-message server (Firebase Cloud Messaging's fcm/send), which can't be had
 * here: a small HTTP server on 127.0.0.1. It takes POST /fcm/send with a JSON body, refuses a
 * request without an Authorization header, delivers the message to the token in "to" by printing
 * and keeping it, and answers with the count of messages that succeeded.
 * Start it with: mvn -q compile && mvn -q exec:java -Dexec.mainClass=fcm.PushServer [-Dexec.args=PORT]
 */
package fcm;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServer {

    /** Every message delivered, as it was posted. */
    public final List<JsonObject> delivered = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    /** Starts the server on the port; 0 takes a free one. */
    public PushServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/fcm/send", this::send);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void send(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        if (!exchange.getRequestMethod().equals("POST")) {
            status = 405;
            answer = "{\"error\":\"POST only\"}";
        } else if (exchange.getRequestHeaders().getFirst("Authorization") == null) {
            status = 401;
            answer = "{\"error\":\"Unauthorized\"}";
        } else {
            JsonObject message = JsonParser.parseReader(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            int success = 0;
            // Only "to" is read here; FCM's registration_ids list is not.
            if (message.has("to") && !message.get("to").getAsString().isEmpty()) {
                delivered.add(message);
                System.out.println("push to " + message.get("to").getAsString() + ": " + message.get("data"));
                success = 1;
            }
            // FCM's answer also carries multicast_id, canonical_ids and a results array with a
            // message_id or an error for each token.
            answer = "{\"success\":" + success + ",\"failure\":" + (1 - success) + "}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println("push stand-in at " + new PushServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099).getUrl());
    }
}
