package com.evrelia.intercity.driver.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.evrelia.intercity.driver.Host;
import com.evrelia.intercity.driver.service.PushService;
import com.evrelia.intercity.driver.ui.fragment.RunFragment;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the order tests: a driver logged in through the login screen, on MainActivity, with
 * PushService connected to the broker. Every screen and service built is destroyed after the test,
 * so no fragment stays registered with the event bus.
 */
abstract class Driving {
    private ServiceController<PushService> push;
    protected AppCompatActivity main;
    protected View run;
    protected String driverId;
    /**
     * The spoken list covers every test since the engine started, so its size is noted at login.
     */
    private int spokenBefore;

    /** Logs in as a new driver and connects the push service. */
    protected void login(String phone) throws Exception {
        main = (AppCompatActivity) Host.login(phone, "pw123456");
        run = main.getSupportFragmentManager().findFragmentByTag(RunFragment.class.getName()).getView();
        driverId = Hawk.get("KEY_USER_ID");
        // Noted before the service starts, so everything said from here on counts.
        spokenBefore = Host.spoken().size();
        push = Robolectric.buildService(PushService.class).create().startCommand(0, 0);
        // connected; the subscription to the driver's topic follows at once
        Host.waitFor(() -> PushService.publishMessage("probe", driverId));
        Thread.sleep(300);
    }

    /** Builds the screen that the activity started last. */
    protected static Activity open(Activity from) throws Exception {
        // Fails with a message rather than on a null intent.
        assertNotNull("no screen started", shadowOf(from).peekNextStartedActivity());
        return Host.next(from);
    }

    @After
    public void destroyAll() {
        // Screens go first, then the service. The final idle runs the main-thread work the
        // teardown posted.
        Host.closeScreens();
        if (push != null) {
            push.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pushes an offer to this driver as the server would; returns the dialog it opens. */
    protected Dialog offer(String payload) throws Exception {
        final Dialog before = ShadowDialog.getLatestDialog();
        Host.publish(driverId, payload);
        // A dialog other than the previous latest one is the one this offer opened.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(true, dialog.isShowing());
        return dialog;
    }

    protected static String take(BlockingQueue<String> queue) throws Exception {
        String message = queue.poll(10, TimeUnit.SECONDS);
        assertNotNull("nothing published", message);
        return message;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Clicks, then lets the click debouncers re-enable (ButterKnife's post, 500 ms). */
    protected static void tap(View view) {
        view.performClick();
        // 600 ms outlasts the 500 ms debounce, so a following tap registers.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
    }

    protected static void click(Dialog dialog, int id) {
        tap(dialog.findViewById(id));
    }

    /** The dialog in front, its message checked; confirms it. */
    protected static Dialog confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is read from the decor view, where the dialog's content lives.
        assertEquals(message, text(dialog.getWindow().getDecorView(), com.evrelia.library.R.id.tv_message));
        click(dialog, com.evrelia.library.R.id.tv_confirm);
        return dialog;
    }

    /** What BaiduTTS has said since login (its engine outlives one test). */
    protected List<String> spoken() throws Exception {
        List<String> all = Host.spoken();
        // Only the entries added since login.
        return all.subList(spokenBefore, all.size());
    }
}
