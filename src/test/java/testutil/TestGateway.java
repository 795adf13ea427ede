package testutil;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Paths;

import gateway.Gateway;

/**
 * Starts the stand-in gateway (stubs/gateway) once per test JVM on a free loopback port and points
 * the app's "api.url" setting at it; tests reach a server through nothing else.
 */
public final class TestGateway {
    private static HttpServer server;

    private TestGateway() {
    }

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = Gateway.start(0, Paths.get("stubs/gateway/data"));
            System.setProperty("api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api");
        }
        return System.getProperty("api.url");
    }
}
