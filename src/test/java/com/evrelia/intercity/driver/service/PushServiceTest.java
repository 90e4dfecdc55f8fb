/*
 * Tests PushService against the broker in Host. The service connects with the driver id as its
 * client id. A message on that id's topic opens a RentDialog, and accepting it publishes the
 * answer on AP/A1. publishMessage returns false while no service is connected. With the service
 * destroyed, the trip screen's start button must show a failure toast and keep its label.
 */
package com.evrelia.intercity.driver.service;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrelia.intercity.driver.Host;
import com.evrelia.intercity.driver.MainActivity;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.ui.dialog.RentDialog;
import com.evrelia.intercity.driver.ui.fragment.RunFragment;
import com.evrelia.library.view.SimpleDialog;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import io.moquette.broker.ClientDescriptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PushService: the broker from the login answer, the driver's own topic, publishMessage's answer. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    /**
     * Kept so close can destroy the service when an assertion fails early; null once destroyed.
     */
    private ServiceController<PushService> push;

    @After
    public void close() {
        Host.closeScreens();
        if (push != null) {
            push.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the client ids connected to the broker; the test waits until the driver id is among
     * them.
     */
    private static List<String> clients() {
        List<String> ids = new ArrayList<>();
        for (ClientDescriptor client : Host.broker.listConnectedClients()) {
            ids.add(client.getClientID());
        }
        return ids;
    }

    @Test
    public void connectsAsTheDriverAndPublishesOnlyWhenConnected() throws Exception {
        MainActivity main = (MainActivity) Host.login("13900000411", "pw123456");
        final String driverId = Hawk.get("KEY_USER_ID");
        // Nothing is connected before the service starts, so the publish is refused.
        assertFalse(PushService.publishMessage("AP/A1", "not started"));

        push = Robolectric.buildService(PushService.class).create().startCommand(0, 0);
        Host.waitFor(() -> clients().contains(driverId));
        Thread.sleep(300); // the subscription follows the connection

        // a line offer on the driver's own topic; accepting it publishes the answer
        BlockingQueue<String> answers = Host.listen("AP/A1");
        // The second field of the payload, L7, comes back in the answer as driverId|L7|0|0.
        Host.publish(driverId, "08:00|L7|成都-绵阳");
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RentDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.buttonConfirm).performClick();
        assertEquals(driverId + "|L7|0|0", answers.poll(10, TimeUnit.SECONDS));
        assertFalse(offer.isShowing());

        // not connected: publishMessage is false and the trip screen says so
        push.destroy();
        push = null;
        // Once the service is destroyed, publishing fails again.
        assertFalse(PushService.publishMessage("AW/A1", driverId + "|0|L7"));
        View run = main.getSupportFragmentManager().findFragmentByTag(RunFragment.class.getName()).getView();
        TextView finish = (TextView) run.findViewById(R.id.textViewFinish);
        assertEquals("开始行程", finish.getText().toString());
        // The start button first asks for confirmation in a SimpleDialog; only confirming tries
        // the publish.
        finish.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof SimpleDialog);
        confirm.findViewById(com.evrelia.library.R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refused publish shows the failure toast and leaves the button label unchanged.
        assertEquals("操作失败,请重试!", ShadowToast.getTextOfLatestToast());
        assertEquals("开始行程", finish.getText().toString());
    }
}
