package testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import app.network.ApiRepository;
import app.network.RetrofitProvider;
import app.util2.UserPrefs;
import gateway.Gateway;

/**
 * Starts the stand-in gateway (stubs/gateway) once per test JVM on a free loopback port and points
 * the app's "api.url" setting at it; tests reach a server through nothing else. Each call drops the
 * app's singletons, which would otherwise carry one test's preferences and base URL into the next.
 */
public final class TestGateway {
    private static HttpServer server;

    private TestGateway() {
    }

    public static synchronized String start() throws IOException {
        // Only the first call starts a server. Later calls reuse its port and URL, and the server
        // runs until the JVM ends.
        if (server == null) {
            server = Gateway.start(0, Paths.get("stubs/gateway/data"));
            System.setProperty("api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api");
        }
        UserPrefs.instance = null;
        RetrofitProvider.instance = null;
        ApiRepository.instance = null;
        return System.getProperty("api.url");
    }

    /** Runs the main looper until the condition holds (the gateway answers on other threads), 5 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Sleeps 20 ms between checks and then idles the main looper, so callbacks posted by
        // gateway threads get to run.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after 5 s.
        assertTrue(condition.getAsBoolean());
    }
}
