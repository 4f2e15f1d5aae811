package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Small working replacement for the app's web service, which can't be had here. Over HTTPS with
 * the certificate that res/raw/certificates ships (stubs/server.p12), on 127.0.0.1:443 unless
 * -Dstubs.port says otherwise:
 * GET /configs lists every stored upload, POST /configs stores one (settingName, submittedBy and
 * the settings JSON), GET /update.json serves the update document from the file named by
 * -Dstubs.update (stubs/update.json by default), read anew on each request.
 * The app reaches it by its own host name when the JVM resolves that host through stubs/hosts
 * (-Djdk.net.hosts.file=stubs/hosts).
 */
public final class ConfigServer {

    private final JsonArray configs = new JsonArray();

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("config server on 127.0.0.1:" + System.getProperty("stubs.port", "443"));
    }

    /** Starts the server once in this JVM; later calls find it running. */
    public static synchronized void start() throws Exception {
        if (System.getProperty("stubs.server.running") != null) {
            return;
        }
        String dir = System.getProperty("stubs.dir", "stubs");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(dir + "/server.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stubs.port", 443)), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        ConfigServer handler = new ConfigServer();
        server.createContext("/", handler::handle);
        server.start();
        System.setProperty("stubs.server.running", "true");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (path.equals("/configs") && method.equals("GET")) {
            JsonObject list = new JsonObject();
            synchronized (configs) {
                list.add("notices", configs.deepCopy());
            }
            reply(exchange, 200, list.toString());
        } else if (path.equals("/configs") && method.equals("POST")) {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonObject config = form.containsKey("settings")
                    ? new JsonParser().parse(form.get("settings")).getAsJsonObject() : new JsonObject();
            config.addProperty("gameName", form.getOrDefault("settingName", ""));
            config.addProperty("sharedBy", form.getOrDefault("submittedBy", ""));
            config.addProperty("description", "");
            synchronized (configs) {
                configs.add(config);
            }
            reply(exchange, 200, "{}");
        } else if (path.equals("/update.json") && method.equals("GET")) {
            Path document = Paths.get(System.getProperty("stubs.update", "stubs/update.json"));
            reply(exchange, 200, new String(Files.readAllBytes(document), StandardCharsets.UTF_8));
        } else {
            reply(exchange, 404, "{}");
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
