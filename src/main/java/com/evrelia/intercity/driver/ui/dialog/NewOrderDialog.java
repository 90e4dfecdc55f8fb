/*
 * Shows one new order, which the driver can accept within 30 seconds. onCreate sizes the window to
 * the screen width minus 40 dp, binds the views, fills in the call time and addresses from the
 * OrderInfo, and schedules mRunnable to dismiss the dialog after 30000 ms. The accept button
 * publishes the driver id and business id through PushService, and on success it posts an event
 * and closes. Back presses and outside taps do not close the dialog.
 */
package com.evrelia.intercity.driver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.intercity.driver.service.PushService;
import com.evrelia.library.utils.DateUtils;
import com.evrelia.library.utils.ScreenUtils;
import com.evrelia.library.utils.ToastUtils;
import com.evrelia.library.utils.UnitUtils;

import org.simple.eventbus.EventBus;

public class NewOrderDialog extends Dialog implements DialogInterface.OnDismissListener {

    @BindView(R.id.textViewCallTime)
    TextView textViewCallTime;
    @BindView(R.id.textViewFrom)
    TextView textViewFrom;
    @BindView(R.id.textViewTo)
    TextView textViewTo;

    private OrderInfo orderInfo;

    private Handler mHandler = new Handler();
    /**
     * Closes the dialog when the 30-second timer set in onCreate fires without an accept.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private Context mContext;

    public NewOrderDialog(Context context, OrderInfo orderInfo) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.orderInfo = orderInfo;
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_order);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // For example, on a 1080 px wide screen where 40 dp is 120 px, the window becomes 960 px
        // wide.
        lp.width = ScreenUtils.getScreenWidth(mContext) - UnitUtils.dp2px(40);
        this.getWindow().setAttributes(lp);
        ButterKnife.bind(this);
        initView();
        mHandler.postDelayed(mRunnable, 30000);
    }

    private void initView() {
        // 初始化订单数据
        textViewCallTime.setText(String.format(getString(R.string.label_call_time), DateUtils.date2Str(DateUtils.str2Date(orderInfo.getCallTime(), null), "MM-dd HH:mm")));
        textViewFrom.setText(String.format(getString(R.string.label_from_address), orderInfo.getFromAddress()));
        textViewTo.setText(String.format(getString(R.string.label_to_address), orderInfo.getToAddress()));
    }

    @OnClick(R.id.buttonGet)
    public void onClick() {
        // Joins the stored user id, which falls back to "0", to the business id, giving for
        // example 12|A100.
        String content = Hawk.get("KEY_USER_ID", "0") + "|" + orderInfo.getBusinessId();
        if (PushService.publishMessage("AE/A1", content)) {
            // On failure the dialog stays open with a toast, so the driver can tap again while the
            // timer is still running.
            EventBus.getDefault().post(true, "TAG_WAIT_ORDER");
            this.dismiss();
        } else {
            ToastUtils.showShort(mContext, "接单失败,请重试!");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removes the pending auto-dismiss so the runnable does not run after the dialog is gone.
        mHandler.removeCallbacks(mRunnable);
    }

    private String getString(int id) {
        return mContext.getString(id);
    }
}
