/*
 * Seeds orders on the server for a logged-in driver and opens the trips list from the Me tab. It
 * checks the rows, pull-to-refresh, each kind of detail screen and the driver's one-time rating.
 * order builds one order's JSON, varying number, state, pay state, type, and the driver's
 * assessment and remark. The rows are expected in the order the orders were added. pull feeds a
 * touch drag to the PtrFrameLayout, and Host.step advances time so the refresh header settles
 * before screens are opened or closed. The h1200dp qualifier gives a tall screen, and the tests
 * wait on the list's child count, so all five rows must be laid out at once.
 */
package com.evrelia.intercity.driver.ui;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrelia.intercity.driver.Host;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.ui.fragment.MeFragment;
import com.evrelia.library.adapter.recycler.RecyclerBaseAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Trip history: me → trips lists the driver's orders from the server; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TripHistoryTest {

    @After
    public void close() {
        Host.closeScreens();
    }

    private static String order(String no, String state, String pay, String type, String assess, String remark) {
        // PAYSTATENAME follows pay: "1" gives 已支付 and any other value 未支付. Price 88, three people,
        // payment mode and addresses are the same for every order.
        JsonObject o = new JsonObject();
        o.addProperty("BUSINESSNO", no);
        o.addProperty("BUSINESSID", "id" + no);
        o.addProperty("CALLTIME", "2024-03-05 08:30:00");
        o.addProperty("BUSINESSSTATE", state);
        o.addProperty("PAYSTATE", pay);
        o.addProperty("PAYSTATENAME", "1".equals(pay) ? "已支付" : "未支付");
        o.addProperty("PAYMODENAME", "支付宝");
        o.addProperty("BUSINESSPRICE", "88");
        o.addProperty("BUSINESSTYPE", type);
        o.addProperty("PEOPLE", "3");
        o.addProperty("FROMADDRESS", "成都东站");
        o.addProperty("TOADDRESS", "绵阳站");
        o.addProperty("USERPHONE", "13900000000");
        o.addProperty("DRIVERASSESS", assess);
        o.addProperty("DRIVERREMARK", remark);
        return o.toString();
    }

    private static String row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // position must be on screen.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private Activity open(Activity from, final RecyclerView list, int position) throws Exception {
        // Clicks the row's item view and takes the detail screen that click starts.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return Host.next(from);
    }

    /** Drags the list's frame down as a finger would. */
    private static void pull(View frame) {
        // The drag goes down at y=10 and moves in 20 px steps from 30 to 390. It lifts at y=400,
        // about 390 px of pull, with each event's time set to t plus its y, so times only rise.
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 400; y += 20) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void tripsListRowsOpenDetailsRateOnceAndRefresh() throws Exception {
        Activity main = Host.login("13700000701", "pw0701");
        // The driver id from the stored user info is the key the orders are added under.
        String driverId = Hawk.get("KEY_USER_INFO", (UserInfo) null).getDriverId();
        // T1 finished and paid, type 2; T2 state 3 and T3 state 4, both shown as closed; T4
        // finished, unpaid, already rated 4.0 with a remark.
        Host.server.addOrder(driverId, order("T1", "6", "1", "2", "", ""));
        Host.server.addOrder(driverId, order("T2", "3", "1", "1", "", ""));
        Host.server.addOrder(driverId, order("T3", "4", "0", "1", "", ""));
        Host.server.addOrder(driverId, order("T4", "6", "0", "1", "4.0", "准时"));

        MeFragment me = (MeFragment) ((AppCompatActivity) main).getSupportFragmentManager()
                .findFragmentByTag(MeFragment.class.getName());
        me.getView().findViewById(R.id.viewTrp).performClick();
        final Activity trips = Host.next(main);
        assertEquals("我的行程", text(trips, com.evrelia.library.R.id.title_text));
        final RecyclerView list = (RecyclerView) trips.findViewById(com.evrelia.library.R.id.recycler_view);
        // Waits until all four rows are laid out as children, since the list loads from the server
        // after the screen opens.
        Host.waitFor(() -> list.getChildCount() == 4);
        assertEquals("03-05 08:30", row(list, 0, R.id.textViewTime));
        assertEquals("¥88已支付", row(list, 0, R.id.textViewState));
        // Type 2 reads 约租车 followed by the people count; type 1, on the next row, reads 出租车 alone.
        assertEquals("约租车  ●  3人", row(list, 0, R.id.textViewCarType));
        assertEquals("成都东站", row(list, 0, R.id.textViewStartAddress));
        assertEquals("绵阳站", row(list, 0, R.id.textViewEndAddress));
        assertEquals("已关闭", row(list, 1, R.id.textViewState));
        assertEquals("出租车", row(list, 1, R.id.textViewCarType));
        assertEquals("已关闭", row(list, 2, R.id.textViewState));
        assertEquals("未支付", row(list, 3, R.id.textViewState));

        // pull to refresh brings a new order
        Host.server.addOrder(driverId, order("T5", "6", "0", "1", "", ""));
        PtrFrameLayout frame = (PtrFrameLayout) trips.findViewById(com.evrelia.library.R.id.frame);
        pull(frame);
        Host.waitFor(() -> list.getChildCount() == 5);
        Host.step(2000); // the header scrolls back; an activity's setup idles the looper, which a running scroller keeps busy

        // cancelled orders say who cancelled
        Activity detail = open(trips, list, 1);
        assertEquals("订单详情", text(detail, com.evrelia.library.R.id.title_text));
        assertEquals("乘客取消了订单", text(detail, R.id.textView));
        // State 3 reports a passenger cancel and state 4 the driver's own; both details hide the
        // trip layout.
        assertEquals(View.GONE, detail.findViewById(R.id.linearLayoutTrp).getVisibility());
        detail = open(trips, list, 2);
        assertEquals("您已取消了订单", text(detail, R.id.textView));

        // a rated order shows its score and comment read-only
        detail = open(trips, list, 3);
        RatingBar bar = (RatingBar) detail.findViewById(R.id.ratingbar_default);
        assertEquals(4.0f, bar.getRating(), 0.01);
        // An already rated order shows its bar as a read-only indicator and hides the button row.
        assertTrue(bar.isIndicator());
        assertEquals("准时", text(detail, R.id.textViewEvaluate));
        assertEquals("未支付", text(detail, R.id.textViewPayType));
        assertEquals(View.GONE, detail.findViewById(R.id.relativeLayoutButton).getVisibility());

        // a finished unrated order: rating opens the comment box; an empty comment is refused
        detail = open(trips, list, 0);
        bar = (RatingBar) detail.findViewById(R.id.ratingbar_default);
        assertFalse(bar.isIndicator());
        assertEquals("88", text(detail, R.id.textViewPay));
        assertEquals("支付宝", text(detail, R.id.textViewPayType));
        // Setting a rating on an unrated finished order reveals the comment button row.
        bar.setRating(5);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.relativeLayoutButton).getVisibility());
        detail.findViewById(R.id.buttonEvaluate).performClick();
        assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());
        // The refused comment left the server's remark empty.
        assertTrue(Host.server.order("T1").contains("\"DRIVERREMARK\":\"\""));

        ((EditText) detail.findViewById(R.id.editTextEvaluate)).setText("乘客很好");
        // The counter is typed length over 60: four characters give "4/60".
        assertEquals("4/60", text(detail, R.id.textViewEvaluateNumber));
        detail.findViewById(R.id.buttonEvaluate).performClick();
        // stored on the server, the form locks, and the list reloads
        Host.waitFor(() -> "乘客很好".equals(((OrderInfo) ((RecyclerBaseAdapter) list.getAdapter()).getItem(0)).getDriverRemark()));
        assertEquals(View.GONE, detail.findViewById(R.id.relativeLayoutButton).getVisibility());
        assertTrue(bar.isIndicator());
        JsonObject stored = JsonParser.parseString(Host.server.order("T1")).getAsJsonObject();
        // A 5-star rating is stored as the string "5.0".
        assertEquals("5.0", stored.get("DRIVERASSESS").getAsString());
        assertEquals("乘客很好", stored.get("DRIVERREMARK").getAsString());
        Host.step(2000); // the header settles before the screens close
    }
}
