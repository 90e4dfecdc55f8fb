/*
 * Lets a driver change the name in their stored profile. initView fills the input from the user
 * record loaded from Hawk. The right-hand action trims the entry and, if it is not empty,
 * doUpdateUser sends the profile with only the name replaced. A reply treated as success updates
 * the cached record, saves it back to Hawk, posts an EditInfo on EventBus under the user-info tag
 * and closes the screen.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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

public class ChangeNameFragment extends BaseFragment {

    /**
     * Loaded once when the fragment object is created. initView needs it non-null with a non-null
     * name, and the success path changes this same instance before saving it.
     */
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);
    private OrderInfo orderInfo = Hawk.get("KEY_ORDER_INFO", null);

    @BindView(R.id.editTextName)
    EditText editTextName;

    private String name;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_name;
    }

    @Override
    protected void initView() {
        editTextName.setText(userInfo.getName());
        // Setting the selection to the text length places the cursor at the end, e.g. index 4 for
        // a four-letter name.
        editTextName.setSelection(userInfo.getName().length());
        setRightActionText("完成");
        setRightActionListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Kept in a field rather than a local because the response callback writes this
                // same value into the record.
                name = editTextName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    toast("你输入的内容为空");
                } else {
                    doUpdateUser();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void doUpdateUser() {
        ApiHttpClient.updateUser(this,
                userInfo.getDriverId(),
                userInfo.getvName(),
                userInfo.getCarType(),
                name,
                userInfo.getCompany(),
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
                        // Only a code of 0 is handled as a refusal, which shows the server
                        // message; every other code is taken as success.
                        if (code == 0) {
                            showWarnDialog(message);
                        } else {
                            userInfo.setName(name);
                            Hawk.put("KEY_USER_INFO", userInfo);
                            EventBus.getDefault().post(new EditInfo(1, name),
                                    "TAG_UPDATE_USERINFO");
                            finish();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Hides the dialog that onBefore opened; onError here only shows a toast.
                        hideWaitingDialog();
                    }
                });
    }

}
