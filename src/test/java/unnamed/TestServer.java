/*
 * One HttpServer on a free loopback port answers every path through a single "/" context. Each
 * request is counted in hits and its query is kept. The body registered by serve for that exact
 * path is sent back. serve returns this for chaining and may be called after start, since bodies
 * is a concurrent map. hits and lastQuery are atomic or volatile because they are written on
 * server threads and read by test threads.
 */
package unnamed;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** A small HTTP server on 127.0.0.1 for the tests: answers each path with the body it was given, 404 otherwise. */
class TestServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<String, byte[]>();
    final AtomicInteger hits = new AtomicInteger();
    /**
     * Holds the most recent request's query string, or null when that request had none.
     */
    volatile String lastQuery;

    TestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            lastQuery = exchange.getRequestURI().getQuery();
            byte[] body = bodies.get(exchange.getRequestURI().getPath());
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            // A length of -1 tells HttpServer there is no body, so a 404 goes out empty.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    TestServer serve(String path, byte[] body) {
        bodies.put(path, body);
        return this;
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        // Stops at once, without waiting for exchanges still in progress.
        server.stop(0);
    }
}
