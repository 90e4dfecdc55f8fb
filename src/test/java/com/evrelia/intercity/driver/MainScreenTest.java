package com.evrelia.intercity.driver;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrelia.intercity.driver.service.PushService;
import com.evrelia.intercity.driver.ui.fragment.MeFragment;
import com.evrelia.intercity.driver.ui.fragment.RunFragment;
import com.evrelia.intercity.driver.ui.fragment.ServiceFragment;
import com.evrelia.library.utils.DateUtils;
import com.evrelia.library.view.SimpleDialog;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: tabs, the trip tab's date and count, the duty switch, and pushed messages. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * An assigned order (state "2") that two tests push. After it arrives the trip tab shows its
     * FROMADDRESS and its accepted count rises by one.
     */
    private static final String ASSIGNED = "{\"BUSINESSNO\":\"B401\",\"BUSINESSSTATE\":\"2\",\"USERNAME\":\"张先生\","
            + "\"CALLTIME\":\"2024-03-05 08:30:00\",\"FROMADDRESS\":\"成都东站\",\"TOADDRESS\":\"绵阳站\"}";

    /**
     * Replaced by the restarted activity in the restart test, so it always points at the screen
     * under test.
     */
    private MainActivity main;
    private String driverId;
    private ServiceController<PushService> push;
    /**
     * Set only by the restart test. Host.closeScreens does not track it, so close() destroys it
     * itself.
     */
    private ActivityController<MainActivity> restarted;

    /** Logs in as a new driver and connects the push service to the broker. */
    private void start(String phone) throws Exception {
        // Host.login registers the phone, fills in and submits the login screen, and opens the
        // activity it starts.
        main = (MainActivity) Host.login(phone, "pw123456");
        // Read from Hawk after login. Every Host.publish below uses it as the topic.
        driverId = Hawk.get("KEY_USER_ID");
        push = Robolectric.buildService(PushService.class).create().startCommand(0, 0);
        // Repeats the publish until publishMessage returns true, which the test takes as the
        // service's connection being up.
        Host.waitFor(() -> PushService.publishMessage("probe", driverId));
        Thread.sleep(300); // the subscription follows the connection
    }

    @After
    public void close() {
        // Destroyed first, before Host.closeScreens, because that method only knows the screens
        // that Host built.
        if (restarted != null) {
            restarted.pause().stop().destroy();
        }
        Host.closeScreens();
        if (push != null) {
            push.destroy();
        }
        // Runs what the teardown posted to the main looper before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View run(MainActivity activity) {
        // Fragments are looked up by their class name as tag. A missing trip fragment makes
        // getView throw.
        return activity.getSupportFragmentManager().findFragmentByTag(RunFragment.class.getName()).getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsDateCountAndDutySwitch() throws Exception {
        start("13900000401");
        Fragment[] tabs = new Fragment[3];
        Class<?>[] types = {RunFragment.class, ServiceFragment.class, MeFragment.class};
        int[] buttons = {R.id.radioButtonRun, R.id.radioButtonService, R.id.radioButtonMe};
        for (int i = 0; i < 3; i++) {
            tabs[i] = main.getSupportFragmentManager().findFragmentByTag(types[i].getName());
        }
        // Each click must leave exactly the matching tab visible. The order also revisits tab 0 to
        // check the way back.
        for (int shown : new int[]{0, 2, 1, 0}) {
            main.findViewById(buttons[shown]).performClick();
            // Runs the fragment transactions the click posted before visibility is read.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 3; i++) {
                assertEquals(i == shown, tabs[i].isVisible());
            }
        }
        View run = run(main);
        // Example: on March 5 the expected text is "03-05".
        assertEquals(DateUtils.getNow("MM-dd"), text(run, R.id.textViewDate));
        assertEquals("已接:0单", text(run, R.id.textViewCount));

        // off duty at first; check(0) goes on duty
        assertTrue(((RadioButton) main.findViewById(R.id.radioButtonOff)).isChecked());
        assertTrue(PushService.rest);
        main.check(0);
        assertTrue(((RadioButton) main.findViewById(R.id.radioButtonOn)).isChecked());
        assertEquals(1, (int) Hawk.get("key_state", 0));
        assertFalse(PushService.rest);

        // the server assigns an order: counted and shown on the trip tab
        Host.publish(driverId, ASSIGNED);
        // Waits at most 15 s of real time while the main looper is stepped.
        Host.waitFor(() -> run.findViewById(R.id.viewOrder).getVisibility() == View.VISIBLE);
        assertEquals("已接:1单", text(run, R.id.textViewCount));
        assertEquals("成都东站", text(run, R.id.textViewFromAddress));

        // off duty: TAG_CHECK_OUT resets the trip screen
        main.check(1);
        // Lets tasks posted by check(1) run before the views and Hawk are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, (int) Hawk.get("key_state", 1));
        assertTrue(PushService.rest);
        assertEquals(View.GONE, run.findViewById(R.id.viewOrder).getVisibility());
        assertEquals(View.VISIBLE, run.findViewById(R.id.viewMessage).getVisibility());
        assertFalse(Hawk.contains("KEY_ORDER_INFO"));
    }

    /** Pushes an offer as the server would and waits for its dialog; it closes unanswered after 30 s. */
    private void offer(String payload) throws Exception {
        // Keeps the latest dialog so the wait ends only when a different dialog object appears.
        final Dialog before = ShadowDialog.getLatestDialog();
        Host.publish(driverId, payload);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != before);
    }

    @Test
    public void threeUnansweredOffersGoOffDuty() throws Exception {
        start("13900000402");
        main.check(0);
        // single orders do not count
        for (int i = 1; i <= 3; i++) {
            offer("{\"BUSINESSNO\":\"B41" + i + "\",\"BUSINESSSTATE\":\"1\",\"CALLTIME\":\"2024-03-05 08:30:00\"}");
        }
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        // the third line offer in a row left unanswered goes off duty
        for (int i = 1; i <= 3; i++) {
            // Line offers are "time|line|route" texts. Unanswered, i=1 and i=2 keep key_state at
            // 1, and i=3 brings it to 0.
            offer("08:0" + i + "|L" + i + "|成都-重庆");
            // Lets the 30 s pass so the dialog closes unanswered before the check.
            shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
            assertEquals(i < 3 ? 1 : 0, (int) Hawk.get("key_state", -1));
        }
        assertTrue(((RadioButton) main.findViewById(R.id.radioButtonOff)).isChecked());
        assertTrue(PushService.rest);

        // back on duty the count starts again
        main.check(0);
        // A single unanswered offer after going back on duty leaves key_state at 1, so the count
        // started from zero again.
        offer("09:00|L4|成都-重庆");
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        assertEquals(1, (int) Hawk.get("key_state", -1));
    }

    @Test
    public void pushedMessagesAreListedSpokenOrResetTheTrip() throws Exception {
        start("13900000403");
        // title#content: saved and listed at the top of today's list
        Host.publish(driverId, "系统通知#明天有雨,注意安全");
        final ListView list = (ListView) run(main).findViewById(R.id.listView);
        // The list starts empty for a new driver, so one push gives exactly one row.
        Host.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("系统通知", text(row, R.id.textViewTitle));
        assertEquals("明天有雨,注意安全", text(row, R.id.textViewContent));

        // still listed after a restart on the same day, the duty switch as it was left
        main.check(0);
        Host.closeScreens();
        // Built directly rather than through Host.next, so close() destroys it through the
        // restarted field.
        restarted = Robolectric.buildActivity(MainActivity.class).setup();
        main = restarted.get();
        View run = run(main);
        ListView again = (ListView) run.findViewById(R.id.listView);
        assertEquals(1, again.getAdapter().getCount());
        assertEquals("系统通知", text(again.getAdapter().getView(0, null, again), R.id.textViewTitle));
        assertTrue(((RadioButton) main.findViewById(R.id.radioButtonOn)).isChecked());
        assertFalse(PushService.rest);
        Host.publish(driverId, "支付消息#订单B400已支付");
        Host.waitFor(() -> again.getAdapter().getCount() == 2);
        // The newest message is at position 0, above the earlier one.
        assertEquals("支付消息", text(again.getAdapter().getView(0, null, again), R.id.textViewTitle));
        // a title with nothing after '#': listed with no content
        Host.publish(driverId, "系统维护#");
        Host.waitFor(() -> again.getAdapter().getCount() == 3);
        View maintenance = again.getAdapter().getView(0, null, again);
        assertEquals("系统维护", text(maintenance, R.id.textViewTitle));
        assertEquals("", text(maintenance, R.id.textViewContent));
        // the content is all that follows the first '#', other '#'s included
        Host.publish(driverId, "车辆年检#请带好行驶证#驾驶证");
        Host.waitFor(() -> again.getAdapter().getCount() == 4);
        View inspection = again.getAdapter().getView(0, null, again);
        assertEquals("车辆年检", text(inspection, R.id.textViewTitle));
        assertEquals("请带好行驶证#驾驶证", text(inspection, R.id.textViewContent));

        // plain text: spoken and shown in a warning dialog, up to the first '|'
        Host.publish(driverId, "前方道路拥堵|2");
        // Checks both the type and isShowing, so an earlier dialog still being the latest does not
        // end the wait.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SimpleDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("前方道路拥堵", text(warning.getWindow().getDecorView(), com.evrelia.library.R.id.tv_message));
        // contains, not equals: the speech engine lives on from test to test, so its list holds
        // earlier texts too.
        assertTrue(Host.spoken().contains("前方道路拥堵"));
        // Closed so it does not stay open over the order screen in the steps below.
        warning.dismiss();

        // a text with 取消 resets the trip screen
        Host.publish(driverId, ASSIGNED);
        Host.waitFor(() -> run.findViewById(R.id.viewOrder).getVisibility() == View.VISIBLE);
        Host.publish(driverId, "乘客已取消订单B401");
        Host.waitFor(() -> run.findViewById(R.id.viewOrder).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, run.findViewById(R.id.viewMessage).getVisibility());
        assertFalse(Hawk.contains("KEY_ORDER_INFO"));
        assertTrue(Host.spoken().contains("您有订单被取消,请查看!"));
        // The warning and cancel texts were not added, so the list still has the four '#'
        // messages.
        assertEquals(4, again.getAdapter().getCount());
    }
}
