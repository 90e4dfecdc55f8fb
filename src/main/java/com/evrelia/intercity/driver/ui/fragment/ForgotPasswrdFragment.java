/*
 * Runs a two-step password reset. The verify button checks the phone number, starts a 60-second
 * resend countdown on a static Handler and requests a code, keeping the code from the response in
 * verifyCode. The submit button validates the form against that stored code and then sends the new
 * password. The countdown runnable, both request callbacks and onDestroyView share nowSeconds and
 * the Handler. When the code request fails or is rejected, the countdown stops and the button
 * text, its enabled state and nowSeconds are restored. The form can pass only after a code
 * response has filled verifyCode.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.utils.AppUtils;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class ForgotPasswrdFragment extends BaseFragment {
    private static final int SECONDS = 60;

    @BindView(R.id.editTextPhone)
    EditText editTextPhone;
    @BindView(R.id.buttonPaw)
    Button buttonPaw;
    @BindView(R.id.editTextVerify)
    EditText editTextVerify;
    @BindView(R.id.buttonVerify)
    Button buttonVerify;
    @BindView(R.id.editTextPasswd)
    EditText editTextPasswd;
    @BindView(R.id.editTextConfirmPasswd)
    EditText editTextConfirmPasswd;

    private String userName;
    private String userVerify;
    private String passWord;
    private String verifyCode;

    private int nowSeconds = SECONDS;
    private static Handler sHandler = new Handler();

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick decrements the counter and reposts itself one second later while at least
            // 2 seconds remain. Starting from 60 it shows 59s down to 1s. The tick that finds 1
            // resets the counter to 60 and re-enables the button instead of showing 0.
            if (nowSeconds >= 2) {
                nowSeconds--;
                buttonVerify.setText(nowSeconds + "s后重发");
                sHandler.postDelayed(this, 1000);
            } else {
                // 重置秒数
                nowSeconds = SECONDS;
                buttonVerify.setText("获取验证码");
                buttonVerify.setEnabled(true);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forgot_password;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so the runnable no longer reposts itself or writes to buttonVerify
        // after the view is gone.
        sHandler.removeCallbacks(runnable);
    }

    @OnClick({R.id.buttonVerify, R.id.buttonPaw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonVerify:
                userName = editTextPhone.getText().toString();
                if (AppUtils.isMobile(userName))
                    doVerify();
                else showWarnDialog("请输入正确的手机号");

                break;
            case R.id.buttonPaw:
                // An empty result means every check passed; any other value is the message to
                // show.
                String result = checkPhone();
                if (TextUtils.isEmpty(result)) {
                    doPassWord();
                } else {
                    showWarnDialog(result);
                }
                break;
        }
    }

    /**
     * The checks run in a fixed order and return the first failure's message: phone format, code
     * present, code equal to the one the server returned, password present, confirmation present,
     * then both passwords equal. Until a code response has arrived, verifyCode is null and
     * equals(null) is false, so the form stops at the code comparison. The trimmed phone and
     * password are also stored in fields that doPassWord reads.
     */
    private String checkPhone() {
        userName = editTextPhone.getText().toString().trim();
        if (!AppUtils.isMobile(userName)) return "请输入正确的手机号";
        userVerify = editTextVerify.getText().toString().trim();
        if (TextUtils.isEmpty(userVerify)) {
            return "请输入验证码";
        }

        if (!userVerify.equals(verifyCode)) {
            return "验证码有误";
        }
        passWord = editTextPasswd.getText().toString().trim();
        if (passWord.length() == 0) {
            return "请输入密码";
        }
        String confirmPasswd = editTextConfirmPasswd.getText().toString().trim();
        if (confirmPasswd.length() == 0) {
            return "请输入验证密码";
        }
        if (!passWord.equals(confirmPasswd)) {
            return "两次输入密码不一致";
        }
        return "";
    }

    private void doVerify() {
        // The button is disabled and the countdown started before the request goes out. The button
        // stays disabled until the countdown ends or the request fails or is rejected.
        buttonVerify.setEnabled(false);
        sHandler.post(runnable);
        ApiHttpClient.verifyPaw(this, userName, new
                JsonCallback<String>(String.class, true) {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        toast("验证码获取失败");
                        // A failed request stops the countdown and restores the button at once, so
                        // a new code can be requested straight away.
                        sHandler.removeCallbacks(runnable);
                        nowSeconds = SECONDS;
                        buttonVerify.setText("获取验证码");
                        buttonVerify.setEnabled(true);
                    }

                    @Override
                    public void onResponse(ResponseInfo<String> response) {
                        int code = response.getCode();
                        String message = response.getMessage();
                        // Code 0 is handled as a rejection: the server's message is shown and the
                        // countdown is reset. Any other code counts as success, and the first
                        // entity's VerCode entry is kept as text for checkPhone to compare.
                        if (code == 0) {
                            showWarnDialog(message);
                            sHandler.removeCallbacks(runnable);
                            nowSeconds = SECONDS;
                            buttonVerify.setText("获取验证码");
                            buttonVerify.setEnabled(true);
                        } else {
                            Map<String, Object> info = response.getFirstEntity();
                            verifyCode = String.valueOf(info.get("VerCode"));

                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });
    }

    private void doPassWord() {
        ApiHttpClient.changePwd(this, "0", passWord,
                userName, new JsonCallback<UserInfo>(UserInfo.class) {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        showWaitingDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        toast("修改失败");
                    }

                    @Override
                    public void onResponse(ResponseInfo<UserInfo> response) {
                        int code = response.getCode();
                        String message = response.getMessage();
                        // This uses the same convention as the code request: 0 shows the server
                        // message. Any other code counts as success, stops the countdown and
                        // closes the screen.
                        if (code == 0) {
                            showWarnDialog(message);
                        } else {
                            toast("修改成功");
                            sHandler.removeCallbacks(runnable);
                            finish();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        hideWaitingDialog();
                    }
                });
    }
}
