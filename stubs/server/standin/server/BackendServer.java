/*
 * Stand-in for the app's backend server (the real one dispatches orders to drivers and can't be had
 * here). It is not the maker's server: it answers the paths the app calls, with the envelope the app
 * parses ({"code","msg","data"}), from state seeded by stubs/server/data/*.json, and keeps what
 * requests change. HTTPS on 127.0.0.1:443 with the certificate that make-cert.sh makes for the app's
 * host names; the JVM that runs the app maps those names to 127.0.0.1 with -Djdk.net.hosts.file and
 * trusts the certificate with -Djavax.net.ssl.trustStore (see pom.xml and README.md).
 * Started by the launcher and by the tests through start(), or on its own through main().
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {
    public static final int HTTPS_PORT = 443;
    private static HttpsServer server;
    private static final Gson GSON = new Gson();

    private BackendServer() {
    }

    /** Starts the stand-in once per JVM; later calls return at once. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            Store.load();
            char[] pass = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin/server.p12"))) {
                keys.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", BackendServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-http");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            WsGate.start(ssl);
            server = s;
            log("listening on https://127.0.0.1:" + HTTPS_PORT);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in backend did not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    static void log(String line) {
        System.out.println("[standin] " + line);
    }

    private static void handle(HttpExchange ex) throws IOException {
        Request req;
        String body;
        byte[] bytes = null;
        String type = "application/json; charset=utf-8";
        try {
            req = Request.read(ex);
            if (Pages.isPicture(req)) {
                bytes = Pages.picture(req);
                type = bytes[1] == 'P' ? "image/png" : "image/jpeg"; // \x89PNG, else a JPEG
                body = "(" + bytes.length + " bytes)";
            } else if (req.path.endsWith(".html") || req.path.startsWith("/intro/") || req.path.contains("/page/")) {
                body = Pages.render(req);
                type = "text/html; charset=utf-8";
            } else if (req.path.endsWith(".apk")) {
                bytes = PushRoutes.apk();
                body = bytes.length + " bytes";
                type = "application/vnd.android.package-archive";
            } else {
                body = GSON.toJson(Routes.answer(req));
            }
            log(ex.getRequestMethod() + " " + req.host + req.path + " -> " + (body.length() > 300 ? body.substring(0, 300) + "..." : body));
        } catch (Exception e) {
            e.printStackTrace();
            body = GSON.toJson(Routes.envelope(0, "stand-in error: " + e, null));
        }
        bytes = bytes != null ? bytes : body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One request: its path, and its parameters from the query string, a form body or a JSON body. */
    public static final class Request {
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** The files of a multipart body, by file name. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public JsonElement json;

        private Request(String host, String path) {
            this.host = host;
            this.path = path;
        }

        static Request read(HttpExchange ex) throws IOException {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            Request r = new Request(host, URLDecoder.decode(path, "UTF-8"));
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] data = readAll(ex.getRequestBody());
            String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(data, StandardCharsets.UTF_8);
            if (ctype.startsWith("application/x-www-form-urlencoded")) {
                parseForm(text, r.params);
            } else if (ctype.startsWith("application/json") && !text.isEmpty()) {
                r.json = JsonParser.parseString(text);
                if (r.json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
                        r.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            } else if (ctype.startsWith("multipart/form-data")) {
                parseMultipart(new String(data, StandardCharsets.ISO_8859_1), ctype.replaceFirst(".*boundary=", ""), r);
            }
            return r;
        }

        public String get(String key) {
            return params.get(key);
        }

        public String get(String key, String fallback) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? fallback : v;
        }

        public String driverId() {
            return params.get("dId");
        }
    }

    private static void parseForm(String text, Map<String, String> out) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /**
     * Fields of a multipart body (read byte for byte as ISO-8859-1): a file part is kept as its file
     * name, and its bytes under that name in files.
     */
    private static void parseMultipart(String bytes, String boundary, Request r) {
        for (String part : bytes.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = new String(part.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String name = head.replaceFirst("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            byte[] body = part.substring(split + 4).replaceFirst("\r\n$", "").getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=\"")) {
                String file = head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                r.params.put(name, file);
                r.files.put(file, body);
            } else {
                r.params.put(name, new String(body, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
