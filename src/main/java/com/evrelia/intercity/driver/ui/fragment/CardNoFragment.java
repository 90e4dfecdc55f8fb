/*
 * Lets the driver change the bank card number stored in the cached KEY_USER_INFO. The box starts
 * with the cached account id. 完成 sends the trimmed number to ApiHttpClient.updateCard only if
 * AppUtils.isBankCardNumber accepts it. A response code of 0 shows the server message. Any other
 * code updates and re-caches the user, posts the change on TAG_UPDATE_USERINFO and closes the
 * screen.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.EditInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.listener.SingleClickListener;
import com.evrelia.library.utils.AppUtils;

import okhttp3.Call;
import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class CardNoFragment extends BaseFragment {
    @BindView(R.id.editTextCardNo)
    EditText editTextCardNo;
    private String cardNo;
    /**
     * It is read from Hawk once, when the fragment is constructed, and initView expects its
     * account id to be non-null.
     */
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cardno;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // An empty account id leaves the box as it is, and setSelection then puts the cursor at 0.
        if (!userInfo.getAccountid().isEmpty()) {
            editTextCardNo.setText(userInfo.getAccountid());
        }
        editTextCardNo.setSelection(userInfo.getAccountid().length());

        setRightActionText("完成");
        setRightActionListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                cardNo = editTextCardNo.getText().toString().trim();
                // A number that fails the check only shows a toast, and no request is sent.
                if (AppUtils.isBankCardNumber(cardNo)) {
                    doUpdateCard();
                } else {
                    toast("请输入正确的银行卡号");
                }
            }
        });
    }

    /**
     * 更新银行卡号
     */
    private void doUpdateCard() {
        // Only the driver id and the new number are sent, and the waiting dialog wraps the request
        // between onBefore and onAfter.
        ApiHttpClient.updateCard(this, userInfo.getDriverId(), cardNo, new JsonCallback<UserInfo>(UserInfo.class) {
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
                // Code 0 keeps the screen open with the server message, and any other code is
                // handled as success.
                if (code == 0) {
                    showWarnDialog(message);
                } else {
                    // 刷新并缓存当前信息
                    userInfo.setAccountid(cardNo);
                    Hawk.put("KEY_USER_INFO", userInfo);
                    // Subscribers get an EditInfo holding 5 and the new card number.
                    EventBus.getDefault().post(new EditInfo(5, cardNo), "TAG_UPDATE_USERINFO");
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
