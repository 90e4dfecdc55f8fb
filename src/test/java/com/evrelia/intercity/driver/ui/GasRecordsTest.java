/*
 * Robolectric tests of the driver's gas booking records against the test server reached through
 * Host. Each test logs in, books stations through ApiHttpClient, opens the records list and waits
 * until its rows are laid out. The shared helpers read texts, fetch laid-out rows and drag the
 * pull-to-refresh frame like a finger. The teardown closes screens only once the main looper is
 * idle. One test covers refresh, cancelling with a reason and opening a served booking's detail;
 * the other covers paying from the detail through the web pay page, which polls until the server
 * marks the booking paid.
 */
package com.evrelia.intercity.driver.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrelia.intercity.driver.Host;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.GasOrderInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.adapter.recycler.RecyclerBaseAdapter;
import com.evrelia.library.base.SimpleBackActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.StoreHouseHeader;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.evrelia.intercity.driver.Host.waitFor;
import static com.evrelia.intercity.driver.ui.NavigationTest.lastSpoken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gas records (加气记录): the driver's bookings, pull to refresh, cancel, detail and pay. */
@RunWith(RobolectricTestRunner.class)
public class GasRecordsTest {

    /**
     * Set by book from the stored user and later passed to Host.server.fillGas, so book must run
     * before fillGas in each test.
     */
    private String driverId;

    @After
    public void close() throws Exception {
        // Waits out due looper work first, for the reason given at still, before the screens are
        // torn down.
        waitFor(() -> still());
        Host.closeScreens();
    }

