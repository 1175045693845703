/*
 * Keeps app-wide state in public static fields that every screen and test reads and writes: the
 * server list, the chosen server, the credentials, and the gateway and country the API returns.
 */
package com.solnodex.libertyshieldvpn;

import com.solnodex.libertyshieldvpn.model.Server;

import java.util.Arrays;
import java.util.List;

public class AppData {
    /**
     * Fixed-size list, so add or remove throws UnsupportedOperationException.
     */
    public static List<Server> servers = Arrays.asList(
            new Server("United States", "US"),
            new Server("United Kingdom", "UK"),
            new Server("Germany", "DE"),
            new Server("Japan", "JP"));
    public static Server selectedServer;
    public static String username;
    public static String password;
    public static String vpnGatewayId;
    public static String subscribedCountryCode;
}
