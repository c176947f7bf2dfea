// Stand-in for the AccuWeather HTTP API, which can't be reached here: a small working server on
// loopback answering the two calls the app makes (geoposition search, current conditions), each
// answer computed from the request (the location key from latitude/longitude, the weather from
// latitude, longitude and the time of day); 401 for a missing or wrong API key. Not the real service.
package stub.weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Runs an in-process HTTP server whose handler checks the apikey query parameter, routes by path
 * and writes JSON built from the request alone, so nothing is looked up or kept between calls.
 */
public final class WeatherServer {
    private static final String[] COMPASS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

    private final HttpServer server;

    private WeatherServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at the given port (0 picks a free one), taking only this API key. */
    public static WeatherServer start(int port, String apiKey) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange, apiKey);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return new WeatherServer(server);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, String apiKey) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        if (!apiKey.equals(query.get("apikey"))) {
            send(exchange, 401, "{\"Code\":\"Unauthorized\",\"Message\":\"Api Authorization failed\"}");
        } else if (path.equals("/locations/v1/cities/geoposition/search")) {
            send(exchange, 200, location(query.getOrDefault("q", "")));
        } else if (path.startsWith("/currentconditions/v1/")) {
            send(exchange, 200, conditions(path.substring("/currentconditions/v1/".length())));
        } else {
            send(exchange, 404, "{\"Code\":\"ResourceNotFound\"}");
        }
    }

    /** The place at "lat,lon"; "null" (as the service answers) when the position is not on earth. */
    private static String location(String q) {
        double[] position = parse(q.split(","), 1);
        if (position == null) return "null";
        double lat = position[0], lon = position[1];
        // Unlike the real service's own location identifiers, the key is the position in
        // hundredths, so 51.5,-0.12 gives "5150_-12", which conditions() turns back into the
        // position; the GMT offset is longitude over 15 rounded, not a real time zone.
        String key = Math.round(lat * 100) + "_" + Math.round(lon * 100);
        String name = String.format(Locale.ROOT, "Place %.2f,%.2f", lat, lon);
        return String.format(Locale.ROOT, "{\"Key\":\"%s\",\"LocalizedName\":\"%s\",\"EnglishName\":\"%s\","
                        + "\"TimeZone\":{\"GmtOffset\":%.1f},\"GeoPosition\":{\"Latitude\":%s,\"Longitude\":%s}}",
                key, name, name, (double) Math.round(lon / 15), lat, lon);
    }

    /** Current conditions for a key made by location(); an empty list for a key it never made. */
    private static String conditions(String key) {
        double[] position = parse(key.split("_"), 0.01);
        if (position == null) return "[]";
        double lat = position[0], lon = position[1];
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        double solarHour = ((now.getHour() + now.getMinute() / 60.0 + lon / 15) % 24 + 24) % 24;
        boolean day = solarHour >= 6 && solarHour < 18;
        // The real service reports observed weather; here it is a formula, cooler away from the
        // equator and peaking at solar hour 15, so latitude 0 at solar hour 15 gives 30 + 6 = 36
        // degrees Celsius.
        double temperature = 30 - 0.4 * Math.abs(lat) + 6 * Math.sin(Math.PI * (solarHour - 9) / 12);
        int humidity = 40 + (int) (Math.abs(lat * 7 + lon * 3) % 50);
        double wind = 5 + Math.abs(lat + lon) % 25;
        int degrees = (int) (((lat * lon) % 360 + 360) % 360);
        double visibility = 20 - humidity / 10.0;
        double pressure = 1013 - Math.abs(lat) / 10;
        int uv = day ? (int) Math.max(0, Math.round(10 - Math.abs(lat) / 9)) : 0;
        String text = humidity > 80 ? "Rain" : humidity > 65 ? "Cloudy" : day ? "Sunny" : "Clear";
        int icon = humidity > 80 ? 18 : humidity > 65 ? 7 : day ? 1 : 33;
        String compass = COMPASS[(int) Math.round(degrees / 22.5) % 16];
        return String.format(Locale.ROOT, "[{\"WeatherText\":\"%s\",\"WeatherIcon\":%d,\"IsDayTime\":%b,"
                        + "\"Temperature\":%s,\"RealFeelTemperature\":%s,\"RelativeHumidity\":%d,"
                        + "\"Wind\":{\"Direction\":{\"Degrees\":%d,\"Localized\":\"%s\",\"English\":\"%s\"},\"Speed\":%s},"
                        + "\"UVIndex\":%d,\"Visibility\":%s,\"Pressure\":%s}]",
                text, icon, day,
                value(temperature, "C", 17, temperature * 9 / 5 + 32, "F", 18),
                value(temperature - wind / 10, "C", 17, (temperature - wind / 10) * 9 / 5 + 32, "F", 18),
                humidity, degrees, compass, compass,
                value(wind, "km/h", 7, wind / 1.609, "mi/h", 9),
                uv,
                value(visibility, "km", 6, visibility / 1.609, "mi", 2),
                value(pressure, "mb", 14, pressure * 0.02953, "inHg", 12));
    }

    private static String value(double metric, String metricUnit, int metricType,
                                double imperial, String imperialUnit, int imperialType) {
        return String.format(Locale.ROOT, "{\"Metric\":{\"Value\":%.1f,\"Unit\":\"%s\",\"UnitType\":%d},"
                        + "\"Imperial\":{\"Value\":%.1f,\"Unit\":\"%s\",\"UnitType\":%d}}",
                metric, metricUnit, metricType, imperial, imperialUnit, imperialType);
    }

    /** Latitude and longitude from two numbers times scale, or null when they are not a position. */
    private static double[] parse(String[] parts, double scale) {
        if (parts.length != 2) return null;
        try {
            double lat = Double.parseDouble(parts[0].trim()) * scale;
            double lon = Double.parseDouble(parts[1].trim()) * scale;
            return Math.abs(lat) <= 90 && Math.abs(lon) <= 180 ? new double[]{lat, lon} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
