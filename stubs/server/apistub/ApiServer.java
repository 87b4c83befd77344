// Stand-in for the app's API server (the two hosts in app/api/NetworkClient.kt), JDK only.
// Run from the project root: java stubs/server/apistub/ApiServer.java [port]  (default 8099),
// then run the app with -Dbible.api.url=http://127.0.0.1:<port>/ . Tests: ApiServer.start(0).
// Answers from stubs/server/data: images.json, and apps/<android_package_name>.json.
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer {
    private static final Path DATA = Path.of("stubs/server/data");
    private static final String STATUS_OK = "{\"status\": \"1\", \"message\": \"success\"}";

    private final HttpServer server;
    private final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> viewedReports = new CopyOnWriteArrayList<>();

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("API stand-in on " + s.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the bible.api.url system property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Form fields of each UpdateDeviceToAndroid.php request, in arrival order. */
    public List<Map<String, String>> registrations() {
        return Collections.unmodifiableList(registrations);
    }

    /** Form fields of each ViewedPushNotifyToAndroid.php request, in arrival order. */
    public List<Map<String, String>> viewedReports() {
        return Collections.unmodifiableList(viewedReports);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        boolean post = "POST".equals(ex.getRequestMethod());
        Map<String, String> form = post ? form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : Map.of();
        String body = null;
        switch (path) {
            case "/BibleVersion/background_images/getBackgroundImages.php":
                if (!post) body = Files.readString(DATA.resolve("images.json"));
                break;
            case "/BibleReplications/API/getAppInfo.php":
                if (post) {
                    String pkg = form.getOrDefault("android_package_name", "");
                    Path file = DATA.resolve("apps").resolve(pkg + ".json");
                    body = pkg.matches("[\\w.]+") && Files.isRegularFile(file) ? Files.readString(file) : "{\"result\": \"0\"}";
                }
                break;
            case "/BibleReplications/API/UpdateDeviceToAndroid.php":
                if (post) body = record(registrations, path, form);
                break;
            case "/BibleReplications/API/ViewedPushNotifyToAndroid.php":
                if (post) body = record(viewedReports, path, form);
                break;
        }
        byte[] bytes = (body != null ? body : "Not Found").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body != null ? "application/json; charset=utf-8" : "text/plain");
        ex.sendResponseHeaders(body != null ? 200 : 404, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String record(List<Map<String, String>> list, String path, Map<String, String> form) {
        list.add(form);
        System.out.println("POST " + path + " " + form);
        return STATUS_OK;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return Collections.unmodifiableMap(form);
    }
}
