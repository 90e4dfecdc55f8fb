package com.evrelia.intercity.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.intercity.driver.tts.BaiduTTS;
import com.evrelia.intercity.driver.ui.fragment.LoginFragment;
import com.evrelia.library.base.SimpleBackActivity;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import im.fir.sdk.FIR;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import okhttp3.Call;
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
    public static Server broker;
    private static MqttClient mqtt;
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Synchronized so that only the first caller starts the broker and server; later calls only
     * point the addresses again.
     */
    public static synchronized CenterServer start() throws IOException {
        if (server == null) {
            // Port 0 asks the system for a free port. The socket closes at once so the broker can
            // bind it.
            try (ServerSocket socket = new ServerSocket(0)) {
                brokerPort = socket.getLocalPort();
            }
            Properties config = new Properties();
            config.setProperty("host", "127.0.0.1");
            config.setProperty("port", String.valueOf(brokerPort));
            // An in-memory broker on loopback only, open to anonymous clients, so the app and the
            // host client connect without credentials.
            config.setProperty("websocket_port", "disabled");
            config.setProperty("persistence_enabled", "false");
            config.setProperty("allow_anonymous", "true");
            config.setProperty("telemetry_enabled", "false");
            broker = new Server();
            broker.startServer(new MemoryConfig(config));
            server = CenterServer.start("127.0.0.1:" + brokerPort);
        }
        // Set on every call, also when the servers already run.
        ApiHttpClient.setCenterUrl(server.centerUrl());
        ApiHttpClient.setPayUrl(server.payUrl());
        FIR.setUpdateUrl(server.updateUrl());
        return server;
    }

    /** Runs the main looper, its clock going on, until the condition holds; fails after 15 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline uses wall time because step() moves the looper clock 100 ms per round, far
        // faster than real time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            step(100);
            // The short real sleep gives MQTT and HTTP threads time to deliver.
            Thread.sleep(10);
        }
    }

    /**
     * Runs the main looper's tasks due in the next ms milliseconds one by one, the clock going on
     * 1 ms with each task as on a device: a task that posts itself again until an animation time
     * has passed (the pull-to-refresh frame's scroller) would keep one idleFor running forever.
     */
    public static void step(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        // A time of 0 is read as an empty queue, which ends the loop.
        long next = looper.getNextScheduledTaskTime().toMillis();
        while (next != 0 && next <= end) {
            looper.runOneTask();
            // Example: five tasks due within 100 ms move the clock 5 ms, and the lines below add
            // the other 95 ms.
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            next = looper.getNextScheduledTaskTime().toMillis();
        }
        // However many tasks ran, the clock ends at exactly the start time plus ms, unless the
        // tasks themselves passed it.
        if (SystemClock.uptimeMillis() < end) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
        }
    }

    /** Publishes as the server side of the push protocol would. */
    public static void publish(String topic, String payload) throws Exception {
        // QoS 1 and not retained, so only clients subscribed at that moment receive it.
        mqtt().publish(topic, payload.getBytes(StandardCharsets.UTF_8), 1, false);
    }

    /** Collects what the app publishes on a topic from now on. */
    public static BlockingQueue<String> listen(String topic) throws Exception {
        final BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        // The listener runs on the MQTT client's thread; the blocking queue hands the payloads
        // across threads.
        mqtt().subscribe(topic, 1, new IMqttMessageListener() {
            @Override
            public void messageArrived(String t, MqttMessage message) {
                messages.add(new String(message.getPayload(), StandardCharsets.UTF_8));
            }
        });
        return messages;
    }

    private static MqttClient mqtt() throws Exception {
        if (mqtt == null) {
            // Connects lazily with the fixed client id "host", to the port that start() chose;
            // before start() the port is still 0.
            mqtt = new MqttClient("tcp://127.0.0.1:" + brokerPort, "host", new MemoryPersistence());
            mqtt.connect();
        }
        return mqtt;
    }

    /** Opens the screen that the activity started last, a container screen or any other. */
    public static Activity next(Activity activity) throws Exception {
        // getNextStartedActivity takes the intent off the list, so each started screen is opened
        // once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Kept so that closeScreens() can destroy it.
        screens.add(controller);
        return controller.get();
    }

    /** Destroys the screens that next() and login() built in this test and that are still alive (for @After). */
    public static void closeScreens() {
        for (ActivityController<?> controller : screens) {
            Activity activity = controller.get();
            // Screens of an earlier test's application, or already destroyed ones, are left alone.
            if (activity.getApplication() == RuntimeEnvironment.getApplication() && !activity.isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        screens.clear();
    }

    /** The fragment that a container screen holds. */
    public static Fragment fragment(Activity container) {
        // Only a SimpleBackActivity works here; any other activity makes the cast throw.
        return ((SimpleBackActivity) container).getSupportFragmentManager()
                .findFragmentById(com.evrelia.library.R.id.fragment_container);
    }

    /** Registers a driver on the server stand-in, as the register screen does. */
    public static void register(final String phone, final String password) throws Exception {
        start();
        // A one-element array so the callback can set the flag that the wait reads.
        final boolean[] done = {false};
        ApiHttpClient.register(null, phone, password, "川A12345", "0", "0", "1.0", new JsonCallback<String>(String.class) {
            @Override
            public void onError(Call call, Exception e) {
                // Any HTTP error fails with an AssertionError thrown from the callback.
                throw new AssertionError(e);
            }

            @Override
            public void onResponse(ResponseInfo<String> response) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    /** Registers a driver and logs in through the login screen; returns MainActivity. */
    public static Activity login(String phone, String password) throws Exception {
        register(phone, password);
        ActivityController<SimpleBackActivity> login = Robolectric.buildActivity(SimpleBackActivity.class, new Intent()
                .putExtra(SimpleBackActivity.EXTRA_FRAGMENT, LoginFragment.class.getName())).setup();
        screens.add(login);
        Activity container = login.get();
        View view = fragment(container).getView();
        ((EditText) view.findViewById(R.id.editTextPhone)).setText(phone);
        ((EditText) view.findViewById(R.id.editTextPasswd)).setText(password);
        view.findViewById(R.id.buttonLogin).performClick();
        // peek leaves the intent in place for next() to take.
        waitFor(() -> shadowOf(container).peekNextStartedActivity() != null);
        return next(container);
    }

    /** What BaiduTTS has said; its one engine lives on from test to test. */
    public static List<String> spoken() throws Exception {
        // Reads the private static field by name, so renaming sTts breaks this. Null until an
        // engine exists, which gives an empty list.
        Field field = BaiduTTS.class.getDeclaredField("sTts");
        field.setAccessible(true);
        TextToSpeech tts = (TextToSpeech) field.get(null);
        return tts == null ? Collections.<String>emptyList() : shadowOf(tts).getSpokenTextList();
    }
}
