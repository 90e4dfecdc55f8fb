/*
 * Lets a driver edit the company name in their stored profile. The user record is read from Hawk
 * storage when the fragment is built, and initView fills the input with the current company. The
 * right-hand action button trims and checks the entry before doUpdateUser sends the whole profile
 * to the server with only the company replaced. On a reply treated as success, the new company is
 * written into the cached record, saved back to Hawk and posted on EventBus, and then the screen
 * closes.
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

public class ChangeCompanyFragment extends BaseFragment {

    /**
     * Read when the fragment is created, so initView expects a stored record with a non-null
     * company. The success path changes this same object and saves it back.
     */
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);
    private OrderInfo orderInfo = Hawk.get("KEY_ORDER_INFO", null);
    @BindView(R.id.editTextCompany)
    EditText editTextCompany;
    /**
     * Holds the trimmed entry from the last click; doUpdateUser and its response callback both
     * read it.
     */
    private String company;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_company;
    }

    @Override
    protected void initView() {
        editTextCompany.setText(userInfo.getCompany());
        // Setting the selection to the text length puts the cursor after the last character, e.g.
        // index 5 for a five-character company.
        editTextCompany.setSelection(userInfo.getCompany().length());
        setRightActionText("完成");
        setRightActionListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                company = editTextCompany.getText().toString().trim();
                // A blank or all-space entry trims to empty, so it only shows a toast and no
                // request is made.
                if (TextUtils.isEmpty(company)) {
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
                userInfo.getName(),
                company,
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
                        // A code of 0 shows the server's message in a warning dialog and leaves
                        // the screen open; any other code takes the success path.
                        if (code == 0) {
                            showWarnDialog(message);
                        } else {
                            userInfo.setCompany(company);
                            Hawk.put("KEY_USER_INFO", userInfo);
                            // Subscribers registered under this tag receive the new company value.
                            EventBus.getDefault().post(new EditInfo(3, company),
                                    "TAG_UPDATE_USERINFO");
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
