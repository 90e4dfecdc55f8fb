/*
 * Runs a single order from offer to payment using the helpers and fields of the Driving base
 * class: login, offer, tap, confirm, take, text, open, main, run and driverId. order builds one
 * order's JSON in a given BUSINESSSTATE. state reads that field back from Host.server, so each
 * step is checked on the server as well as on screen: 2 once assigned, 5 after pickup, 6 after
 * arrival and 4 after a cancel. Accepting an offer publishes on the "AE/A1" channel heard through
 * Host.listen. assign stores and pushes the server's assignment.
 */
package com.evrelia.intercity.driver.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evrelia.intercity.driver.Host;
import com.evrelia.intercity.driver.MainActivity;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.ui.fragment.PassengerPositionFragment;
import com.evrelia.intercity.driver.ui.fragment.PayQRCodeFragment;
import com.evrelia.intercity.driver.ui.fragment.SearchNaviFragment;
import com.evrelia.library.base.SimpleBackActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Single orders: offered by push, accepted, assigned by the server, run through RunFragment. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest extends Driving {

    static String order(String no, String state) {
        // Every field is a string, coordinates and people count included; only the number, the id
        // derived as "id" + no, and the state vary between orders.
        JsonObject o = new JsonObject();
        o.addProperty("BUSINESSID", "id" + no);
        o.addProperty("BUSINESSNO", no);
        o.addProperty("CALLTIME", "2024-05-01 08:30:00");
        o.addProperty("FROMADDRESS", "天府广场");
        o.addProperty("TOADDRESS", "绵阳站");
        o.addProperty("FROMLAT", "30.657420");
        o.addProperty("FROMLON", "104.065840");
        o.addProperty("TOLAT", "31.477740");
        o.addProperty("TOLON", "104.708730");
        o.addProperty("USERNAME", "张三");
        o.addProperty("USERPHONE", "13800000001");
        o.addProperty("PEOPLE", "2");
        o.addProperty("BUSINESSSTATE", state);
        return o.toString();
    }

    private static String state(String no) {
        // Parses the server's current JSON for the order and returns its state as a string, such
        // as "2" or "5".
        return JsonParser.parseString(Host.server.order(no)).getAsJsonObject().get("BUSINESSSTATE").getAsString();
    }

    /** The server's assignment of an accepted order: stored on the server and pushed. */
    private void assign(String no) throws Exception {
        // The same state-2 order is first stored on the server, then published to the driver's
        // channel.
        Host.server.addOrder(driverId, order(no, "2"));
        Host.publish(driverId, order(no, "2"));
        // Returns once RunFragment's order panel turns visible, which is how the handled push
        // shows on screen.
        Host.waitFor(() -> run.findViewById(R.id.viewOrder).getVisibility() == View.VISIBLE);
    }

    @Test
    public void orderIsOfferedAcceptedAssignedStartedEndedAndPaid() throws Exception {
        login("13700000501");
        // Subscribed before any offer so the acceptance message sent by buttonGet is captured in
        // the queue.
        BlockingQueue<String> accepted = Host.listen("AE/A1");

        // left unanswered, the offer closes after 30 s
        Dialog dialog = offer(order("S0", "1"));
        // Idling 29 s leaves the offer open, and one more second closes it, pinning the timeout to
        // 30 s from both sides.
        shadowOf(Looper.getMainLooper()).idleFor(29, TimeUnit.SECONDS);
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());

        dialog = offer(order("S1", "1"));
        View view = dialog.getWindow().getDecorView();
        // The call time is shown as month-day and hour:minute, with the year and seconds dropped.
        assertEquals("叫车时间:05-01 08:30", text(view, R.id.textViewCallTime));
        assertEquals("出发地:天府广场", text(view, R.id.textViewFrom));
        assertEquals("目的地:绵阳站", text(view, R.id.textViewTo));
        click(dialog, R.id.buttonGet);
        assertFalse(dialog.isShowing());
        // The acceptance message is the driver id and the business id joined by "|", here driverId
        // + "|idS1".
        assertEquals(driverId + "|idS1", take(accepted));

        // Accepting alone leaves the count at 0; only the server's assignment raises it to 1.
        assertEquals("已接:0单", text(run, R.id.textViewCount));
        assign("S1");
        assertEquals("张三", text(run, R.id.textViewName));
        assertEquals("天府广场", text(run, R.id.textViewFromAddress));
        assertEquals("绵阳站", text(run, R.id.textViewToAddress));
        assertEquals("已接:1单", text(run, R.id.textViewCount));

        // the phone icon dials, the from row shows the passenger, the to row searches the place
        tap(run.findViewById(R.id.imageViewPhone));
        // getNextStartedActivity removes the dial intent from the queue, so the open calls below
        // take the screens started after it.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
        tap(run.findViewById(R.id.viewUp));
        assertEquals(PassengerPositionFragment.class, Host.fragment(open(main)).getClass());
        tap(run.findViewById(R.id.viewDown));
        assertEquals(SearchNaviFragment.class, Host.fragment(open(main)).getClass());

        // 乘客已上车? starts it on the server
        tap(run.findViewById(R.id.button1));
        confirm("乘客已上车?");
        // After the start call returns, button1 becomes the end-trip button and button2, the
        // cancel, is hidden.
        Host.waitFor(() -> "结束行程".equals(text(run, R.id.button1)));
        assertEquals("5", state("S1"));
        assertEquals(View.GONE, run.findViewById(R.id.button2).getVisibility());

        // 已到达目的地? asks the price: empty refused, then ended on the server
        tap(run.findViewById(R.id.button1));
        confirm("已到达目的地?");
        Dialog price = ShadowDialog.getLatestDialog();
        // Confirming with an empty amount only sets an error on the field; the second confirm with
        // 35 is the one that ends the trip.
        click(price, R.id.btnConfirm);
        assertEquals("请输入金额", ((EditText) price.findViewById(R.id.editText)).getError().toString());
        ((EditText) price.findViewById(R.id.editText)).setText("35");
        click(price, R.id.btnConfirm);
        // The pay screen's intent shows up after the end call completes, so waiting for it also
        // waits for the server update.
        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("6", state("S1"));
        assertFalse(price.isShowing());
        assertEquals(View.GONE, run.findViewById(R.id.viewOrder).getVisibility());
        assertEquals(View.VISIBLE, run.findViewById(R.id.viewMessage).getVisibility());
        // The stored current order is cleared once the trip has ended.
        assertNull(Hawk.get("KEY_ORDER_INFO"));

        // then the pay QR of that order and price
        Activity pay = open(main);
        assertEquals(PayQRCodeFragment.class, Host.fragment(pay).getClass());
        // The pay url carries the order number and the typed price: orderid=S1&price=35.
        assertTrue(pay.getIntent().getBundleExtra(SimpleBackActivity.EXTRA_ARGS).getString("url")
                .endsWith("/UnionPay/Pages/Pay.aspx?orderid=S1&price=35"));
    }

    @Test
    public void assignedOrderIsCancelled() throws Exception {
        login("13700000502");
        assign("C1");
        tap(run.findViewById(R.id.button2));
        confirm("确认取消?");
        Host.waitFor(() -> run.findViewById(R.id.viewOrder).getVisibility() == View.GONE);
        assertEquals("4", state("C1"));
        assertEquals(View.VISIBLE, run.findViewById(R.id.viewMessage).getVisibility());
        // The stored count still reads 1 after the cancel: the assignment counted, and cancelling
        // does not lower it.
        assertEquals(1, (int) Hawk.get(MainActivity.keyOrderCount, 0));
    }
}
