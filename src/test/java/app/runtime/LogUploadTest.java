/*
 * Tests the log-upload role of ServiceDelegate against a local HttpServer on a free port. The
 * /batch handler gunzips the body, records the method, the API key header and the JSON, and
 * replies with a gzipped JSON status and wait time. The /moved handler answers 302 with a Location
 * header. The tests check the request format, how the wait and the redirect are read, and the
 * codes returned for a missing path, a batch that cannot be encoded and a closed port.
 */
package app.runtime;

import static org.junit.Assert.assertEquals;

import backend.TransportBackend;

import cctmodel.BatchedRequest;

import com.sun.net.httpserver.HttpServer;

import internals.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import request.HttpRequest;

/** Job 15: log batch upload to a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    private final ServiceDelegate backend = new ServiceDelegate(15, new TransportBackend(10000));
    private final List<String> received = new ArrayList<>();
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which send reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/batch", exchange -> {
            // The handler expects a gzip request body.
            byte[] body = new GZIPInputStream(exchange.getRequestBody()).readAllBytes();
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Goog-Api-Key")
                + " " + new String(body, StandardCharsets.UTF_8));
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (OutputStream gzip = new GZIPOutputStream(reply)) {
                // nextRequestWaitMillis is sent as a JSON string, so the client must parse it into
                // the long 1500.
                gzip.write("{\"status\":\"ok\",\"nextRequestWaitMillis\":\"1500\"}".getBytes(StandardCharsets.UTF_8));
            }
            // Tells the client that the reply body is compressed.
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            // The length given is the compressed size, since that is what gets written.
            exchange.sendResponseHeaders(200, reply.size());
            exchange.getResponseBody().write(reply.toByteArray());
            exchange.close();
        });
        server.createContext("/moved", exchange -> {
            exchange.getResponseHeaders().set("Location", "http://127.0.0.1/elsewhere");
            // A length of -1 means no response body is sent.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Stops at once, freeing the port for the next test.
        server.stop(0);
    }

    private HttpResponse send(String path, List<?> logRequests) throws IOException {
        URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + path);
        return backend.send(new HttpRequest(url, new BatchedRequest(logRequests), "key-1"));
    }

    @Test
    public void postsGzipJsonAndReadsTheWait() throws IOException {
        HttpResponse response = send("/batch", List.of(Map.of("source", "app"), Map.of("events", List.of(1, 2))));
        // The expected body wraps the list under logRequest and keeps the given order.
        assertEquals(List.of("POST key-1 {\"logRequest\":[{\"source\":\"app\"},{\"events\":[1,2]}]}"), received);
        assertEquals(200, response.code);
        assertEquals(1500L, response.nextRequestWaitMillis);
    }

    @Test
    public void redirectsMissingPagesClosedPortsAndUnencodableBatches() throws IOException {
        HttpResponse moved = send("/moved", List.of());
        assertEquals(302, moved.code);
        // The redirect is the Location header parsed as a URL; it is not followed.
        assertEquals(new URL("http://127.0.0.1/elsewhere"), moved.redirect);
        HttpResponse missing = send("/missing", List.of());
        // A 404 without a body gives a wait time of 0.
        assertEquals(List.of(404, 0L), List.of(missing.code, missing.nextRequestWaitMillis));
        // A plain Object has no JSON form, so the answer is 400 and nothing is sent, as the empty
        // received list confirms.
        assertEquals(400, send("/batch", List.of(new Object())).code);
        assertEquals(List.of(), received);

        int closedPort;
        // Opening and closing a socket yields a port that nothing listens on.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        URL closed = new URL("http://127.0.0.1:" + closedPort + "/batch");
        // The failed connection maps to 500 instead of throwing, with a null API key.
        assertEquals(500, backend.send(new HttpRequest(closed, new BatchedRequest(List.of()), null)).code);
    }
}
