/*
 * Lets the driver change the car type stored in the cached KEY_USER_INFO. The box starts with the
 * cached value, and 完成 rejects empty input or sends it to ApiHttpClient.updateUser. A waiting
 * dialog is shown in onBefore and hidden in onAfter. A response code of 0 shows the server message
 * and keeps the screen open. Any other code updates and re-caches the user, posts the change on
 * TAG_UPDATE_USERINFO and closes the screen.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.EditInfo;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.listener.SingleClickListener;

import okhttp3.Call;
import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class CarTypeFragment extends BaseFragment {
    @BindView(R.id.editTextCarType)
    EditText editTextCarType;
    private String cartype;
    /**
     * It is read from Hawk once, when the fragment is constructed, and initView expects it and its
     * car type to be present.
     */
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);
    private OrderInfo orderInfo = Hawk.get("KEY_ORDER_INFO", null);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cartype;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        editTextCarType.setText(userInfo.getCarType());
        // The cursor is placed after the existing text.
        editTextCarType.setSelection(userInfo.getCarType().length());

        setRightActionText("完成");
        setRightActionListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Trimming makes input of only spaces count as empty, and "  SUV " is sent as
                // "SUV".
                cartype = editTextCarType.getText().toString().trim();
                if(TextUtils.isEmpty(cartype)){
                    Toast.makeText(getContext(), "你输入的内容为空", Toast.LENGTH_SHORT).show();
                }else {
                    doUpdateUser();
                }
            }
        });
    }

    /**
     * 更新用户信息 车辆车型
     */
    private void doUpdateUser() {
        // Only the car type is new; the id, vName, name and company are sent again from the cached
        // user.
        ApiHttpClient.updateUser(this, userInfo.getDriverId(), userInfo.getvName(), cartype, userInfo.getName(), userInfo.getCompany(), new JsonCallback<UserInfo>(UserInfo.class) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showWaitingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                // The cache and the screen stay unchanged.
                toast("修改失败");
            }

            @Override
            public void onResponse(ResponseInfo<UserInfo> response) {
                int code = response.getCode();
                String message = response.getMessage();
                // Code 0 is the failure branch, and every other code is handled as success.
                if (code == 0) {
                    showWarnDialog(message);
                } else {
                    // 刷新并缓存当前信息
                    userInfo.setCarType(cartype);
                    Hawk.put("KEY_USER_INFO", userInfo);
                    // Subscribers get an EditInfo holding 4 and the new car type.
                    EventBus.getDefault().post(new EditInfo(4, cartype), "TAG_UPDATE_USERINFO");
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
