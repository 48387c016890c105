/*
 * Stand-in for the app's server, which cannot be had: serves the update description and the APK
 * it names, and registers devices. Run with: java stubs/server/SpringServer.java [port] [folder]
 * (port 8080 and folder stubs/server/files by default).
 *
 *   GET /update      update.json from the folder: {"versionCode":..,"title":..,"message":..,"url":..}
 *   GET /<name>      the file <name> from the folder (the APK that url names)
 *   GET /device?ip=&model=&did=   {"cid":..,"key":..}: a client id and key assigned per device id, remembered
 *                    while the server runs, so the same device gets the same pair again
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SpringServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/server/files").toAbsolutePath();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        Map<String, String> devices = new ConcurrentHashMap<>();
        server.createContext("/device", exchange -> {
            String did = "";
            for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
                if (pair.startsWith("did=")) {
                    did = pair.substring(4);
                }
            }
            String answer = devices.computeIfAbsent(did,
                    id -> "{\"cid\":\"" + UUID.randomUUID() + "\",\"key\":\"" + UUID.randomUUID() + "\"}");
            send(exchange, 200, "application/json", answer.getBytes());
        });
        server.createContext("/update", exchange -> sendFile(exchange, folder.resolve("update.json"), "application/json"));
        server.createContext("/", exchange ->
                sendFile(exchange, folder.resolve(exchange.getRequestURI().getPath().substring(1)), "application/octet-stream"));
        server.start();
        System.out.println("serving " + folder + " on port " + port);
    }

    private static void sendFile(HttpExchange exchange, Path file, String type) throws IOException {
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes());
        } else {
            send(exchange, 200, type, Files.readAllBytes(file));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
