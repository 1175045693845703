// Stand-in for the VPN provider's HTTP API, which can't be had here: a small working server on the JDK's
// com.sun.net.httpserver that keeps accounts in memory and answers the two calls of the app's ApiService.
// Start it with: java stubs/VpnApiStub.java [port]   (port 8080 by default; the app finds it through api.url)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class VpnApiStub {
    // The gateway of each country that the provider serves.
    static final Map<String, String> GATEWAYS = Map.of("US", "11", "UK", "12", "DE", "13", "JP", "14");
    // Accounts by e-mail; each is the sign-up form, and later its subscribed countryCode.
    static final Map<String, Map<String, String>> accounts = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/signup", exchange -> reply(exchange, signup(form(exchange))));
        server.createContext("/change_subscription_country", exchange -> reply(exchange, changeSubscriptionCountry(form(exchange))));
        server.start();
    }

    static String signup(Map<String, String> form) {
        if (accounts.putIfAbsent(form.get("username"), form) != null) {
            return error("An account with this e-mail already exists");
        }
        return "{}";
    }

    static String changeSubscriptionCountry(Map<String, String> form) {
        Map<String, String> account = accounts.get(form.get("username"));
        String countryCode = form.get("countryCode");
        if (account == null) {
            return error("Unknown user");
        }
        if (!GATEWAYS.containsKey(countryCode)) {
            return error("No gateway for this country");
        }
        account.put("countryCode", countryCode);
        return "{\"vpnGatewayId\":\"" + GATEWAYS.get(countryCode) + "\",\"subscribedCountryCode\":\"" + countryCode + "\"}";
    }

    static String error(String message) {
        return "{\"errorMessage\":\"" + message + "\"}";
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], UTF_8), URLDecoder.decode(nameValue[1], UTF_8));
            }
        }
        return form;
    }

    static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
