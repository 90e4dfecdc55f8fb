/*
 * Robolectric tests of line mode built on the helpers of Driving, run on a tall 360×1600 dp screen
 * so the passenger rows fit. Before each test the host starts and a queue listens on AP/A1; tests
 * open further queues on AR, AS, AU, AW and AX and compare the pipe-separated messages that arrive
 * there. They cover refusing or ignoring a line offer and refusing rental orders; accepting a
 * line, then taking, boarding, starting, dropping with a price and ending; and adding walk-in
 * passengers with place search, input checks and a seat limit. Stored state is checked under the
 * Hawk keys KEY_LINE_INFO, KEY_ORDER_INFOS and key_state.
 */
package com.evrelia.intercity.driver.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.amap.api.services.core.PoiItem;
import com.evrelia.intercity.driver.Host;
import com.evrelia.intercity.driver.MainActivity;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.LineInfo;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.intercity.driver.service.PushService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Line mode: line offers, rental orders, the passenger rows and the start and end of the line. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LineModeTest extends Driving {

    /**
     * Answers to line offers: driverId|line|0|0 on accepting, and driverId|line|1|2 on refusing
     * with the other reason.
     */
    private BlockingQueue<String> ap;

    @Before
    public void listen() throws Exception {
        // The host is started before listening, so the queue is open before any offer is answered.
        Host.start();
        ap = Host.listen("AP/A1");
        // offers counted by earlier tests in this JVM
        PushService.sUnResponseTimes = 0;
    }

    /**
     * Builds a rental order from OrderFlowTest.order with a price of 60; for example, rent("R1",
     * "2") names the passenger 李R1 with 2 people.
     */
    private static JsonObject rent(String no, String people) {
        JsonObject o = JsonParser.parseString(OrderFlowTest.order(no, "0")).getAsJsonObject();
        o.addProperty("USERNAME", "李" + no);
        o.addProperty("PEOPLE", people);
        o.addProperty("PRICE", "60");
        return o;
    }

    /** A pushed line offer, accepted: the line view shows. */
    private void acceptLine(String no) throws Exception {
        // A line offer is time|line number|route.
        Dialog dialog = offer("2024-05-01 09:00|" + no + "|成都-绵阳");
        View view = dialog.getWindow().getDecorView();
        assertEquals("线路:成都-绵阳", text(view, R.id.textViewLine));
        assertEquals("时间:2024-05-01 09:00", text(view, R.id.textViewTime));
        click(dialog, R.id.buttonConfirm);
        assertFalse(dialog.isShowing());
        assertEquals(driverId + "|" + no + "|0|0", take(ap));
        // Accepting stores the line under KEY_LINE_INFO, which the end of the line clears again.
        assertEquals(no, Hawk.<LineInfo>get("KEY_LINE_INFO").getLineNo());
        assertEquals(View.VISIBLE, run.findViewById(R.id.viewOrderList).getVisibility());
        assertEquals("成都-绵阳", text(run, R.id.textViewLine));
        assertEquals("开始行程", text(run, R.id.textViewFinish));
    }

    private View row(int position) {
        ListView list = (ListView) run.findViewById(R.id.listViewOrder);
        // Idles 100 ms so the list lays out before reading; getChildAt gives null when there are
        // fewer rows.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        return list.getChildAt(position);
    }

    /**
     * Checks the latest dialog's message and closes it through its confirm button.
     */
    private static void warned(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, text(dialog.getWindow().getDecorView(), com.evrelia.library.R.id.tv_message));
        click(dialog, com.evrelia.library.R.id.tv_confirm);
    }

    @Test
    public void lineOfferRefusedWithReasonOrLeftUnanswered() throws Exception {
        login("13700000521");
        BlockingQueue<String> ar = Host.listen("AR/A1");
        ((MainActivity) main).check(0);

        // refusing shows the reasons; confirm sends the chosen one
        Dialog dialog = offer("2024-05-01 09:00|L1|成都-绵阳");
        click(dialog, R.id.buttonCancel);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.radioGroup).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.viewOrder).getVisibility());
        ((RadioButton) dialog.findViewById(R.id.radioButtonOther)).setChecked(true);
        click(dialog, R.id.buttonConfirm);
        assertFalse(dialog.isShowing());
        // Refused with the other reason: status 1 and reason 2, and no line is stored.
        assertEquals(driverId + "|L1|1|2", take(ap));
        assertNull(Hawk.get("KEY_LINE_INFO"));
        assertEquals(View.GONE, run.findViewById(R.id.viewOrderList).getVisibility());

        // left unanswered it closes after 30 s; two offers are not yet three (MainScreenTest)
        dialog = offer("2024-05-01 10:00|L2|成都-绵阳");
        // Thirty seconds unanswered close the offer without sending anything on AP.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        assertNull(ap.poll());
        assertEquals(1, (int) Hawk.get("key_state", 0));

        // rental orders refused: each goes with the chosen reason, none is stored
        JsonArray orders = new JsonArray();
        orders.add(rent("R1", "2"));
        orders.add(rent("R2", "1"));
        dialog = offer(orders.toString());
        click(dialog, R.id.buttonCancel);
        assertEquals(View.GONE, dialog.findViewById(R.id.viewOrder).getVisibility());
        ((RadioButton) dialog.findViewById(R.id.radioButtonOther)).setChecked(true);
        click(dialog, R.id.buttonConfirm);
        assertFalse(dialog.isShowing());
        // One message for all refused orders: driverId, the count, then number$1$2 for each order.
        assertEquals(driverId + "|2|R1$1$2|R2$1$2", take(ar));
        assertNull(Hawk.get("KEY_ORDER_INFOS"));
        // key_state is still 1 after the rental refusal as well.
        assertEquals(1, (int) Hawk.get("key_state", 0));
    }

    @Test
    public void lineTakesRentalOrdersStartsDropsAndEnds() throws Exception {
        login("13700000522");
        BlockingQueue<String> ar = Host.listen("AR/A1");
        BlockingQueue<String> au = Host.listen("AU/A1");
        BlockingQueue<String> aw = Host.listen("AW/A1");
        BlockingQueue<String> ax = Host.listen("AX/A1");
        acceptLine("L5");
        assertTrue(spoken().contains("排队成功,准备接单!"));

        JsonArray orders = new JsonArray();
        orders.add(rent("R1", "2"));
        orders.add(rent("R2", "1"));
        Dialog dialog = offer(orders.toString());
        assertEquals(2, ((ListView) dialog.findViewById(R.id.viewOrder)).getAdapter().getCount());
        click(dialog, R.id.buttonConfirm);
        assertFalse(dialog.isShowing());
        // Accepted orders go as number$0$0 and both are stored.
        assertEquals(driverId + "|2|R1$0$0|R2$0$0", take(ar));
        assertEquals(2, Hawk.<List<OrderInfo>>get("KEY_ORDER_INFOS").size());
        // The total adds PEOPLE over the orders: 2 + 1 = 3.
        assertEquals("3人", text(run, R.id.textViewTotal));
        assertEquals("李R1", text(row(0), R.id.textViewName));
        assertEquals("¥60", text(row(1), R.id.textViewPrice));

        // not everyone on board: the line cannot start
        tap(row(0).findViewById(R.id.textViewChangeState));
        confirm("乘客已上车?");
        // Boarding sends the order number, two zero coordinates and a last field of 2, which
        // matches R1's PEOPLE.
        assertEquals(driverId + "|R1|0.000000|0.000000|2", take(au));
        assertEquals("送达乘客", text(row(0), R.id.textViewChangeState));
        tap(run.findViewById(R.id.textViewFinish));
        warned("有乘客未上车");
        tap(row(1).findViewById(R.id.textViewChangeState));
        confirm("乘客已上车?");
        // R2's boarding message is drained so later takes read the next one.
        take(au);
        tap(run.findViewById(R.id.textViewFinish));
        confirm("开始行程?");
        // Starting sends 0 with the line number; ending sends 1.
        assertEquals(driverId + "|0|L5", take(aw));
        assertEquals("结束行程", text(run, R.id.textViewFinish));

        // dropping a passenger asks the price
        tap(row(0).findViewById(R.id.textViewChangeState));
        Dialog price = ShadowDialog.getLatestDialog();
        EditText amount = (EditText) price.findViewById(R.id.editText);
        // The price dialog opens with the order's price of 60, and the 55 typed in is what the AX
        // message carries.
        assertEquals("60", amount.getText().toString());
        amount.setText("55");
        click(price, R.id.btnConfirm);
        assertEquals(driverId + "|R1|0.000000|0.000000|55", take(ax));
        assertEquals("订单结束", text(row(0), R.id.textViewChangeState));
        tap(run.findViewById(R.id.textViewFinish));
        warned("有乘客未下车");

        tap(row(1).findViewById(R.id.textViewChangeState));
        click(ShadowDialog.getLatestDialog(), R.id.btnConfirm);
        // R2's drop message is drained; dropping the last passenger opens the end offer at once.
        take(ax);
        // offered at once when all are dropped; ended here through 结束行程
        Dialog offered = ShadowDialog.getLatestDialog();
        assertEquals("乘客已全部送达,是否结束行程?", text(offered.getWindow().getDecorView(), com.evrelia.library.R.id.tv_message));
        // The offer is turned down here so the line is ended through the finish button instead.
        click(offered, com.evrelia.library.R.id.tv_cancel);
        tap(run.findViewById(R.id.textViewFinish));
        confirm("结束行程?");
        assertEquals(driverId + "|1|L5", take(aw));
        assertEquals(View.GONE, run.findViewById(R.id.viewOrderList).getVisibility());
        assertEquals(View.VISIBLE, run.findViewById(R.id.viewMessage).getVisibility());
        // Ending clears both the stored line and the stored orders.
        assertNull(Hawk.get("KEY_LINE_INFO"));
        assertNull(Hawk.get("KEY_ORDER_INFOS"));
    }

    @Test
    public void walkInPassengerJoinsTheLine() throws Exception {
        login("13700000523");
        BlockingQueue<String> as = Host.listen("AS/A1");
        acceptLine("L6");
        // the driver's city is that of the navigation map's last fix (one per 10 s): Chengdu, after Mianyang
        tap(main.findViewById(R.id.imageViewNavi));
        open(main);
        LocationManager gps = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        for (double[] at : new double[][]{{31.477740, 104.708730}, {30.657420, 104.065840}}) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(at[0]);
            fix.setLongitude(at[1]);
            // Each fix is stamped with the current elapsed time before it is simulated.
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(gps).simulateLocation(fix);
            // Ten seconds per fix match the one-per-10 s rate, so the Chengdu fix is the last one
            // taken.
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        }
        tap(run.findViewById(R.id.textViewAdd));
        Activity add = open(main);
        View done = add.findViewById(com.evrelia.library.R.id.title_right);
        assertEquals("完成", text(add.getWindow().getDecorView(), com.evrelia.library.R.id.title_right));

        // Done with no place picked warns and keeps the screen open.
        tap(done);
        warned("请选择下车地点");

        // typing searches the places; picking one fills the box
        ((EditText) add.findViewById(R.id.editTextAddress)).setText("绵阳");
        final ListView list = (ListView) add.findViewById(R.id.listView);
        Host.waitFor(() -> list.getAdapter().getCount() > 0 && list.getChildCount() > 0);
        assertEquals("绵阳站", text(list.getChildAt(0), R.id.textViewTitle));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("绵阳站", ((EditText) add.findViewById(R.id.editTextAddress)).getText().toString());
        // editing the box drops the picked place; it is picked again
        ((EditText) add.findViewById(R.id.editTextAddress)).append("东");
        tap(done);
        warned("请选择下车地点");
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.editTextAddress)).setText("绵阳");
        Host.waitFor(() -> list.getAdapter().getCount() > 0 && list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("绵阳站", ((EditText) add.findViewById(R.id.editTextAddress)).getText().toString());

        ((EditText) add.findViewById(R.id.editTextPhone)).setText("12345");
        // A phone of the wrong form is refused; an empty phone passes, as the later done shows.
        tap(done);
        warned("请输入正确的手机号");
        ((EditText) add.findViewById(R.id.editTextPhone)).setText("");
        ((RadioButton) add.findViewById(R.id.radioButton3)).setChecked(true);
        tap(done);
        // The walk-in message is driverId|line|count; the third radio button sends 3.
        assertEquals(driverId + "|L6|3", take(as));
        assertTrue(add.isFinishing());
        assertEquals("3人", text(run, R.id.textViewTotal));
        assertEquals("临时上客", text(row(0), R.id.textViewName));
        // A walk-in row has no name or price of its own: it shows 临时上客 and ¥待定.
        assertEquals("¥待定", text(row(0), R.id.textViewPrice));
        assertEquals("绵阳站", text(row(0), R.id.textViewDown));

        // 4 seats: one left; the places of the driver's city come first, then the others
        tap(run.findViewById(R.id.textViewAdd));
        add = open(main);
        ((EditText) add.findViewById(R.id.editTextAddress)).setText("广场");
        final ListView list2 = (ListView) add.findViewById(R.id.listView);
        Host.waitFor(() -> list2.getChildCount() > 0);
        assertEquals("天府广场", text(list2.getChildAt(0), R.id.textViewTitle));
        // Chengdu's square comes before Mianyang's, because the driver's city is taken from the
        // last fix.
        assertEquals("涪城万达广场", text(list2.getChildAt(1), R.id.textViewTitle));
        list2.performItemClick(list2.getChildAt(0), 0, 0);
        ((RadioButton) add.findViewById(R.id.radioButton2)).setChecked(true);
        done = add.findViewById(com.evrelia.library.R.id.title_right);
        tap(done);
        // Two walk-ins with one seat left are refused, nothing is sent on AS and the screen stays
        // open.
        warned("剩余座位数:1");
        assertNull(as.poll());
        assertFalse(add.isFinishing());

        // a second walk-in, to a place of another city
        ((EditText) add.findViewById(R.id.editTextAddress)).setText("德阳");
        Host.waitFor(() -> list2.getAdapter().getCount() > 0);
        assertEquals("德阳站", ((PoiItem) list2.getAdapter().getItem(0)).getTitle());
        // The Robolectric shadow picks the first search result for 德阳.
        shadowOf(list2).performItemClick(0);
        ((RadioButton) add.findViewById(R.id.radioButton1)).setChecked(true);
        tap(done);
        assertEquals(driverId + "|L6|1", take(as));
        assertEquals("4人", text(run, R.id.textViewTotal));
        assertEquals("绵阳站", text(row(0), R.id.textViewDown));
        // The new passenger is appended as the second row, after the first walk-in.
        assertEquals("德阳站", text(row(1), R.id.textViewDown));
    }
}
