/*
 * Registers a driver. The user enters a phone number and requests an SMS code, then fills in a
 * plate number and a password and ticks the service agreement before submitting. Requesting a code
 * disables the verify button and starts a one-second countdown on a shared static Handler, and a
 * successful response stores the code. onClick dispatches the four clickable views by id.
 * checkRegister validates the fields in a fixed order, including a comparison of the typed code
 * with the stored one, and doRegister runs only when it returns an empty message.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evrelia.intercity.driver.BuildConfig;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.utils.AppUtils;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class RegisterFragment extends BaseFragment {

    @BindView(R.id.editTextPhone)
    EditText editTextPhone;
    @BindView(R.id.editTextVerify)
    EditText editTextVerify;
    @BindView(R.id.buttonVerify)
    Button buttonVerify;
    @BindView(R.id.editTextPlateNo)
    EditText editTextPlateNo;
    @BindView(R.id.editTextPasswd)
    EditText editTextPasswd;
    @BindView(R.id.editTextConfirmPasswd)
    EditText editTextConfirmPasswd;
    @BindView(R.id.imageViewSelect)
    ImageView imageViewSelect;
    @BindView(R.id.viewProtocol)
    View viewProtocol;

    /**
     * Length of the resend countdown, and the value nowSeconds returns to whenever the countdown
     * ends or a code request fails.
     */
    private static final int SECONDS = 60;
    private int nowSeconds = SECONDS;
    /**
     * Set only from a successful code response; while it is null, any typed code fails the
     * comparison in checkRegister.
     */
    private String verifyCode;
    private String userName;
    private String userVerify;
    private String plateNo;
    private String passWord;
    /**
     * Agreement checkbox state: 1 means unchecked and 2 means checked. The image click toggles it,
     * and checkRegister blocks registration while it is 1.
     */
    private int count = 1;
    /**
     * Static, so every instance shares it; posted ticks outlive the view unless removed, as
     * onDestroyView and the success path do.
     */
    private static Handler sHandler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_regiester;
    }

    @Override
    protected void initView() {
        // The agreement row shows only when the build flag IS_ANYI is set.
        viewProtocol.setVisibility(BuildConfig.IS_ANYI ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending countdown tick so it cannot write to buttonVerify after the view is
        // gone.
        sHandler.removeCallbacks(runnable);
    }

    // Counts down once per second, then re-enables the verify button
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Traced from 60: the first tick runs at once and shows 59, and later ticks count down
            // to 1 after about 58 seconds. The next tick finds 1, restores 60 and re-enables the
            // button, so the resend wait is roughly 59 seconds.
            if (nowSeconds >= 2) {
                nowSeconds--;
                buttonVerify.setText(nowSeconds + "s后重发");
                sHandler.postDelayed(this, 1000);
            } else {
                nowSeconds = SECONDS;
                buttonVerify.setText("获取验证码");
                buttonVerify.setEnabled(true);
            }
        }
    };

    @OnClick({R.id.buttonVerify, R.id.buttonRegister, R.id.imageViewSelect,R.id.textViewContent})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonVerify:
                // Stored in userName because doVerify sends that field.
                userName = editTextPhone.getText().toString();
                if (!AppUtils.isMobile(userName)) {
                    showWarnDialog("请输入正确的手机号");
                } else {
                    doVerify();
                }
                break;
            case R.id.buttonRegister:
                String message = checkRegister();
                if (TextUtils.isEmpty(message)) {
                    doRegister();
                } else {
                    showWarnDialog(message);
                }
                break;
            case R.id.imageViewSelect:
                if (count == 1) {
                    imageViewSelect.setImageResource(R.drawable.select);
                    count = 2;
                } else if (count == 2) {
                    imageViewSelect.setImageResource(R.drawable.unselect);
                    count = 1;
                }
                break;
            case R.id.textViewContent:
                //用户协议
                UIHelper.showServer(getActivity());
                break;
            default:
                break;
        }

    }

    /**
     * Stops at the first failing check and returns its warning, or an empty string if all pass.
     * Fields are copied into userName, userVerify, plateNo and passWord only as far as the checks
     * get, so doRegister depends on this running first and returning empty.
     */
    private String checkRegister() {
        userName = editTextPhone.getText().toString().trim();
        String message = "";
        if (!AppUtils.isMobile(userName)) {
            message = "请输入正确的手机号";
        } else {
            userVerify = editTextVerify.getText().toString().trim();
            if (TextUtils.isEmpty(userVerify)) {
                message = "请输入验证码";
            } else {
                // Upper-cased before the length check and before it is sent; any text of 7 or more
                // characters passes.
                plateNo = editTextPlateNo.getText().toString().trim().toUpperCase();
                if (plateNo.length() < 7) {
                    message = "请输入正确的车牌号";
                } else {
                    // Compared locally against the code kept from the last verify response.
                    if (!userVerify.equals(verifyCode)) {
                        message = "验证码有误";
                    } else {
                        passWord = editTextPasswd.getText().toString().trim();
                        if (passWord.length() == 0) {
                            message = "请输入密码";
                        } else {
                            String confirmPwd = editTextConfirmPasswd.getText().toString().trim();
                            if (confirmPwd.length() == 0) {
                                message = "请输入验证密码";
                            } else if (!passWord.equals(confirmPwd)) {
                                message = "两次输入密码不一致";
                            } else {
                                if (count == 1) {
                                    //请取得用户同意
                                    message = "请同意安易招车服务协议";
                                }
                            }
                        }
                    }
                }
            }
        }
        return message;
    }

    private void doRegister() {
        // The waiting dialog spans the request, since onBefore shows it and onAfter hides it on
        // every outcome.
        ApiHttpClient.register(this, userName, passWord, plateNo, "0", "0", AppUtils.getVersionName(getActivity()), new JsonCallback<UserInfo>(UserInfo.class) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showWaitingDialog();
            }

            @Override
            public void onResponse(ResponseInfo<UserInfo> responseInfo) {
                int code = responseInfo.getCode();
                String message = responseInfo.getMessage();
                // A code of 0 means failure and shows the server's message. Any other code counts
                // as success, which stops the countdown and closes the screen.
                if (code == 0) {
                    showWarnDialog(message);
                } else {
                    toast("注册成功,请使用注册的账号登录!");
                    sHandler.removeCallbacks(runnable);
                    finish();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                toast("注册失败");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideWaitingDialog();
            }
        });
    }

    private void doVerify() {
        // The button is disabled and the countdown started before the request is sent, so both
        // failure paths below must undo them.
        buttonVerify.setEnabled(false);
        sHandler.post(runnable);
        ApiHttpClient.verify(this, userName, new JsonCallback<String>(String.class, true) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onResponse(ResponseInfo<String> responseInfo) {
                int code = responseInfo.getCode();
                String message = responseInfo.getMessage();
                // Restores the idle label and state and resets nowSeconds, so the next request
                // counts down from 60 again.
                if (code == 0) {
                    showWarnDialog(message);
                    sHandler.removeCallbacks(runnable);
                    nowSeconds = SECONDS;
                    buttonVerify.setText("获取验证码");
                    buttonVerify.setEnabled(true);
                } else {
                    Map<String, Object> entity = responseInfo.getFirstEntity();
                    // Reads the code from the first entity's VerCode entry and keeps it for
                    // checkRegister.
                    verifyCode = String.valueOf(entity.get("VerCode"));
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                toast("验证码获取失败");
                sHandler.removeCallbacks(runnable);
                nowSeconds = SECONDS;
                buttonVerify.setText("获取验证码");
                buttonVerify.setEnabled(true);
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }
        });
    }
}
