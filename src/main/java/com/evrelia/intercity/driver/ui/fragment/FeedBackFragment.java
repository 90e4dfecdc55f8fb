/*
 * Collects a driver's feedback text and submits it to the server. initView wires the right-hand
 * action to check the trimmed text and ask for confirmation. A text watcher keeps the counter
 * label showing the current length out of 60. Confirming runs doFeedBack, which sends the driver
 * id from the Hawk user record together with the text; on a reply treated as success it shows a
 * toast and closes the screen.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.listener.SingleClickListener;
import com.evrelia.library.view.SimpleDialog;

import okhttp3.Call;
import okhttp3.Request;

public class FeedBackFragment extends BaseFragment {

    @BindView(R.id.editTextFeedBack)
    EditText editTextFeedBack;

    @BindView(R.id.textViewNumber)
    TextView textViewNumber;

    /**
     * Read when the fragment is created; doFeedBack needs it non-null for the driver id.
     */
    UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);

    private String remark;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected void initView() {
        setRightActionText("提交");
        setRightActionListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // This local shadows the remark field and is used only for the empty check;
                // doFeedBack reads the input again.
                String remark = editTextFeedBack.getText().toString().trim();
                if (TextUtils.isEmpty(remark)) {
                    toast("你输入的内容为空");
                } else {
                    showConfirmDialog("确定提交", new SimpleDialog.OnSimpleClickListener() {
                        @Override
                        public void onClick(SimpleDialog simpleDialog) {
                            doFeedBack();
                            simpleDialog.dismiss();
                        }
                    });
                }
            }
        });
        editTextFeedBack.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lengths above 60 skip the update, so the label keeps its last value. Typing past
                // 60 one character at a time leaves it at "60/60", and deleting back to 59 shows
                // "59/60".
                if (s.length() <= 60) {
                    int num = s.length();
                    textViewNumber.setText(num + "" + "/60");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {

    }


    private void doFeedBack() {
        // Sends the text untrimmed, though the empty check used a trimmed copy; e.g. " ok " is
        // submitted with its spaces.
        remark = editTextFeedBack.getText().toString();
        ApiHttpClient.feedBack(this, userInfo.getDriverId(), remark, new JsonCallback<UserInfo>(
                UserInfo.class) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showWaitingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                toast("网络异常,请检查后再试!");
            }

            @Override
            public void onResponse(ResponseInfo<UserInfo> response) {
                int code = response.getCode();
                String message = response.getMessage();
                // A code of 0 shows the server message and keeps the screen open; any other code
                // counts as success.
                if (code == 0) {
                    showWarnDialog(message);
                } else {
                    toast("提交成功");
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
