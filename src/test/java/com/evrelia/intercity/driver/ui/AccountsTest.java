/*
 * Tests the account screens under Robolectric against Host.server: the splash's update offer,
 * registration, login with automatic login next time, and password reset. Screens are built with
 * ActivityController and kept in built, so tearDown can destroy them. tearDown also resets the
 * server's latest version and its update-failure switch, so no setting leaks into the next test.
 * Shared helpers type into the current fragment's fields, click and then advance the main looper
 * 600 ms, and read and close the warning dialog that a failed check shows.
 */
package com.evrelia.intercity.driver.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrelia.intercity.driver.Host;
import com.evrelia.intercity.driver.MainActivity;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.ui.activity.SplashActivity;
import com.evrelia.intercity.driver.ui.fragment.LoginFragment;
import com.evrelia.library.base.SimpleBackActivity;
import com.evrelia.library.view.UpdateDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts: the update offer at start, register, login and forgot password, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Every controller a test builds, destroyed in tearDown after it.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();

    @After
    public void tearDown() {
        // Version 0 is older than the app, as the no-update test shows, so no later start sees an
        // offer.
        Host.server.setLatestVersion(0, "", "");
        Host.server.failUpdates(false);
        for (ActivityController<?> c : built) {
            c.destroy();
        }
        Host.closeScreens();
    }

    /** Starts the splash with the permissions granted and runs its 3 s fade until it offers an update or goes on. */
    private SplashActivity splash() throws Exception {
        Host.start();
        // All five permissions are granted up front, so the splash goes on without asking for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        built.add(c);
        final SplashActivity splash = c.get();
        // the fade's clock creeps until the update check (real HTTP) has answered, then runs on
        Field checked = SplashActivity.class.getDeclaredField("updateOK");
        checked.setAccessible(true);
        // Advances looper time 1 ms per step while sleeping 5 ms of real time, for at most 2500
        // steps. This keeps the 3 s fade from finishing before the HTTP answer arrives. For
        // example, an answer after about 200 ms of real time lands after about 40 ms of fade time.
        for (int ms = 0; ms < 2500 && !checked.getBoolean(splash); ms++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue("the update check answers within the fade", checked.getBoolean(splash));
        // Then waits for either a started activity or a showing UpdateDialog, whichever the
        // server's answer leads to.
        Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        return splash;
    }

    private static void assertGoesToLogin(Activity splash) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call checks
        // the next start.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginFragment.class.getName(), next.getStringExtra(SimpleBackActivity.EXTRA_FRAGMENT));
        assertTrue(splash.isFinishing());
    }

    /**
     * Builds the login screen directly from an intent, without going through the splash.
     */
    private SimpleBackActivity loginScreen() {
        ActivityController<SimpleBackActivity> c = Robolectric.buildActivity(SimpleBackActivity.class, new Intent()
                .putExtra(SimpleBackActivity.EXTRA_FRAGMENT, LoginFragment.class.getName())).setup();
        built.add(c);
        return c.get();
    }

    static View view(Activity container) {
        return Host.fragment(container).getView();
    }

    static void type(Activity container, int id, String text) {
        ((EditText) view(container).findViewById(id)).setText(text);
    }

    /** Clicks a view of the screen's fragment, then lets the click listener re-arm. */
    static void click(Activity container, int id) {
        view(container).findViewById(id).performClick();
        // 600 ms is longer than the click debounce, so the next click on the screen is not
        // swallowed.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The message of the warning that shows, which is then closed. */
    static String warning() {
        // Asserting that the dialog shows catches a check that gave no warning.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = text(dialog, R.id.tv_message);
        dialog.findViewById(R.id.tv_confirm).performClick();
        return message;
    }

    /** Clicks, waits for the warning that the server's answer brings and returns its message. */
    static String answer(Activity container, int id) throws Exception {
        // The dialog from before the click is kept, so the wait ends only on a new one.
        final Dialog before = ShadowDialog.getLatestDialog();
        click(container, id);
        // The new dialog must show, hold a message and have its progress bar hidden, so a dialog
        // still waiting for the server is not taken for the answer.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().length() > 0
                && ShadowDialog.getLatestDialog().findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
        return warning();
    }

    /** "获取验证码": asks the server for a code and counts down; the driver reads the code on the phone. */
    private static String requestCode(final Activity container, String phone) throws Exception {
        Button verify = (Button) view(container).findViewById(R.id.buttonVerify);
        type(container, R.id.editTextPhone, phone);
        click(container, R.id.buttonVerify);
        // Right after the click, the button is disabled and its countdown starts at 59 s.
        assertFalse(verify.isEnabled());
        assertEquals("59s后重发", verify.getText().toString());
        // The server keeps the code it issued for each phone; the test reads it there.
        Host.waitFor(() -> Host.server.code(phone) != null);
        // 200 ms lets the screen handle the server's answer before the code is used.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        return Host.server.code(phone);
    }

    /** Opens the login's link, leaves that screen while "获取验证码" counts down, and opens it again: it works. */
    private static Activity openAfterLeavingACountdown(Activity login, int link, String phone) throws Exception {
        click(login, link);
        // The screen the link started is built from the intent the login screen recorded.
        ActivityController<SimpleBackActivity> left = Robolectric.buildActivity(SimpleBackActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        requestCode(left.get(), phone);
        left.pause().stop().destroy(); // back during the countdown
        // Two seconds of looper time pass with the countdown still running, so the reopened screen
        // shows whether it starts fresh.
        Host.step(2000);
        click(login, link);
        Activity screen = Host.next(login);
        Button verify = (Button) view(screen).findViewById(R.id.buttonVerify);
        assertEquals("获取验证码", verify.getText().toString());
        assertTrue(verify.isEnabled());
        return screen;
    }

    static void assertOpensMain(final Activity login) throws Exception {
        // Login answers asynchronously, so the test waits for MainActivity to be started.
        Host.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void updateOfferAtStart() throws Exception {
        // Version 2 is newer than the app, so the splash shows this change log and download link.
        Host.start().setLatestVersion(2, "1. 加气预约\n2. 修复已知问题", "http://127.0.0.1/driver-2.apk");
        SplashActivity splash = splash();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("1. 加气预约\n2. 修复已知问题", text(offer, R.id.textViewChangeLog));
        // Declining lets the splash go on to the login screen.
        offer.findViewById(R.id.textViewCancel).performClick(); // later
        assertFalse(offer.isShowing());
        assertGoesToLogin(splash);

        // A second start gets the same offer, since the server setting is unchanged.
        splash = splash();
        offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.textViewConfirm).performClick(); // update
        // Accepting opens the download link with ACTION_VIEW and finishes the splash.
        Intent download = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/driver-2.apk", download.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noUpdateOfferForSameOrOlderVersionOrFailedCheck() throws Exception {
        // Neither version 1 nor version 0 gives an offer, and neither does version 9 when the
        // check fails; each start goes straight to login.
        Host.start().setLatestVersion(1, "同一版本", "http://127.0.0.1/driver-1.apk");
        assertGoesToLogin(splash());
        Host.server.setLatestVersion(0, "旧版本", "http://127.0.0.1/driver-0.apk");
        assertGoesToLogin(splash());
        Host.server.setLatestVersion(9, "新版本", "http://127.0.0.1/driver-9.apk");
        Host.server.failUpdates(true);
        assertGoesToLogin(splash());
        // No dialog was created by any of the three starts.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void registerChecksTheFormAndStoresTheDriver() throws Exception {
        Host.start();
        SimpleBackActivity login = loginScreen();
        // A countdown is first left running for another phone, and the reopened register screen
        // must show its button enabled.
        Activity register = openAfterLeavingACountdown(login, R.id.textViewregister, "13800030011");
        final Button verify = (Button) view(register).findViewById(R.id.buttonVerify);

        // A seven-digit number fails the local phone check before any code is requested.
        type(register, R.id.editTextPhone, "1380000");
        click(register, R.id.buttonVerify);
        assertEquals("请输入正确的手机号", warning());
        String code = requestCode(register, "13800030001");

        // The form checks come in a fixed order: code present, plate valid, code correct,
        // password, confirmation, match, agreement. Each warning is closed before the next
        // attempt.
        click(register, R.id.buttonRegister);
        assertEquals("请输入验证码", warning());
        type(register, R.id.editTextVerify, code);
        // This plate fails the check, while the lower-case plate typed next passes and is stored
        // upper-cased.
        type(register, R.id.editTextPlateNo, "川A1234");
        click(register, R.id.buttonRegister);
        assertEquals("请输入正确的车牌号", warning());
        type(register, R.id.editTextPlateNo, "川ad1234");
        // Picks a code that differs from the real one: 1001 when the real code is 1000, else 1000.
        type(register, R.id.editTextVerify, code.equals("1000") ? "1001" : "1000");
        click(register, R.id.buttonRegister);
        assertEquals("验证码有误", warning());
        type(register, R.id.editTextVerify, code);
        click(register, R.id.buttonRegister);
        assertEquals("请输入密码", warning());
        type(register, R.id.editTextPasswd, "abc123");
        click(register, R.id.buttonRegister);
        assertEquals("请输入验证密码", warning());
        type(register, R.id.editTextConfirmPasswd, "abc124");
        click(register, R.id.buttonRegister);
        assertEquals("两次输入密码不一致", warning());
        type(register, R.id.editTextConfirmPasswd, "abc123");
        click(register, R.id.buttonRegister);
        assertEquals("请同意安易招车服务协议", warning());

        // After 60 s of looper time the countdown is over and the button is usable again.
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertTrue(verify.isEnabled());
        assertEquals("获取验证码", verify.getText().toString());

        // the agreement link opens the agreement page
        click(register, R.id.textViewContent);
        Activity agreement = Host.next(register);
        assertEquals(ApiHttpClient.getCenterUrl() + "/Agreement.html",
                shadowOf((WebView) view(agreement).findViewById(R.id.webView)).getLastLoadedUrl());

        // Ticking the agreement is the last check, so the registration goes to the server and the
        // screen finishes with a toast.
        click(register, R.id.imageViewSelect);
        click(register, R.id.buttonRegister);
        Host.waitFor(register::isFinishing);
        assertEquals("注册成功,请使用注册的账号登录!", ShadowToast.getTextOfLatestToast());
        // The server's stored record shows the plate upper-cased and the password as typed.
        JsonObject driver = JsonParser.parseString(Host.server.driver("13800030001")).getAsJsonObject();
        assertEquals("川AD1234", driver.get("Vname").getAsString());
        assertEquals("abc123", driver.get("Pwd").getAsString());
    }

    @Test
    public void loginStoresTheUserAndLogsInByItselfNextTime() throws Exception {
        // Host.register creates the account on the server beforehand.
        Host.register("13800030002", "pw0002");
        SimpleBackActivity login = loginScreen();
        // Ten digits fail the phone check.
        type(login, R.id.editTextPhone, "1380003000");
        click(login, R.id.buttonLogin);
        assertEquals("请输入正确的手机号", warning());
        type(login, R.id.editTextPhone, "13800030002");
        click(login, R.id.buttonLogin);
        assertEquals("请输入密码", warning());
        type(login, R.id.editTextPasswd, "pw0003");
        // A wrong password brings the server's error back as a warning.
        assertEquals("用户名或密码错误", answer(login, R.id.buttonLogin));

        type(login, R.id.editTextPasswd, "pw0002");
        click(login, R.id.buttonLogin);
        assertOpensMain(login);
        // After login, Hawk holds the user info, id, name, password and the broker host and port
        // from the login answer.
        UserInfo user = Hawk.get("KEY_USER_INFO");
        assertEquals("13800030002", user.getPhone());
        assertEquals(user.getDriverId(), Hawk.get("KEY_USER_ID"));
        assertEquals("13800030002", Hawk.get("KEY_USER_NAME"));
        assertEquals("pw0002", Hawk.get("KEY_USER_PASSWD"));
        assertEquals("127.0.0.1", Hawk.get("KEY_MQTT_HOST"));
        assertEquals(Host.brokerPort, (int) Hawk.get("KEY_MQTT_PORT"));

        // the next start logs in by itself, also with a city line string that ends with a comma
        Host.server.setLine("13800030002", "1|成都-绵阳,");
        assertOpensMain(loginScreen());
        assertEquals("13800030002", ((UserInfo) Hawk.get("KEY_USER_INFO")).getPhone());
    }

    @Test
    public void forgotPasswordStoresTheNewPassword() throws Exception {
        Host.register("13800030003", "old003");
        // A second account takes the countdown left behind, so the first account's reset is
        // checked on its own.
        Host.register("13800030013", "old013");
        SimpleBackActivity login = loginScreen();
        Activity forgot = openAfterLeavingACountdown(login, R.id.textViewpassword, "13800030013");
        String code = requestCode(forgot, "13800030003");
        click(forgot, R.id.buttonPaw);
        assertEquals("请输入验证码", warning());
        // Appending 0 makes a code that cannot match.
        type(forgot, R.id.editTextVerify, code + "0");
        click(forgot, R.id.buttonPaw);
        assertEquals("验证码有误", warning());
        type(forgot, R.id.editTextVerify, code);
        type(forgot, R.id.editTextPasswd, "new003");
        type(forgot, R.id.editTextConfirmPasswd, "new004");
        click(forgot, R.id.buttonPaw);
        assertEquals("两次输入密码不一致", warning());
        type(forgot, R.id.editTextConfirmPasswd, "new003");
        click(forgot, R.id.buttonPaw);
        Host.waitFor(forgot::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Back on the login screen, the old password is refused and the new one opens
        // MainActivity.
        type(login, R.id.editTextPhone, "13800030003");
        type(login, R.id.editTextPasswd, "old003");
        assertEquals("用户名或密码错误", answer(login, R.id.buttonLogin));
        type(login, R.id.editTextPasswd, "new003");
        click(login, R.id.buttonLogin);
        assertOpensMain(login);
    }
}
