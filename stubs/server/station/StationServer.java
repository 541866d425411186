/*
 * Stand-in for the station's web server, for runs and tests on this machine only (see README).
 * On 127.0.0.1 port 80 it answers GET and POST of /app/json_data.php with the station's data,
 * built at each request from a settings file, and serves the banner images under
 * /app/uploading_banner/ from stubs/server/uploading_banner; anything else is 404.
 * Start it from the project's folder: java stubs/server/station/StationServer.java [settings]
 * (the settings file defaults to stubs/server/station.properties).
 */
package station;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.StringJoiner;

public class StationServer {

    static final Path BANNERS = Path.of("stubs/server/uploading_banner");
    static final String BANNER_PATH = "/app/uploading_banner/";

    public static void main(String[] args) throws IOException {
        start(Path.of(args.length > 0 ? args[0] : "stubs/server/station.properties"));
        System.out.println("Station stand-in at http://127.0.0.1:80/app/json_data.php");
    }

    public static HttpServer start(Path settings) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Path banner = BANNERS.resolve(path.substring(path.lastIndexOf('/') + 1));
            if (path.equals("/app/json_data.php")) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                answer(exchange, 200, "application/json", stationData(settings, host).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith(BANNER_PATH) && Files.isRegularFile(banner)) {
                answer(exchange, 200, "image/jpeg", Files.readAllBytes(banner));
            } else {
                answer(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getRequestBody().readAllBytes();
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The JSON that the app reads: status, slider (the banners as image URLs), intro_text, shout, link1..3. */
    static String stationData(Path settings, String host) throws IOException {
        Properties station = new Properties();
        try (Reader reader = Files.newBufferedReader(settings)) {
            station.load(reader);
        }
        StringJoiner slider = new StringJoiner(",", "[", "]");
        for (String banner : station.getProperty("banners", "").split(",")) {
            if (!banner.isBlank()) {
                slider.add("{\"image\":" + quote("http://" + host + BANNER_PATH + banner.trim()) + "}");
            }
        }
        StringBuilder json = new StringBuilder("{\"status\":\"true\",\"slider\":").append(slider);
        for (String key : new String[] {"intro_text", "shout", "link1", "link2", "link3"}) {
            json.append(",\"").append(key).append("\":").append(quote(station.getProperty(key, "")));
        }
        return json.append('}').toString();
    }

    static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < ' ') {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }
}
