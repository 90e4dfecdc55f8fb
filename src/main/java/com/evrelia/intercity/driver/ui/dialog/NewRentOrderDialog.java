/*
 * Presents a batch of rent orders that the driver accepts together or refuses with a reason, using
 * one dialog with two pages. mType selects the page: the order page lists the orders through an
 * adapter, and the refusal page shows the reason radio group. onCancel flips between the two pages
 * and swaps the title and button labels. onConfirm builds one message covering every order,
 * publishes it through PushService, and on acceptance appends the orders to the stored order list.
 * A 30-second timer closes the order page when it goes unanswered, and after repeated missed
 * offers it may also post an auto-check event.
 */
package com.evrelia.intercity.driver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.intercity.driver.service.PushService;
import com.evrelia.library.adapter.list.BaseAdapterHelper;
import com.evrelia.library.adapter.list.BaseQuickAdapter;
import com.evrelia.library.adapter.list.EnhancedQuickAdapter;
import com.evrelia.library.utils.DateUtils;
import com.evrelia.library.utils.ScreenUtils;
import com.evrelia.library.utils.UnitUtils;
import com.evrelia.library.view.AutoBgButton;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class NewRentOrderDialog extends Dialog implements DialogInterface.OnDismissListener {

    @BindView(R.id.textViewTitle)
    TextView textViewTitle;
    @BindView(R.id.viewOrder)
    ListView viewOrder;
    @BindView(R.id.buttonCancel)
    AutoBgButton buttonCancel;
    @BindView(R.id.buttonConfirm)
    AutoBgButton buttonConfirm;

    @BindView(R.id.radioButtonWrong)
    RadioButton radioButtonWrong;
    @BindView(R.id.radioButtonOther)
    RadioButton radioButtonOther;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    /**
     * 选择订单界面
     */
    private BaseQuickAdapter adapter;
    private List<OrderInfo> infos = new ArrayList<>();

    private Handler mHandler = new Handler();
    /**
     * Posted 30 seconds after the order page appears; onCancel removes it when switching to the
     * refusal page and reposts it on the way back.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // 未响应次数达到3次时发送自动检查事件
            if (3 <= PushService.sUnResponseTimes) {
                EventBus.getDefault().post(true, "TAG_AUTO_CHECK");
            }
            // The dialog closes on timeout whether or not the threshold was reached; a successful
            // accept resets sUnResponseTimes to 0.
            dismiss();
        }
    };

    private Context mContext;

    public NewRentOrderDialog(Context context, List<OrderInfo> infos) {
        super(context, R.style.dialog);
        this.mContext = context;
        // Copies the given orders into a separate list. An empty list gives an empty page and a
        // count of 0 in the message.
        this.infos.addAll(infos);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_rent_order);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = ScreenUtils.getScreenWidth(mContext) - UnitUtils.dp2px(40);
        this.getWindow().setAttributes(lp);
        ButterKnife.bind(this);
        initView();
        mHandler.postDelayed(mRunnable, 30000);
    }

    private void initView() {
        // Each row shows a charter or shared icon chosen by getIsCharter, the call time
        // reformatted from yyyy-MM-dd HH:mm:ss to MM-dd HH:mm, the route from the label_line
        // format, and the passenger count with the 人 suffix.
        adapter = new EnhancedQuickAdapter<OrderInfo>(mContext, R.layout.item_new_order_info, infos) {
            @Override
            protected void convert(BaseAdapterHelper helper, OrderInfo item, boolean isScrolling) {
                // 初始化订单数据
                helper.setImageResource(R.id.imageViewCharter, item.getIsCharter() ? R.drawable.icon_bao : R.drawable.icon_pin);
                helper.setText(R.id.textViewTime, DateUtils.date2Str(DateUtils.str2Date(item.getCallTime(), "yyyy-MM-dd HH:mm:ss")
                        , "MM-dd HH:mm"));
                helper.setText(R.id.textViewLine, String.format(NewRentOrderDialog.this.getString(R.string.label_line), item.getFromAddress(), item.getToAddress()));
                helper.setText(R.id.textViewCount, item.getPeople() + "人");
            }
        };
        viewOrder.setAdapter(adapter);
    }

    @OnClick(R.id.buttonConfirm)
    public void onConfirm(View v) {
        // The page type and the reason go with each order, as in RentDialog: "0" accepts, the
        // refusal page sends the chosen reason, empty when none is checked.
        String reason = "";
        switch (mType) {
            case PageType.TYPE_ORDER:
                reason = "0";
                break;
            case PageType.TYPE_REFUSE:
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.radioButtonWrong:
                        reason = "1";
                        break;
                    case R.id.radioButtonOther:
                        reason = "2";
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // 格式 司机编号|订单个数|业务编号$页面类型$理由|...
        StringBuilder sb = new StringBuilder(Hawk.get("KEY_USER_ID", "0")).append("|");
        // With user id 12 and orders A and B, accepting sends 12|2|A$0$0|B$0$0, and refusing them
        // as wrong sends 12|2|A$1$1|B$1$1.
        sb.append(infos.size()).append("|");
        for (int i = 0; i < infos.size(); i++) {
            sb.append(infos.get(i).getBusinessNo()).append("$").append(mType).append("$").append(reason);
            // The separator is skipped after the last order so the message does not end in a bar;
            // with no orders the message ends at the count, as in 12|0|.
            if (i != infos.size() - 1) {
                sb.append("|");
            }
        }
        String content = sb.toString();
        // On failure the dialog stays on its current page and only speaks a retry prompt.
        if (PushService.publishMessage("AR/A1", content)) {
            // A successful refusal just closes the dialog; only an acceptance stores the orders,
            // posts the show-rent-order event and announces success.
            if (mType == PageType.TYPE_ORDER) {
                // Reads the stored list with an empty default, appends this batch and writes it
                // back, so repeated accepts accumulate and duplicates are not filtered.
                List<OrderInfo> orderInfos = Hawk.get("KEY_ORDER_INFOS", new ArrayList<OrderInfo>());
                orderInfos.addAll(infos);
                Hawk.put("KEY_ORDER_INFOS", orderInfos);
                EventBus.getDefault().post(true, "TAG_SHOW_RENT_ORDER");
                AppContext.playTTS("接单成功");
                // 接单未响应清零
                PushService.sUnResponseTimes = 0;
            }
            dismiss();
        } else {
            AppContext.playTTS("接单失败,请重试!");
        }
    }

    @OnClick(R.id.buttonCancel)
    public void onCancel(View v) {
        // Cancel toggles the page rather than closing the dialog. From the order page it stops the
        // timer and shows the reasons; from the refusal page it starts a fresh 30-second timer and
        // returns to the list.
        switch (mType) {
            case PageType.TYPE_ORDER:
                mHandler.removeCallbacks(mRunnable);
                // mType must change here because onConfirm reads it both to choose the reason and
                // as the page field of each order.
                mType = PageType.TYPE_REFUSE;
                textViewTitle.setText("选择理由");
                buttonCancel.setText(getString(R.string.cancel));
                buttonConfirm.setText(getString(R.string.confirm));
                viewOrder.setVisibility(View.GONE);
                radioGroup.setVisibility(View.VISIBLE);
                break;
            case PageType.TYPE_REFUSE:
                mHandler.postDelayed(mRunnable, 30000);
                mType = PageType.TYPE_ORDER;
                textViewTitle.setText("温馨提示");
                buttonCancel.setText(getString(R.string.action_refuse));
                buttonConfirm.setText(getString(R.string.action_accept));
                viewOrder.setVisibility(View.VISIBLE);
                radioGroup.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removes any pending timeout so it cannot dismiss the dialog or post events after the
        // dialog is gone.
        mHandler.removeCallbacks(mRunnable);
    }

    private String getString(int id) {
        return mContext.getString(id);
    }

    /**
     * Page identifiers; their values are sent as they are in the page field of each order in the
     * confirm message.
     */
    private class PageType {
        static final int TYPE_ORDER = 0;
        static final int TYPE_REFUSE = 1;
    }

    /**
     * Starts on the order page, which is the page whose timer onCreate posts.
     */
    private int mType = PageType.TYPE_ORDER;
}
