package com.evrelia.intercity.driver.service;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.MainActivity;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.intercity.driver.entity.LineInfo;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.intercity.driver.ui.dialog.NewOrderDialog;
import com.evrelia.intercity.driver.ui.dialog.NewRentOrderDialog;
import com.evrelia.intercity.driver.ui.dialog.RentDialog;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.simple.eventbus.EventBus;

import java.nio.charset.Charset;
import java.util.List;

/**
 * MQTT push service: connects to the broker from the login answer as the driver, listens on the
 * driver's own topic and publishes the app's reports. Incoming messages (UTF-8 text):
 * <ul>
 * <li>a JSON object (OrderInfo) whose BUSINESSSTATE is "2": the server assigned this accepted
 * order; it is stored as KEY_ORDER_INFO, counted under MainActivity.keyOrderCount and shown
 * (TAG_SHOW_ORDER);</li>
 * <li>any other JSON object (OrderInfo): a new order offer (NewOrderDialog);</li>
 * <li>a JSON array of OrderInfo: rental orders (NewRentOrderDialog);</li>
 * <li>lineTime|lineNo|lineName (exactly three fields, no '#'): a line offer (RentDialog);</li>
 * <li>anything else: a message for RunFragment (TAG_NEW_MESSAGE).</li>
 * </ul>
 */
public class PushService extends Service {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * True while off duty (收车); reported in every position message.
     */
    public static boolean rest;
    /**
     * Line and rental offers shown since the driver last accepted one or went on duty.
     */
    public static int sUnResponseTimes;

    /**
     * This is the client of the service instance that is running. publishMessage uses it, and
     * connectRunnable stops retrying once it differs, after onDestroy clears it or a new onCreate
     * replaces it.
     */
    private static MqttAsyncClient sClient;

    /**
     * Work runs on the main looper, so retries, dialogs, Hawk writes and EventBus posts all happen
     * on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private MqttAsyncClient client;
    private MqttConnectOptions options;

    // Automatic reconnect only covers a lost connection, so a failed first connect is retried here
    // (while this service is still the running one)
    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            if (sClient != client) {
                return;
            }
            try {
                client.connect(options, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        // Retries every 5 seconds until a connect succeeds or the service is
                        // destroyed.
                        mHandler.postDelayed(connectRunnable, 5000);
                    }
                });
            } catch (MqttException e) {
                mHandler.postDelayed(connectRunnable, 5000);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The driver id serves as both the MQTT client id and the subscribed topic. It is "0" when
        // no user is stored. Under MQTT, a second connection with the same client id makes the
        // broker drop the first.
        final String driverId = Hawk.get("KEY_USER_ID", "0");
        // Host and port come from the login answer, with these defaults when none are stored.
        String uri = "tcp://" + Hawk.get("KEY_MQTT_HOST", "203.0.113.10") + ":" + Hawk.get("KEY_MQTT_PORT", 1883);
        try {
            client = new MqttAsyncClient(uri, driverId, new MemoryPersistence());
        } catch (MqttException e) {
            // A malformed uri makes service creation fail.
            throw new IllegalStateException(e);
        }
        sClient = client;
        client.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                // Subscribed again after every reconnect (clean session)
                try {
                    // QoS 1 delivers at least once, so the same message can arrive more than once.
                    client.subscribe(driverId, 1);
                } catch (MqttException e) {
                    // lost again already: the next connectComplete subscribes
                }
            }

            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                // The payload is decoded on the client's thread, and the handling then moves to
                // the main thread.
                final String text = new String(message.getPayload(), UTF_8);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onMessage(text);
                    }
                });
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        options = new MqttConnectOptions();
        // With the default clean session the broker forgets the subscription on every new
        // connection, which is why connectComplete subscribes again.
        options.setAutomaticReconnect(true);
        mHandler.post(connectRunnable);
    }

    @Override
    public void onDestroy() {
        // Pending retries and queued messages are removed first, so none of them runs against the
        // closed client.
        mHandler.removeCallbacksAndMessages(null);
        sClient = null;
        try {
            // Sends no quiesce time and waits at most 1 second for the disconnect.
            client.disconnectForcibly(0, 1000);
            client.close();
        } catch (MqttException e) {
            // already disconnected: nothing left to close
        }
        super.onDestroy();
    }

    /**
     * Publishes payload on topic (QoS 1); true when the client is connected and the message went
     * out.
     */
    public static boolean publishMessage(String topic, String payload) {
        // Nothing is queued: while disconnected the message is dropped and the caller gets false.
        if (sClient == null || !sClient.isConnected()) {
            return false;
        }
        try {
            // Sent at QoS 1 and not retained.
            sClient.publish(topic, payload.getBytes(UTF_8), 1, false);
            return true;
        } catch (MqttException e) {
            return false;
        }
    }

    private void onMessage(String text) {
        // Offers open as dialogs on the activity in front.
        Context context = AppContext.getInstance().getCurrentActivity();
        Dialog offer;
        if (text.startsWith("{")) {
            OrderInfo order = gson.fromJson(text, OrderInfo.class);
            if ("2".equals(order.getBusinessState())) {
                Hawk.put("KEY_ORDER_INFO", order);
                // MainActivity.init refreshes keyOrderCount, so orders are counted under the date
                // of the last init. The count starts from 0 when the key is absent.
                Hawk.put(MainActivity.keyOrderCount, Hawk.get(MainActivity.keyOrderCount, 0) + 1);
                EventBus.getDefault().post(order, "TAG_SHOW_ORDER");
                return;
            }
            NewOrderDialog dialog = new NewOrderDialog(context, order);
            // Each dialog handles its own dismiss.
            dialog.setOnDismissListener(dialog);
            offer = dialog;
        } else if (text.startsWith("[")) {
            List<OrderInfo> orders = gson.fromJson(text, new TypeToken<List<OrderInfo>>() {
            }.getType());
            NewRentOrderDialog dialog = new NewRentOrderDialog(context, orders);
            dialog.setOnDismissListener(dialog);
            offer = dialog;
            // Only rental and line offers count toward sUnResponseTimes; single order offers do
            // not.
            sUnResponseTimes++;
        } else if (!text.contains("#") && text.split("\\|", -1).length == 3) {
            String[] fields = text.split("\\|", -1);
            RentDialog dialog = new RentDialog(context, new LineInfo(fields[0], fields[1], fields[2]));
            dialog.setOnDismissListener(dialog);
            offer = dialog;
            sUnResponseTimes++;
        } else {
            EventBus.getDefault().post(text, "TAG_NEW_MESSAGE");
            return;
        }
        offer.show();
    }
}
