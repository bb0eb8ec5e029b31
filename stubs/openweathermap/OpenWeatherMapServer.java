/*
 * Stand-in for the OpenWeatherMap server: a small HTTP server, JDK only, that answers
 * GET /data/2.5/weather?lat=..&lon=.. with the current weather of the nearest station in
 * stations.tsv beside this file, in the fields of OpenWeatherMap's answer that the app reads. A
 * place off the globe gets 400 with "wrong latitude" or "wrong longitude", as the service answers.
 *
 * Run: java stubs/openweathermap/OpenWeatherMapServer.java PORT [STATIONS_FILE]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OpenWeatherMapServer {

    private static final List<String[]> STATIONS = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String file = args.length > 1 ? args[1] : "stubs/openweathermap/stations.tsv";
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.isBlank()) {
                STATIONS.add(line.split("\t"));
            }
        }
        // Listens on the loopback address only, so unlike the public service it answers just this
        // machine.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/data/2.5/weather", OpenWeatherMapServer::weather);
        server.start();
        System.out.println("OpenWeatherMap stand-in listening on port " + port);
    }

    private static void weather(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            // Parameters other than lat and lon, such as appid or units, are ignored: there is no
            // key check, where the real service answers 401 for a missing or bad key, and
            // temperatures go out as the stations file holds them, whatever units asks for.
            query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        try {
            double lat = Double.parseDouble(query.get("lat"));
            double lon = Double.parseDouble(query.get("lon"));
            if (Math.abs(lat) > 90) {
                answer(exchange, 400, "{\"message\":\"wrong latitude\"}");
            } else if (Math.abs(lon) > 180) {
                answer(exchange, 400, "{\"message\":\"wrong longitude\"}");
            } else {
                answer(exchange, 200, toJson(nearest(lat, lon)));
            }
        } catch (NullPointerException | NumberFormatException e) {
            answer(exchange, 400, "{\"message\":\"lat and lon are required\"}");
        }
    }

    /**
     * Nearest by great-circle distance.
     */
    private static String[] nearest(double lat, double lon) {
        String[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String[] station : STATIONS) {
            double sLat = Math.toRadians(Double.parseDouble(station[1]));
            double sLon = Math.toRadians(Double.parseDouble(station[2]));
            double cos = Math.sin(Math.toRadians(lat)) * Math.sin(sLat)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(sLat) * Math.cos(Math.toRadians(lon) - sLon);
            double distance = Math.acos(Math.max(-1, Math.min(1, cos)));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = station;
            }
        }
        return best;
    }

    private static String toJson(String[] s) {
        return String.format(Locale.US, "{\"name\":\"%s\",\"main\":{\"temp\":%s,\"temp_min\":%s,\"temp_max\":%s},"
                        + "\"weather\":[{\"icon\":\"%s\"}],\"sys\":{\"sunrise\":%s,\"sunset\":%s}}",
                s[0], s[3], s[4], s[5], s[6], s[7], s[8]);
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
