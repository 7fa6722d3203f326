// Stand-in for the translation server that TranslateTask asks: a small HTTP server on this machine.
package translation;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads sl, tl and text from the query, as TranslateTask sends them, and answers with the text
 * marked with the two languages, e.g. "[en-vi] Nice to meet you.". It translates nothing.
 */
public class TranslationServer {

    /**
     * Starts on 127.0.0.1 at a free port; the address to give TranslateTask is
     * http://127.0.0.1:&lt;port&gt;/translate?sl= .
     */
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/translate", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                int equals = pair.indexOf('=');
                query.put(pair.substring(0, equals),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8.name()));
            }
            byte[] body = ("[" + query.get("sl") + "-" + query.get("tl") + "] " + query.get("text").trim())
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
