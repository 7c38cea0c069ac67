// Stand-in for the app's ad backend (https://ads-backend.example): a local HTTP server on
// 127.0.0.1 that answers the app's two form POSTs from a JSON data file, by the posted package name.
package stubs.adbackend;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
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
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data file maps package name -> endpoint name ("get_bnktop" or "getalladsnew") -> the whole
 * answer object. A package missing from the file, or without that endpoint, gets {"success":0}.
 * Requests are answered one at a time on the server's own dispatcher thread.
 */
public final class AdBackendServer {

    /** The backend address the app posts to; client() sends it to this server instead. */
    public static final String BACKEND_URL = "https://ads-backend.example";

    private final JSONObject data;
    private final HttpServer server;
    private AsyncHttpClient client;

    private AdBackendServer(String dataFile) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        try {
            data = new JSONObject(text);
        } catch (JSONException e) {
            throw new IOException("bad JSON in " + dataFile, e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/adservice/get_bnktop.php", new EndpointHandler("get_bnktop"));
        server.createContext("/localadservice/getalladsnew.php", new EndpointHandler("getalladsnew"));
        server.start();
    }

    /**
     * Reads the data file and starts listening on a free port.
     */
    public static AdBackendServer start(String dataFile) throws IOException {
        return new AdBackendServer(dataFile);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * Returns the same client on every call: an AsyncHttpClient whose posts to BACKEND_URL go to
     * this server. Assign it to the app's httpClient field before the app posts.
     */
    public synchronized AsyncHttpClient client() {
        if (client == null) {
            client = new AsyncHttpClient() {
                @Override
                public RequestHandle post(Context context, String url, RequestParams params,
                                          ResponseHandlerInterface responseHandler) {
                    if (url != null && url.startsWith(BACKEND_URL)) {
                        url = "http://127.0.0.1:" + port() + url.substring(BACKEND_URL.length());
                    }
                    return super.post(context, url, params, responseHandler);
                }
            };
        }
        return client;
    }

    /**
     * Closes the server at once; the client's posts then fail as they would with the backend
     * unreachable.
     */
    public void stop() {
        server.stop(0);
    }

    private final class EndpointHandler implements HttpHandler {

        private final String endpoint;

        EndpointHandler(String endpoint) {
            this.endpoint = endpoint;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String body = readBody(exchange.getRequestBody());
                if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                    exchange.sendResponseHeaders(405, -1);
                    return;
                }
                String packageName = formField(body, "packagename");
                JSONObject app = packageName == null ? null : data.optJSONObject(packageName);
                JSONObject answer = app == null ? null : app.optJSONObject(endpoint);
                String json = answer == null ? "{\"success\":0}" : answer.toString();

                byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            } finally {
                exchange.close();
            }
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Returns the decoded value of the first name=value pair called name in a urlencoded body, or
     * null when there is none.
     */
    private static String formField(String body, String name) throws IOException {
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (URLDecoder.decode(parts[0], "UTF-8").equals(name)) {
                return parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "";
            }
        }
        return null;
    }
}
