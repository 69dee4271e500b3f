// Stand-in for the maker's remote configuration server, which can't be had: serves at
// /{namespace}?token={token} the "config" object of that namespace from a JSON file shaped as
// {"<namespace>": {"token": "...", "config": {...}}}; 404 for an unknown namespace, 403 for a
// wrong token. Listens on 127.0.0.1 only.
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

import org.json.JSONObject;

public class ConfigServer {
    private final HttpServer mServer;

    /**
     * Starts serving file on port (0 picks a free one).
     */
    public ConfigServer(int port, final File file) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String namespace = exchange.getRequestURI().getPath().substring(1);
                String query = exchange.getRequestURI().getRawQuery();
                String token = query != null && query.startsWith("token=")
                        ? URLDecoder.decode(query.substring("token=".length()), "UTF-8") : null;
                int status;
                byte[] body = new byte[0];
                try {
                    JSONObject entry = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"))
                            .optJSONObject(namespace);
                    if (entry == null) {
                        status = 404;
                    } else if (!entry.getString("token").equals(token)) {
                        status = 403;
                    } else {
                        status = 200;
                        body = entry.getJSONObject("config").toString().getBytes("UTF-8");
                    }
                } catch (Exception e) {
                    status = 500;
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        mServer.start();
    }

    public String getAddress() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }
}
