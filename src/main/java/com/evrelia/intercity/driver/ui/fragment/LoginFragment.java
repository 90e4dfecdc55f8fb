/*
 * Runs the driver's phone-and-password login and stores the results that the rest of the app reads
 * back from Hawk storage. initData loads the last saved credentials, and initView fills the form
 * with them. When both are present, initView clicks the login button itself, so a saved login
 * submits with no input. Clicking the button runs checkLogin, which also copies the trimmed inputs
 * into userName and passWord; only if it returns no message does doLogin send those fields. A
 * successful response stores the credentials, the first user record, any city lines and the MQTT
 * host and port, then opens the main screen.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.MainActivity;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.utils.AppUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class LoginFragment extends BaseFragment {
    @BindView(R.id.editTextPhone)
    EditText editTextPhone;
    @BindView(R.id.editTextPasswd)
    EditText editTextPasswd;
    @BindView(R.id.buttonLogin)
    Button buttonLogin;
    private String userName, passWord;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initData() {
        // Hawk returns the given default "" when a key was never stored, so a first launch leaves
        // both fields empty and skips the automatic login.
        userName = Hawk.get("KEY_USER_NAME", "");
        passWord = Hawk.get("KEY_USER_PASSWD", "");
    }

    @Override
    protected void initView() {
        setLeftActionText("退出");
        editTextPhone.setText(userName);
        editTextPasswd.setText(passWord);
        //一键登陆
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passWord)) {
            // performClick only reaches onClick after the binder has attached its listener, so the
            // click still goes through the same validation as a tap.
            buttonLogin.performClick();
        }
    }

    @OnClick({R.id.textViewregister, R.id.textViewpassword, R.id.buttonLogin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textViewregister:
                UIHelper.showRegister(getActivity());
                break;
            case R.id.textViewpassword:
                UIHelper.showForgotPaw(getActivity());
                break;
            case R.id.buttonLogin:
                // An empty result means both checks passed; any other text is the reason shown to
                // the driver.
                String info = checkLogin();
                if (TextUtils.isEmpty(info))
                    doLogin();
                else
                    showWarnDialog(info);
                break;
        }
    }

    /**
     * 验证登录参数
     */
    private String checkLogin() {
        String info = "";
        // The trimmed input replaces the value loaded in initData, so doLogin always sends what is
        // currently in the form.
        userName = editTextPhone.getText().toString().trim();
        if (!AppUtils.isMobile(userName)) {
            return "请输入正确的手机号";
        } else {
            // The password is read only after the phone number passes, so on a bad number passWord
            // keeps its earlier value.
            passWord = editTextPasswd.getText().toString().trim();
            if (passWord.length() == 0) {
                return "请输入密码";
            }
        }
        return info;
    }

    private void doLogin() {
        // The waiting dialog is shown in onBefore and hidden in onAfter, so it is removed on both
        // success and error.
        ApiHttpClient.login(this, userName, passWord, "0", "0", AppUtils.getVersionName(getActivity()),
                new JsonCallback<UserInfo>(UserInfo.class) {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        showWaitingDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        toast("登录失败");
                    }

                    @Override
                    public void onResponse(ResponseInfo<UserInfo> response) {
                        // A code of 0 means the server refused the login, and its message is shown
                        // as is. Any other code is treated as success, but only when the data list
                        // has at least one record.
                        int code = response.getCode();
                        String msg = response.getMessage();
                        if (code == 0)
                            showWarnDialog(msg);
                        else {
                            List<UserInfo> users = response.getData();
                            if (users == null || users.size() == 0) {
                                toast("登录失败");
                            } else {
                                // The credentials are saved only after a successful login, which
                                // lets initData trigger an automatic login on the next start.
                                Hawk.put("KEY_USER_NAME", userName);
                                Hawk.put("KEY_USER_PASSWD", passWord);

                                UserInfo user = users.get(0);
                                Hawk.put("KEY_USER_INFO", user);
                                Hawk.put("KEY_USER_ID", user.getDriverId());
                                AppContext.getInstance().setLogin(true);
                                //市内
                                if (1 == user.getIsCity() && user.getLine().contains(",") && user.getLine().contains("|")) {
                                    // The check for "," guarantees that lines has at least two
                                    // elements. For example, "12|East,34|West" yields
                                    // putLine("12","East") and putLine("34","West"). With limit -1
                                    // a trailing comma keeps an empty last element: "12|East,"
                                    // gives lines[1] as "", which splits to a one-element array.
                                    String[] lines = user.getLine().split(",", -1);
                                    String[] line1 = lines[0].split("\\|");
                                    String[] line2 = lines[1].split("\\|");
                                    // a line without its "编号|名称" pair is left out
                                    if (line1.length > 1) AppContext.getInstance().putLine(line1[0], line1[1]);
                                    // setCity(true) runs even when neither pair was stored.
                                    if (line2.length > 1) AppContext.getInstance().putLine(line2[0], line2[1]);
                                    AppContext.getInstance().setCity(true);
                                }
                                // For example, "host:8883" gives the host "host" and port 8883. A
                                // null value, a value with no colon, or a non-numeric port throws
                                // inside the try.
                                String mqtt = user.getMqtt();
                                String mqttHost = "";
                                int mqttPort = 1883;
                                try {
                                    mqttHost = mqtt.split(":")[0];
                                    mqttPort = Integer.parseInt(mqtt.split(":")[1]);
                                } catch (Exception e) {
                                    //默认
                                    mqttHost = "203.0.113.10";
                                    // The fallback replaces both parts, even when the host alone
                                    // had already parsed.
                                    mqttPort = 1883;
                                } finally {
                                    // The finally block stores whichever host and port were
                                    // reached, so both keys are written on every successful login.
                                    Hawk.put("KEY_MQTT_HOST", mqttHost);
                                    Hawk.put("KEY_MQTT_PORT", mqttPort);
                                }
                                UIHelper.show(getActivity(), MainActivity.class, true);
                            }
                        }

                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // super.onAfter runs first, then the dialog opened in onBefore is closed.
                        hideWaitingDialog();
                    }
                });
    }
}
