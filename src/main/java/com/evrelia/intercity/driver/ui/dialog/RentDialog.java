/*
 * Shows a non-cancelable dialog that offers the driver a line, with a 30-second timeout that
 * dismisses it. The cancel button toggles between the order page and a reason page. The confirm
 * button builds a pipe-separated message from the stored user id, line number, page type and
 * reason code, and publishes it through PushService. A successful publish on the order page stores
 * the line, posts TAG_RENT_SUCCESS and resets PushService.sUnResponseTimes. A failed publish keeps
 * the dialog open.
 */
package com.evrelia.intercity.driver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.intercity.driver.entity.LineInfo;
import com.evrelia.intercity.driver.service.PushService;
import com.evrelia.library.utils.ScreenUtils;
import com.evrelia.library.utils.UnitUtils;
import com.evrelia.library.view.AutoBgButton;

import org.simple.eventbus.EventBus;

public class RentDialog extends Dialog implements DialogInterface.OnDismissListener {
    @BindView(R.id.radioButtonWrong)
    RadioButton radioButtonWrong;
    @BindView(R.id.radioButtonOther)
    RadioButton radioButtonOther;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.textViewTitle)
    TextView textViewTitle;
    @BindView(R.id.textViewLine)
    TextView textViewLine;
    @BindView(R.id.textViewTime)
    TextView textViewTime;
    @BindView(R.id.buttonCancel)
    AutoBgButton buttonCancel;
    @BindView(R.id.viewOrder)
    LinearLayout viewOrder;
    @BindView(R.id.buttonConfirm)
    AutoBgButton buttonConfirm;

    /**
     * Holds the current page, starting on the order page. onCancel flips it, and onConfirm reads
     * it to choose the reason code.
     */
    private int mType = PageType.TYPE_ORDER;

    private Context mContext;
    private LineInfo lineInfo;
    private Handler mHandler = new Handler();

    public RentDialog(Context context, LineInfo lineInfo) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.lineInfo = lineInfo;
        // The back key and outside touches cannot close the dialog, so it ends only through
        // dismiss from the buttons or the timeout.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rent);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is the screen width less 40 dp. If dp2px(40) returns 120, a 1080-pixel screen
        // gives 960.
        lp.width = ScreenUtils.getScreenWidth(mContext) - UnitUtils.dp2px(40);
        getWindow().setAttributes(lp);

        // Binding must come after setContentView so that the views exist, and before initView,
        // which writes to them.
        ButterKnife.bind(this);

        initView();

        // Starts the 30 000 ms timeout as soon as the dialog is created.
        mHandler.postDelayed(mRunnable, 30 * 1000);
    }

    private void initView() {
        // Each label comes from a format resource, filled through String.format with the line's
        // name or time.
        textViewLine.setText(String.format(getString(R.string.label_cj_line), lineInfo.getLineName()));
        textViewTime.setText(String.format(getString(R.string.label_cj_time), lineInfo.getLineTime()));
    }

    @OnClick(R.id.buttonConfirm)
    public void onConfirm(View view) {
        String reason = "";
        // The reason code is "0" on the order page, and "1" or "2" for the two radio buttons on
        // the reason page. If no button is checked, the reason stays empty.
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
                }
                break;
        }
        // For user id 15, line number 8, the reason page and the second radio button, the message
        // is 15|8|1|2. If no user id is stored, it falls back to 0.
        String content = Hawk.get("KEY_USER_ID", "0") + "|" + lineInfo.getLineNo() + "|" + mType + "|" + reason;
        // On a false return only a spoken retry prompt plays and the dialog stays open, so the
        // driver can press confirm again.
        if (PushService.publishMessage("AP/A1", content)) {
            if (mType == PageType.TYPE_ORDER) {
                Hawk.put("KEY_LINE_INFO", lineInfo);
                EventBus.getDefault().post(true, "TAG_RENT_SUCCESS");
                AppContext.playTTS("排队成功,准备接单!");
                PushService.sUnResponseTimes = 0;
            }
            dismiss();
        } else {
            AppContext.playTTS("排队失败,请重试!");
        }
    }

    @OnClick(R.id.buttonCancel)
    public void onCancel(View view) {
        switch (mType) {
            case PageType.TYPE_ORDER:
                // The timeout is stopped while the driver picks a reason, so the dialog does not
                // close mid-choice.
                mHandler.removeCallbacks(mRunnable);
                mType = PageType.TYPE_REFUSE;
                textViewTitle.setText("选择理由");
                buttonCancel.setText(getString(R.string.cancel));
                buttonConfirm.setText(getString(R.string.confirm));
                viewOrder.setVisibility(View.GONE);
                radioGroup.setVisibility(View.VISIBLE);
                break;
            case PageType.TYPE_REFUSE:
                // Returning to the order page restarts a full 30-second timeout rather than
                // resuming the old one.
                mHandler.postDelayed(mRunnable, 30 * 1000);
                mType = PageType.TYPE_ORDER;
                textViewTitle.setText("温馨提示");
                buttonCancel.setText(getString(R.string.action_refuse));
                buttonConfirm.setText(getString(R.string.action_accept));
                viewOrder.setVisibility(View.VISIBLE);
                radioGroup.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removing the pending timeout keeps mRunnable from calling dismiss or posting
        // TAG_AUTO_CHECK later.
        mHandler.removeCallbacks(mRunnable);
    }

    // Closes the dialog when the driver does not answer in time
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // When PushService.sUnResponseTimes is 3 or more, TAG_AUTO_CHECK is posted before the
            // dialog closes. A successful order confirmation resets that counter to 0.
            if (3 <= PushService.sUnResponseTimes) {
                EventBus.getDefault().post(true, "TAG_AUTO_CHECK");
            }
            dismiss();
        }
    };

    private interface PageType {
        int TYPE_ORDER = 0;
        int TYPE_REFUSE = 1;
    }

    private String getString(int resId) {
        return mContext.getString(resId);
    }

}
