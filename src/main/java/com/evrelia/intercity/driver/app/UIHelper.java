/*
 * Gathers the app's screen navigation in static helpers. Plain activities start through show, and
 * every other screen is a fragment hosted by SimpleBackActivity, given the fragment class, a title
 * for its bar and an optional argument Bundle (null when the screen needs none). showPay is the
 * only helper that calls the server first: it builds the QR screen's arguments from the pay
 * answer, so that screen opens only after the request succeeds.
 */
package com.evrelia.intercity.driver.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.ui.fragment.AddPsngerFragment;
import com.evrelia.intercity.driver.ui.fragment.CarTypeFragment;
import com.evrelia.intercity.driver.ui.fragment.CardNoFragment;
import com.evrelia.intercity.driver.ui.fragment.ChangeCompanyFragment;
import com.evrelia.intercity.driver.ui.fragment.ChangeNameFragment;
import com.evrelia.intercity.driver.ui.fragment.ForgotPasswrdFragment;
import com.evrelia.intercity.driver.ui.fragment.GasListFragment;
import com.evrelia.intercity.driver.ui.fragment.GasOrderInfoFragment;
import com.evrelia.intercity.driver.ui.fragment.GasStationFragment;
import com.evrelia.intercity.driver.ui.fragment.LoginFragment;
import com.evrelia.intercity.driver.ui.fragment.MyCarFragment;
import com.evrelia.intercity.driver.ui.fragment.OrderInfoFragment;
import com.evrelia.intercity.driver.ui.fragment.OrderListFragment;
import com.evrelia.intercity.driver.ui.fragment.PassengerPositionFragment;
import com.evrelia.intercity.driver.ui.fragment.PayQRCodeFragment;
import com.evrelia.intercity.driver.ui.fragment.RegisterFragment;
import com.evrelia.intercity.driver.ui.fragment.SearchNaviFragment;
import com.evrelia.intercity.driver.ui.fragment.SettingFragment;
import com.evrelia.intercity.driver.ui.fragment.WalletFragment;
import com.evrelia.intercity.driver.ui.fragment.WebViewFragment;
import com.evrelia.library.base.SimpleBackActivity;
import com.evrelia.library.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 界面跳转: starts activities, and opens every fragment screen in SimpleBackActivity.
 */
public class UIHelper {

    /**
     * Starts an activity; finish closes the current one.
     */
    public static void show(Activity activity, Class<?> cls, boolean finish) {
        // The new activity is started before finishing, so its Intent is already sent when the
        // current screen closes; with finish false the caller stays on the back stack.
        activity.startActivity(new Intent(activity, cls));
        if (finish) {
            activity.finish();
        }
    }

    public static void showLogin(Activity activity) {
        // Screens without input pass null args; the fragment class alone decides what is shown,
        // and the string is only the bar title.
        SimpleBackActivity.show(activity, LoginFragment.class, "登录", null);
    }

    public static void showRegister(Activity activity) {
        SimpleBackActivity.show(activity, RegisterFragment.class, "注册", null);
    }

    public static void showForgotPaw(Activity activity) {
        SimpleBackActivity.show(activity, ForgotPasswrdFragment.class, "忘记密码", null);
    }

    /**
     * 用户协议
     */
    public static void showServer(Activity activity) {
        Bundle args = new Bundle();
        args.putString("title", "用户协议");
        // The agreement page hangs off the center URL that ApiHttpClient returns, so it follows
        // that server; the Bundle carries both a title and a url key.
        args.putString("url", ApiHttpClient.getCenterUrl() + "/Agreement.html");
        SimpleBackActivity.show(activity, WebViewFragment.class, "用户协议", args);
    }

    public static void showUserCenter(Activity activity) {
        SimpleBackActivity.show(activity, ChangeNameFragment.class, "个人信息", null);
    }

    public static void showOrderList(Activity activity) {
        SimpleBackActivity.show(activity, OrderListFragment.class, "我的行程", null);
    }

