package com.evrelia.intercity.driver;

import android.os.Looper;

import com.evrelia.intercity.driver.network.ApiHttpClient;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import im.fir.sdk.FIR;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import stubs.server.CenterServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests and the start example: a real MQTT broker and the server
 * stand-in on this machine, the app's center, pay and update addresses pointed at them, and a
 * way to run the main looper until something shows.
 */
public final class Host {

    public static CenterServer server;
    public static int brokerPort;

    public static synchronized CenterServer start() throws IOException {
        if (server == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                brokerPort = socket.getLocalPort();
            }
            Properties config = new Properties();
            config.setProperty("host", "127.0.0.1");
            config.setProperty("port", String.valueOf(brokerPort));
            config.setProperty("websocket_port", "disabled");
            config.setProperty("persistence_enabled", "false");
            config.setProperty("allow_anonymous", "true");
            config.setProperty("telemetry_enabled", "false");
            new Server().startServer(new MemoryConfig(config));
            server = CenterServer.start("127.0.0.1:" + brokerPort);
        }
        ApiHttpClient.setCenterUrl(server.centerUrl());
        ApiHttpClient.setPayUrl(server.payUrl());
        FIR.setUpdateUrl(server.updateUrl());
        return server;
    }

    /** Runs the main looper, its clock going on, until the condition holds; fails after 15 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
