// Small stand-in for the forecast server the app asks for the weather of an outdoor run, used on
// this machine only: GET /weather/<lat>,<lon> answers the "currently" block the app reads
// (tools/WeatherHelper: temperature in Fahrenheit, icon name), worked out from the latitude.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

final class Weather {

    static void handle(HttpExchange exchange) throws IOException {
        String[] at = exchange.getRequestURI().getPath().substring("/weather/".length()).split(",");
        double lat, lon;
        try {
            lat = Double.parseDouble(at[0]);
            lon = Double.parseDouble(at[1]);
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(400, -1);
            return;
        }
        // A mean climate by latitude: 26 °C at the equator down to -6 °C at the poles.
        double celsius = 32 * Math.cos(Math.toRadians(lat)) - 6;
        String icon = celsius < 0 ? "snow" : celsius < 10 ? "cloudy" : celsius < 20 ? "partly-cloudy-day" : "clear-day";
        byte[] body = String.format(Locale.ROOT,
                "{\"latitude\":%s,\"longitude\":%s,\"currently\":{\"time\":%d,\"icon\":\"%s\",\"temperature\":%.2f}}",
                lat, lon, System.currentTimeMillis() / 1000, icon, celsius * 9 / 5 + 32).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