    /**
     * Nothing due on the main looper: the pull-to-refresh frame's scroller reposts itself at once
     * until its time is up, and a looper run meanwhile (Host.next, idle) would never end.
     */
    private static boolean still() {
        return shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Books a station for the logged-in driver through the app's own client. */
    private void book(String gasId) throws Exception {
        // Reads the user stored at login; with no login the null default makes the next line
        // throw, so Host.login must come first.
        UserInfo user = Hawk.get("KEY_USER_INFO", (UserInfo) null);
        driverId = user.getDriverId();
        // A one-element array lets the anonymous callback set the flag that waitFor polls from the
        // test thread.
        final boolean[] done = {false};
        // The plate is fixed to 川A12345, the same plate GasStationTest expects in its booking
        // dialog.
        ApiHttpClient.driverAddGas(null, gasId, "川A12345", driverId, user.getName(), user.getPhone(), new JsonCallback<String>(String.class) {
            @Override
            public void onError(Call call, Exception e) {
                // A transport error fails the test from inside the callback instead of leaving
                // waitFor polling.
                throw new AssertionError(e);
            }

            @Override
            public void onResponse(ResponseInfo<String> response) {
                // Only response code 1 counts as booked; any other code leaves the flag false and
                // waitFor keeps waiting.
                done[0] = response.getCode() == 1;
            }
        });
        waitFor(() -> done[0]);
    }

    private static String text(Object root, int id) {
        // Detail screens are read through an Activity and list rows through a View; any other root
        // type throws ClassCastException.
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static View row(RecyclerView rows, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which would
        // throw here, so callers first wait for getChildCount to reach the row count.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags the frame down as a finger would. */
    private static void pull(View frame) {
        // One ACTION_DOWN at y=10, then 24 moves at y=30, 50 … 490, each timed t+y, and an
        // ACTION_UP at y=500 at t+600: a drag of 490 px at about 1 px per ms.
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 500; y += 20) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    private static RecyclerView rows(Activity records) {
        // The list and frame ids come from the library's R, not the app's.
        return (RecyclerView) records.findViewById(com.evrelia.library.R.id.recycler_view);
    }

    private Activity openRecords(Activity main, final int count) throws Exception {
        UIHelper.showGasList(main);
        Activity records = Host.next(main);
        final RecyclerView rows = rows(records);
        // Both counts are checked because the adapter can hold the rows before the RecyclerView
        // has laid them out.
        waitFor(() -> rows.getAdapter().getItemCount() == count && rows.getChildCount() == count);
        return records;
    }

    @Test
    public void recordsRefreshCancelWithReasonAndOpenFinished() throws Exception {
        Activity main = Host.login("13700000602", "pw0602");
        // Booked before the list opens, so the first load already has this one row.
        book("G001");
        Activity records = openRecords(main, 1);
        final RecyclerView rows = rows(records);
        View pending = row(rows, 0);
        assertEquals("中石油天府大道加气站", text(pending, R.id.txtGasName));
        assertEquals("已预约", text(pending, R.id.txtAddState));
        assertEquals("未支付", text(pending, R.id.txtPayState));
        assertTrue(pending.findViewById(R.id.txtCancel).isShown());

        // a pending booking has no detail yet
        pending.performClick();
        assertEquals("订单未完成,暂时无法查看详情", ShadowToast.getTextOfLatestToast());
        // No activity is started for a pending row, only the toast.
        assertNull(shadowOf(records).peekNextStartedActivity());

        // pull to refresh (StoreHouse header) brings a new booking that the station has served
        book("G002");
        // Serves the driver's booking with 20 units and two amounts; the list row then shows the
        // third one, 76.00, as its money, while the pay test shows the second one on the detail.
        Host.server.fillGas(driverId, "20", "80.00", "76.00");
        final PtrFrameLayout frame = (PtrFrameLayout) records.findViewById(com.evrelia.library.R.id.frame);
        assertTrue(frame.getHeaderView() instanceof StoreHouseHeader);
        pull(frame);
        // Besides both counts, the frame must have stopped refreshing and the looper be idle, so
        // the header animation is over before rows are read.
        waitFor(() -> still() && rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2 && !frame.isRefreshing());
        View served = row(rows, 1);
        assertEquals("中石化人民北路加气站", text(served, R.id.txtGasName));
        assertEquals("已加气", text(served, R.id.txtAddState));
        assertEquals("20 方", text(served, R.id.txtGasCount));
        assertEquals("76.00 元", text(served, R.id.txtGasMoney));
        assertFalse(served.findViewById(R.id.txtCancel).isShown());
        assertTrue(served.findViewById(R.id.iv_detail).isShown());

        // cancel the pending one with a reason; the list refreshes
        String listId = ((GasOrderInfo) ((RecyclerBaseAdapter) rows.getAdapter()).getItem(0)).getListID();
        row(rows, 0).findViewById(R.id.txtCancel).performClick();
        final Dialog cancel = ShadowDialog.getLatestDialog();
        assertEquals("气站名称:中石油天府大道加气站", ((TextView) cancel.findViewById(R.id.txtGasName)).getText().toString());
        // The second reason, whose text shows up as CancleRemark in the stored order checked
        // below.
        cancel.findViewById(R.id.radioBtn2).performClick();
        cancel.findViewById(R.id.btnConfirm).performClick();
        // Row 0 reading 已取消 shows the list has reloaded after the cancel.
        waitFor(() -> still() && !cancel.isShowing() && "已取消".equals(text(row(rows, 0), R.id.txtAddState)));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // The check is a plain substring match on the server's JSON text for the order.
        assertTrue(Host.server.gasOrder(listId).contains("\"CancleRemark\":\"排队时间太长\""));
        assertFalse(row(rows, 0).findViewById(R.id.txtCancel).isShown());

        // a served one opens its detail
        row(rows, 1).performClick();
        Activity detail = Host.next(records);
        assertEquals("加气详情", text(detail, com.evrelia.library.R.id.title_text));
        assertEquals("中石化人民北路加气站", text(detail, R.id.txtGasName));
    }

    @Test
    public void detailPaysOnTheWebPageUntilThePayServiceSaysPaid() throws Exception {
        Activity main = Host.login("13700000603", "pw0603");
        book("G003");
        // fillGas returns the order id, used below for the pay page's order number and for
        // markPaid.
        String listId = Host.server.fillGas(driverId, "20", "79.60", "73.60");
        Activity records = openRecords(main, 1);
        final RecyclerView rows = rows(records);

        // a detail closed while its pay poll is in flight asks no more
        int queries = Host.server.tradeQueries();
        row(rows, 0).performClick();
        // The detail is built by hand from the started intent so the test controls when it is
        // paused, stopped and destroyed.
        ActivityController<SimpleBackActivity> first = Robolectric.buildActivity(SimpleBackActivity.class,
                shadowOf(records).getNextStartedActivity()).setup();
        first.get().findViewById(R.id.btnPay).performClick();
        // Advances the clock by one 5 s poll interval, and the loop below then waits up to 250 ×
        // 20 ms of real time for that query to reach the server.
        Host.step(5000);
        for (int i = 0; i < 250 && Host.server.tradeQueries() == queries; i++) {
            Thread.sleep(20);
        }
        // Destroyed while the poll may still be in flight.
        first.pause().stop().destroy();
        // Three rounds of 300 ms real sleep plus 10 s of clock give 30 s, six poll intervals, yet
        // the count must grow by exactly one.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(300);
            Host.step(10000);
        }
        assertEquals(queries + 1, Host.server.tradeQueries());

        row(rows, 0).performClick();
        final Activity detail = Host.next(records);

        // amounts, the discounted price with the original struck through, not paid yet
        assertEquals("华油东三环加气站", text(detail, R.id.txtGasName));
        assertEquals("已加气", text(detail, R.id.txtGasStatus));
        assertEquals("20 方", text(detail, R.id.txtGasNumber));
        assertEquals("79.60 元", text(detail, R.id.txtGasMoney));
        Spanned need = (Spanned) ((TextView) detail.findViewById(R.id.txtNeedPayMoney)).getText();
        // The original amount, a space, then the discounted one; the single strike span covers 0
        // to 5, just the five characters of 79.60.
        assertEquals("79.60 73.60", need.toString());
        StrikethroughSpan[] struck = need.getSpans(0, need.length(), StrikethroughSpan.class);
        assertEquals(1, struck.length);
        assertEquals(0, need.getSpanStart(struck[0]));
        assertEquals(5, need.getSpanEnd(struck[0]));
        // view_pay, which shows how a booking was paid, stays hidden until it is paid.
        assertFalse(detail.findViewById(R.id.view_pay).isShown());
        assertTrue(detail.findViewById(R.id.btnPay).isShown());

        // pay opens the pay service's page for this booking and amount
        detail.findViewById(R.id.btnPay).performClick();
        final Activity web = Host.next(detail);
        assertEquals("加气支付", text(web, com.evrelia.library.R.id.title_text));
        String url = shadowOf((WebView) web.findViewById(com.evrelia.library.R.id.webView)).getLastLoadedUrl();
        assertTrue(url.startsWith(Host.server.payUrl() + "Pages/PayByGas.aspx?P="));
        // The page is fetched with a fresh OkHttpClient straight from the test server; it must
        // name the order as the id followed by _3 and the discounted amount.
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page.contains("订单号: " + listId + "_3"));
        assertTrue(page.contains("金额: 73.60 元"));

        // asked every 5 s: unpaid keeps it asking
        for (int i = 0; i < 2; i++) {
            Host.step(5000);
            for (int ms = 0; ms < 500; ms += 10) {
                Thread.sleep(20);
                Host.step(10);
            }
            assertFalse(web.isFinishing());
        }
        // After markPaid the next 5 s poll finishes both the web page and the detail.
        Host.server.markPaid(listId);
        Host.step(5000);
        waitFor(() -> still() && web.isFinishing() && detail.isFinishing());
        assertEquals("支付成功", lastSpoken());
        assertEquals("支付73.60元成功", ShadowToast.getTextOfLatestToast());

        // the records refresh; the paid detail shows how it was paid
        waitFor(() -> still() && "已支付".equals(text(row(rows, 0), R.id.txtPayState)) && !((PtrFrameLayout) records.findViewById(com.evrelia.library.R.id.frame)).isRefreshing());
        row(rows, 0).performClick();
        Activity paid = Host.next(records);
        assertTrue(paid.findViewById(R.id.view_pay).isShown());
        assertFalse(paid.findViewById(R.id.viewNeedPay).isShown());
        assertFalse(paid.findViewById(R.id.btnPay).isShown());
        assertEquals("银联", text(paid, R.id.txtPayMode));
        // Once paid, both amounts and the 元 unit share one text.
        assertEquals("79.60 73.60 元", text(paid, R.id.txtPayMoney));
    }
}