    public static void showCar(Activity activity) {
        SimpleBackActivity.show(activity, MyCarFragment.class, "我的车辆", null);
    }

    public static void showWallet(Activity activity) {
        SimpleBackActivity.show(activity, WalletFragment.class, "我的钱包", null);
    }

    public static void showSet(Activity activity) {
        SimpleBackActivity.show(activity, SettingFragment.class, "设置", null);
    }

    public static void showCarType(Activity activity) {
        SimpleBackActivity.show(activity, CarTypeFragment.class, "车型", null);
    }

    public static void showCompany(Activity activity) {
        SimpleBackActivity.show(activity, ChangeCompanyFragment.class, "所属公司", null);
    }

    public static void showCardNo(Activity activity) {
        SimpleBackActivity.show(activity, CardNoFragment.class, "银行卡", null);
    }

    public static void showGasList(Activity activity) {
        SimpleBackActivity.show(activity, GasListFragment.class, "加气记录", null);
    }

    public static void showGasStation(Activity activity) {
        SimpleBackActivity.show(activity, GasStationFragment.class, "加气站", null);
    }

    public static void showAddPsnger(Activity activity) {
        SimpleBackActivity.show(activity, AddPsngerFragment.class, "添加乘客", null);
    }

    public static void showGasOrderInfo(Activity activity, Bundle args) {
        SimpleBackActivity.show(activity, GasOrderInfoFragment.class, "加气详情", args);
    }

    public static void showOrderInfo(Activity activity, Bundle args) {
        SimpleBackActivity.show(activity, OrderInfoFragment.class, "订单详情", args);
    }

    public static void showWebView(Activity activity, Bundle args) {
        // The bar title is read from the same Bundle, so args must not be null and is expected to
        // hold a title string; the whole Bundle then goes on to WebViewFragment.
        SimpleBackActivity.show(activity, WebViewFragment.class, args.getString("title"), args);
    }

    public static void showPsngerPosition(Activity activity, Bundle args) {
        SimpleBackActivity.show(activity, PassengerPositionFragment.class, "乘客位置", args);
    }

    public static void showSearchNavi(Activity activity, Bundle args) {
        SimpleBackActivity.show(activity, SearchNaviFragment.class, "导航", args);
    }

    /**
     * 收款二维码: asks the pay service for the payment url of the order (args orderId, price,
     * address), then shows it as a QR code that PayQRCodeFragment polls as an Alipay trade.
     */
    public static void showPay(final Activity activity, Bundle args) {
        // orderId is final because the response callback reuses it for the QR screen; the Bundle
        // needs orderId, price and address, and a user must already be stored under KEY_USER_INFO,
        // since its driver id and name go with the request.
        final String orderId = args.getString("orderId");
        final UserInfo user = Hawk.get("KEY_USER_INFO");
        // The request carries the fixed subject 车费, the address, the city of the last location
        // fix, the order id, the price and the driver's id and name; the answer comes back through
        // the StringCallback.
        ApiHttpClient.getAlipay(activity, "车费", args.getString("address"), AppContext.getInstance().getCityName(),
                orderId, args.getString("price"), user.getDriverId(), user.getName(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure only a short toast is shown and no screen opens.
                        ToastUtils.showShort(activity, "获取支付信息失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        Bundle payArgs = new Bundle();
                        // The raw response body is the payment URL; trimming drops surrounding
                        // whitespace or line breaks before it becomes the QR code.
                        payArgs.putString("url", response.trim());
                        payArgs.putInt("type", 2);
                        // merId comes from the same user object read at the start, not a fresh
                        // read, so the QR screen and the request refer to the same driver.
                        payArgs.putString("merId", user.getMerId());
                        payArgs.putString("orderId", orderId);
                        SimpleBackActivity.show(activity, PayQRCodeFragment.class, "扫码支付", payArgs);
                    }
                });
    }
}
