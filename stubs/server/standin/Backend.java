// Stand-in backend: one JDK HttpServer on 127.0.0.1 in place of the servers the app talks to (the Tw backend, the QY
// channel API, the norralia platform, the Boom event log, the crash upload, the UC pay shell's upgrade and log upload).
// Each area registers its paths from its own class; every answer is computed from the request and the state kept here.
// Codes a real backend would send by SMS are printed on its console.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Backend {
    /** The port the shipped settings (manifest meta-data, assets) point at. */
    public static final int PORT = 18510;
    public static final String HOST = "http://127.0.0.1:" + PORT;
    public static PrintStream console = System.out;
    private static Backend instance;

    private final HttpServer server;

    private Backend(HttpServer server) {
        this.server = server;
    }

    /** Starts the backend once per JVM; waits while another run on this machine holds the port. */
    public static synchronized Backend start() throws IOException, InterruptedException {
        if (instance != null) return instance;
        HttpServer server = null;
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
            } catch (BindException e) {
                if (tries > 600) throw e;
                Thread.sleep(1000);
            }
        }
        instance = new Backend(server);
        TwBackend.register(instance);
        QyBackend.register(instance);
        NorraliaBackend.register(instance);
        ReportBackend.register(instance);
        UcPayBackend.register(instance);
        server.start();
        return instance;
    }

    public void handle(String path, HttpHandler handler) {
        server.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException e) {
                log("error on " + exchange.getRequestURI() + ": " + e);
                reply(exchange, 500, "text/plain", String.valueOf(e));
            }
        });
    }

    public static void log(String line) {
        console.println("[backend] " + line);
    }

    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /** Parses a query string or a form-urlencoded body. */
    public static Map<String, String> form(String encoded) {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return params;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    public static void reply(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
