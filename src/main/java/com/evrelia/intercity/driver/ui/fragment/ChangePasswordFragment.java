/*
 * Lets a driver change the account password. The current password comes from Hawk, and the submit
 * button's click handler checks the old entry against it. Both new entries must then be non-empty
 * and equal before changePwd sends the new password with the driver id and phone. The stored
 * password is replaced, and the screen closed, only on a reply treated as success, so a failed
 * request leaves the old value in Hawk.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.base.BaseFragment;

import okhttp3.Call;
import okhttp3.Request;

public class ChangePasswordFragment extends BaseFragment {

    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);
    @BindView(R.id.editTextPasswd)
    EditText editTextPasswd;
    @BindView(R.id.editTextNewPasswd)
    EditText editTextNewPasswd;
    @BindView(R.id.editTextConfirmPasswd)
    EditText editTextConfirmPasswd;
    @BindView(R.id.buttonPaw)
    Button buttonPaw;

    private String passWord;
    /**
     * The accepted new password, kept so the response callback stores exactly what was sent.
     */
    private String pwd;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_password;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Defaults to an empty string when nothing is stored; in that case the check below passes
        // only for an empty old-password entry.
        passWord = Hawk.get("KEY_USER_PASSWD", "");
        buttonPaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passwd = editTextPasswd.getText().toString();
                // Compared without trimming, so a trailing space in the entry fails the match.
                if (passWord.equals(passwd)) {
                    String newPasswd = editTextNewPasswd.getText().toString();
                    String confirmPasswd = editTextConfirmPasswd.getText().toString();
                    // Empty new entries are rejected before equality is checked. For example, new
                    // "abc" with confirm "abd" reaches the mismatch toast, while new "abc" with an
                    // empty confirm reaches the empty toast.
                    if (TextUtils.isEmpty(newPasswd) || TextUtils.isEmpty(confirmPasswd)) {
                        toast("您输入的新密码为空，请重新输入");
                    } else {
                        if (newPasswd.equals(confirmPasswd)) {
                            pwd = newPasswd ;
                            changePwd();
                        } else {
                            toast("两次输入的密码不相同，请重新输入");
                        }
                    }

                } else {
                    toast("输入的原密码不正确，请重新输入");
                }
            }
        });
    }

    private void changePwd() {
        ApiHttpClient.changePwd(this, userInfo.getDriverId(), pwd, userInfo.getPhone()
         ,
                new JsonCallback<UserInfo>(UserInfo.class) {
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
                        if (code == 0) {
                            showWarnDialog(message);
                        } else {
                            // Saving the new value makes it the one the next change on this screen
                            // must match.
                            Hawk.put("KEY_USER_PASSWD", pwd);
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
