/*
 * Logs real drivers in through Host.login and walks the Me tab's screens, checking what each
 * screen shows and what Host.server then stores for that phone. The helpers share one pattern:
 * perform a click, advance the main looper 600 ms, then take the started screen with Host.next.
 * For editors, they wait with Host.waitFor until the editor finishes. Typing, clicking, view
 * lookup and assertOpensMain come from AccountsTest's static helpers. Each test uses its own phone
 * number, and tearDown closes every screen left open.
 */
package com.evrelia.intercity.driver.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrelia.intercity.driver.Host;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.intercity.driver.ui.fragment.LoginFragment;
import com.evrelia.intercity.driver.ui.fragment.MeFragment;
import com.evrelia.library.base.SimpleBackActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.evrelia.intercity.driver.ui.AccountsTest.assertOpensMain;
import static com.evrelia.intercity.driver.ui.AccountsTest.click;
import static com.evrelia.intercity.driver.ui.AccountsTest.text;
import static com.evrelia.intercity.driver.ui.AccountsTest.type;
import static com.evrelia.intercity.driver.ui.AccountsTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me screen and its editors, settings and logout, on a driver logged in through the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @After
    public void tearDown() {
        Host.closeScreens();
    }

    private static View me(Activity main) {
        // MeFragment is found by its class-name tag in main's support fragment manager. Its view
        // is read again after each edit, so the rows it shows must update in place.
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag(MeFragment.class.getName()).getView();
    }

    private static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks a row of a screen and opens the screen it starts. */
    private static Activity open(Activity from, View root, int id) throws Exception {
        root.findViewById(id).performClick();
        // The started screen is taken only after 600 ms of looper time has passed since the click.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        return Host.next(from);
    }

    /** Taps the title bar's right action ("完成" / "提交"). */
    private static void done(Activity editor) {
        editor.findViewById(R.id.title_right).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
    }

    /** Types the value into the editor, taps "完成" and waits until the server has it and the editor closes. */
    private static void save(final Activity editor, int field, String value) throws Exception {
        type(editor, field, value);
        done(editor);
        Host.waitFor(editor::isFinishing);
    }

    private static JsonObject driver(String phone) {
        // Parses the server's stored record for the phone number so single fields can be checked.
        return JsonParser.parseString(Host.server.driver(phone)).getAsJsonObject();
    }

    @Test
    public void meShowsTheDriverAndEveryEditIsStoredAndShown() throws Exception {
        Activity main = Host.login("13800031001", "pw1001");
        View me = me(main);
        // Before a name is set, the driver line is the empty name, then "  ●  ", then the plate.
        assertEquals("  ●  川A12345", shown(me, R.id.textViewDriverName));
        assertEquals("5.0", shown(me, R.id.textViewAssess));
        assertEquals(5.0f, ((RatingBar) me.findViewById(R.id.ratingBarSmall)).getRating(), 0);
        assertEquals(R.drawable.driver_head_circle,
                shadowOf(((ImageView) me.findViewById(R.id.imageViewHead)).getDrawable()).getCreatedFromResId());

        Activity name = open(main, me, R.id.viewInfo);
        // A single space is refused as empty, so the editor checks trimmed text.
        type(name, R.id.editTextName, " ");
        done(name);
        assertEquals("你输入的内容为空", ShadowToast.getTextOfLatestToast());
        save(name, R.id.editTextName, "张三");
        // After saving, the name is placed before the plate on the same Me line.
        assertEquals("张三  ●  川A12345", shown(me, R.id.textViewDriverName));

        Activity car = open(main, me, R.id.viewCar);
        View carView = view(car);
        assertEquals("川A12345", shown(carView, R.id.textViewCarVname));
        // Each editor opened from the car screen saves its value, and the car screen's row shows
        // it on return.
        save(open(car, carView, R.id.viewCarType), R.id.editTextCarType, "别克GL8");
        assertEquals("别克GL8", shown(carView, R.id.textViewCarType));
        save(open(car, carView, R.id.viewCompany), R.id.editTextCompany, "绵阳运通");
        assertEquals("绵阳运通", shown(carView, R.id.textViewCompany));

        Activity wallet = open(main, me, R.id.viewWallet);
        View walletView = view(wallet);
        assertEquals("请绑定", shown(walletView, R.id.textViewCardNo));
        Activity card = open(wallet, walletView, R.id.viewBank);
        type(card, R.id.editTextCardNo, "6222021234007890"); // fails the Luhn check
        done(card);
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        save(card, R.id.editTextCardNo, "6222021234017890");
        // The bound card is shown masked as its first four digits, four stars and last four:
        // 6222021234017890 → 6222****7890.
        assertEquals("6222****7890", shown(walletView, R.id.textViewCardNo));

        // each editor sent the values the others stored
        JsonObject driver = driver("13800031001");
        assertEquals("张三", driver.get("Name").getAsString());
        assertEquals("别克GL8", driver.get("cartype").getAsString());
        assertEquals("绵阳运通", driver.get("Company").getAsString());
        assertEquals("川A12345", driver.get("Vname").getAsString());
        assertEquals("6222021234017890", driver.get("Accountid").getAsString());
    }

    @Test
    public void settingsChangePasswordFeedbackAndAbout() throws Exception {
        Activity main = Host.login("13800031002", "pw1002");
        Activity settings = open(main, me(main), R.id.viewSet);
        View list = view(settings);

        // The checks run in order: old password, then empty new password, then mismatch. Each
        // toast appears only once the earlier checks pass.
        Activity password = open(settings, list, R.id.viewChangePassword);
        type(password, R.id.editTextPasswd, "pw9999");
        click(password, R.id.buttonPaw);
        assertEquals("输入的原密码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        type(password, R.id.editTextPasswd, "pw1002");
        click(password, R.id.buttonPaw);
        assertEquals("您输入的新密码为空，请重新输入", ShadowToast.getTextOfLatestToast());
        type(password, R.id.editTextNewPasswd, "np1002");
        type(password, R.id.editTextConfirmPasswd, "np1003");
        click(password, R.id.buttonPaw);
        assertEquals("两次输入的密码不相同，请重新输入", ShadowToast.getTextOfLatestToast());
        type(password, R.id.editTextConfirmPasswd, "np1002");
        click(password, R.id.buttonPaw);
        Host.waitFor(password::isFinishing);
        // Finishing the editor marks the server having taken the new password.
        assertEquals("np1002", driver("13800031002").get("Pwd").getAsString());
        // the next start logs in by itself, with the new password
        assertOpensMain(Robolectric.buildActivity(SimpleBackActivity.class, new Intent()
                .putExtra(SimpleBackActivity.EXTRA_FRAGMENT, LoginFragment.class.getName())).setup().get());

        Activity feedback = open(settings, list, R.id.viewFeedBack);
        // An empty feedback is refused with a toast before any confirmation dialog is shown.
        done(feedback);
        assertEquals("你输入的内容为空", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.editTextFeedBack, "车载终端偶尔断线");
        // The counter is typed length over a 60 limit: 8 characters give "8/60".
        assertEquals("8/60", shown(view(feedback), R.id.textViewNumber));
        done(feedback);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定提交", text(confirm, R.id.tv_message));
        confirm.findViewById(R.id.tv_confirm).performClick();
        Host.waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.server.feedbacks().contains("车载终端偶尔断线"));

        Activity about = open(settings, list, R.id.viewAbout);
        assertEquals("版本号:V 1.0", shown(view(about), R.id.textViewVer));
    }

    @Test
    public void logoutWaitsForTheOrderAndOffDutyThenForgetsThePassword() throws Exception {
        Activity main = Host.login("13800031003", "pw1003");
        View me = me(main);
        OrderInfo order = new OrderInfo();
        order.setBusinessNo("B31003");
        // A stored current order blocks logout: the app only speaks a prompt.
        Hawk.put("KEY_ORDER_INFO", order);
        // The latest dialog is kept from before the click, so comparing it afterwards shows no new
        // one appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        me.findViewById(R.id.viewLogout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        List<String> spoken = Host.spoken();
        assertEquals("请完成当前订单后退出", spoken.get(spoken.size() - 1));
        assertEquals(before, ShadowDialog.getLatestDialog()); // no confirmation
        Hawk.delete("KEY_ORDER_INFO");

        // Going on duty makes logout first offer to go off duty. Confirming checks radioButtonOff
        // and stores key_state 0 while main stays open.
        main.findViewById(R.id.radioButtonOn).performClick(); // on duty
        me.findViewById(R.id.viewLogout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        Dialog offDuty = ShadowDialog.getLatestDialog();
        assertEquals("收车后才可退出,立即收车?", text(offDuty, R.id.tv_message));
        offDuty.findViewById(R.id.tv_confirm).performClick();
        assertTrue(((RadioButton) main.findViewById(R.id.radioButtonOff)).isChecked());
        assertEquals(0, (int) Hawk.get("key_state"));
        assertFalse(main.isFinishing());

        // Off duty with no order, logout asks once more. Confirming removes the saved password,
        // finishes main and opens the login screen with the phone filled in and the password
        // empty.
        me.findViewById(R.id.viewLogout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("确定退出?", text(sure, R.id.tv_message));
        sure.findViewById(R.id.tv_confirm).performClick();
        assertFalse(Hawk.contains("KEY_USER_PASSWD"));
        assertTrue(main.isFinishing());
        Activity login = Host.next(main);
        assertTrue(Host.fragment(login) instanceof LoginFragment);
        assertEquals("13800031003", shown(view(login), R.id.editTextPhone));
        assertEquals("", shown(view(login), R.id.editTextPasswd));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNull(shadowOf(login).peekNextStartedActivity()); // no login by itself
    }
}
