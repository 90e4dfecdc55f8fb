/*
 * Shows one gas order passed in as the "info" argument and lets the driver pay an unpaid order
 * through a web page, then polls the server until the payment settles. onCreate reads the order,
 * and initView fills in and reveals sections according to string status codes. onClick builds a
 * Base64 parameter string, opens the pay page and starts the poll. The poll is mRunnable on a
 * static Handler and reschedules itself every 5 seconds until a final answer arrives.
 * onDestroyView removes it and cancels the fragment's requests.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.GasOrderInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.tts.BaiduTTS;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.listener.SingleClickListener;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.simple.eventbus.EventBus;

public class GasOrderInfoFragment extends BaseFragment {

    @BindView(R.id.txtGasName) TextView txtGasName;
    @BindView(R.id.txtAddTime) TextView txtAddTime;
    @BindView(R.id.txtGasStatus) TextView txtGasStatus;

    @BindView(R.id.view_info) LinearLayout viewInfo;
    @BindView(R.id.txtGasNumber) TextView txtGasNumber;
    @BindView(R.id.txtGasMoney) TextView txtGasMoney;
    @BindView(R.id.txtNeedPayMoney) TextView txtNeedPayMoney;
    @BindView(R.id.viewNeedPay) LinearLayout viewNeedPay;
    @BindView(R.id.view_gas) LinearLayout viewGas;


    @BindView(R.id.txtPayMoney) TextView txtPayMoney;
    @BindView(R.id.txtPayTime) TextView txtPayTime;
    @BindView(R.id.txtPayMode) TextView txtPayMode;
    @BindView(R.id.view_pay) LinearLayout viewPay;
    @BindView(R.id.btnPay) Button btnPay;

    /**
     * Set in onCreate from the arguments and read by initView, the poll and onClick.
     */
    private GasOrderInfo mInfo;
    /**
     * Static, so one Handler serves every instance; removeCallbacks matches by this fragment's
     * mRunnable, so only its own pending poll is removed.
     */
    private static Handler sHandler = new Handler();

    /**
     * Both fields are computed when the fragment object is constructed. The user info is read from
     * Hawk under KEY_USER_INFO with null as the default. The pay URL ends with the P query key, to
     * which onClick appends the encoded parameters.
     */
    private String payUrl = ApiHttpClient.getPayUrl() + "Pages/PayByGas.aspx?P=";
    UserInfo mUserInfo = Hawk.get("KEY_USER_INFO", (UserInfo) null);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gas_order_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here; a missing "info" entry shows a failure toast and
        // closes the screen.
        mInfo = (GasOrderInfo) getArguments().getSerializable("info");
        if (null == mInfo) {
            toast("详情加载失败");
            finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        sHandler.removeCallbacks(mRunnable);
        ApiHttpClient.cancel(this);
    }

    @Override
    protected void initView() {
        txtGasName.setText(mInfo.getGasName());
        txtAddTime.setText(mInfo.getGasTime());
        txtGasStatus.setText(mInfo.getGasStatusName());
        // Status "4" reveals the gas section. When the charged and paid amounts differ, the
        // original amount is struck through and the paid amount is shown in red. For example,
        // "100" and "95" give "100 95", struck over 0–3 and red over 3–6, which is gas length plus
        // pay length plus one for the space.
        if ("4".equals(mInfo.getGasStatus())) {
            //已加油
            txtGasNumber.setText(mInfo.getGasNumber()+" 方");
            txtGasMoney.setText(mInfo.getGasMoney()+" 元");
            if (mInfo.getGasMoney().equals(mInfo.getPayMoney())) {
                txtNeedPayMoney.setText(mInfo.getPayMoney()+" 元");
            } else {
                SpannableString ss = new SpannableString(mInfo.getGasMoney()+" "+mInfo.getPayMoney());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
                StrikethroughSpan delSpan = new StrikethroughSpan();
                ss.setSpan(delSpan, 0, mInfo.getGasMoney().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(colorSpan, mInfo.getGasMoney().length(), mInfo.getPayMoney().length()+mInfo.getGasMoney().length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtNeedPayMoney.setText(ss);
            }
            viewGas.setVisibility(View.VISIBLE);

        }
        // 支付状态 0:未支付，1:已支付
        if ("1".equals(mInfo.getPayStatus())) {
            txtPayTime.setText(mInfo.getPayTime());
            txtPayMode.setText(mInfo.getPayModeName());
            viewNeedPay.setVisibility(View.GONE);
            if (mInfo.getGasMoney().equals(mInfo.getPayMoney())) {
                txtPayMoney.setText(mInfo.getPayMoney()+" 元");
            } else {
                SpannableString ss = new SpannableString(mInfo.getGasMoney()+" "+mInfo.getPayMoney()+" 元");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
                StrikethroughSpan delSpan = new StrikethroughSpan();
                ss.setSpan(delSpan, 0, mInfo.getGasMoney().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The extra three characters are the separator space and the trailing " 元". So for
                // "100 95 元" (length 8), red covers 3–8.
                ss.setSpan(colorSpan, mInfo.getGasMoney().length(), mInfo.getPayMoney().length()+3+mInfo.getGasMoney().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtPayMoney.setText(ss);
            }
            viewPay.setVisibility(View.VISIBLE);
        }
        // The pay button appears only when gas status is "4" and pay status is exactly "0".
        if ("4".equals(mInfo.getGasStatus()) && "0".equals(mInfo.getPayStatus())) {
            btnPay.setVisibility(View.VISIBLE);
        }
        if ("4".equals(mInfo.getGasStatus())) {
            setRightActionText("投诉");
            setRightActionListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                   toast("投诉");
                }
            });
        }

    }

    @Override
    protected void initData() {

    }
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Requests tagged with this fragment are cancelled before each new check is sent.
            ApiHttpClient.cancel(GasOrderInfoFragment.this);
            ApiHttpClient.checkGasPay(GasOrderInfoFragment.this, mInfo.getListID(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // A network error is treated like "keep querying" and retries after 5 seconds.
                    sHandler.postDelayed(mRunnable, 5000);
                }

                @Override
                public void onResponse(String response) {
                    //状态 0、-1：继续查询，1：成功，2：失败
                        switch (response.split("\\|")[0]) {
                            case "0":
                                sHandler.postDelayed(mRunnable, 5000);
                                break;
                            case "1":
                                BaiduTTS.speak("支付成功");
                                toast("支付"+mInfo.getPayMoney()+"元成功");
                                EventBus.getDefault().post(true, "TAG_GAS_REFRESH_SUCCESS");
                                finish();
                                break;
                            case "2":
                                BaiduTTS.speak("支付失败");
                                toast("支付"+mInfo.getPayMoney()+"元失败");
                                break;
                            case "-1":
                                sHandler.postDelayed(mRunnable, 5000);
                                break;
                        }
                }
            });
        }
    };
    @OnClick(R.id.btnPay)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPay:

                // 拼接支付参数，Base64 后附在支付页地址上；金额单位为分
                StringBuilder sb = new StringBuilder();
                sb.append("orderId="+mInfo.getListID()).append("_3&");
                // Rounding avoids truncation error: "0.29" times 100 is 28.999999999999996 as a
                // double, which Math.round turns into 29. A non-numeric payMoney throws
                // NumberFormatException.
                sb.append("txnAmt=" + (int) Math.round(Double.parseDouble(mInfo.getPayMoney()) * 100) ).append("&");
                sb.append("userId="+mUserInfo.getDriverId()).append("&");
                sb.append("userName="+mUserInfo.getName()).append("&");
                // The remark joins gas time and gas name with the pay amount, and the fixed city
                // parameter closes the string.
                sb.append("remark=").append(mInfo.getGasTime()).append(",").append(mInfo.getGasName()).append("加气").append(mInfo.getPayMoney()).append("元").append("&city=2");
                String param = ApiHttpClient.getBASE64(sb.toString());
                Bundle bundle = new Bundle();
                bundle.putString("title", "加气支付");
                bundle.putString("url", payUrl+param);
                UIHelper.showWebView(getActivity(), bundle);
                // Polling begins 5 seconds after the pay page is opened.
                sHandler.postDelayed(mRunnable, 5000);
                break;
        }
    }


}
