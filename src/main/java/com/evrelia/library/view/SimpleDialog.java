/*
 * A modal message dialog whose message, button texts, cancel-button visibility and style can be
 * set before or after it is shown. Each setter stores its value and writes it to the view only
 * once onCreate has looked the views up; onCreate then replays every stored value, ending with the
 * style, so the style's visibility rules win. The back key and outside touches do not cancel it,
 * so it closes through its buttons or code: a button with no listener dismisses the dialog, while
 * a set listener is called instead and is left to close it.
 */
package com.evrelia.library.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrelia.library.R;

public class SimpleDialog extends Dialog implements View.OnClickListener {
    /**
     * These view fields stay null until onCreate runs, which is what the setters check before
     * touching them.
     */
    ProgressBar progressBar;
    TextView tvMessage;
    TextView tvCancel;
    TextView tvConfirm;
    LinearLayout layoutConfirm;

    /**
     * 是否显示取消按钮
     */
    private boolean mShowCancel = true;
    /**
     * 消息的内容
     */
    private String mMessage;
    /**
     * 确认按钮的文字
     */
    private String mConfirmText;
    /**
     * 取消按钮的文字
     */
    private String mCancelText;
    /**
     * 确定按钮的回调
     */
    private OnSimpleClickListener mConfirmClickListener;
    /**
     * 取消按钮的回调
     */
    private OnSimpleClickListener mCancelClickListener;
    /**
     * Dialog 的类型。有普通警告样式、进度样式
     */
    private int mAlertType;

    /**
     * Values for the alertType constructor argument; any other value falls to the default branch
     * and behaves like NORMAL_TYPE.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int WARNING_TYPE = 1;
    public static final int PROGRESS_TYPE = 2;

    public SimpleDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SimpleDialog(Context context, int alertType) {
        super(context, R.style.dialog);
        // Blocks the back key; with the next call, touches outside don't close it either.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        mAlertType = alertType;
    }

    /**
     * A null message still overwrites the stored value but leaves the text on screen unchanged.
     */
    public SimpleDialog setMessageText(String str) {
        mMessage = str;
        if (this.tvMessage != null) {
            if (mMessage != null) {
                this.tvMessage.setText(mMessage);
            }
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiza_dialog_simple_alert);

        progressBar = (ProgressBar) ButterKnife.findById(this, R.id.progress_bar);
        tvMessage = (TextView) ButterKnife.findById(this, R.id.tv_message);
        tvCancel = (TextView) ButterKnife.findById(this, R.id.tv_cancel);
        tvConfirm = (TextView) ButterKnife.findById(this, R.id.tv_confirm);
        layoutConfirm = (LinearLayout) findViewById(R.id.layout_confirm);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        // Replays values set before the views existed; changeAlertType goes last so WARNING_TYPE
        // hides the cancel button even when setCancelText or showCancelButton showed it.
        setMessageText(mMessage);
        showCancelButton(mShowCancel);
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);
        changeAlertType(mAlertType);
    }

    public SimpleDialog setCancelClickListener(OnSimpleClickListener listener) {
        this.mCancelClickListener = listener;
        return this;
    }

    public SimpleDialog setConfirmClickListener(OnSimpleClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }

    public SimpleDialog setCancelText(String text) {
        mCancelText = text;
        if (this.tvCancel != null) {
            // Non-null text also makes the cancel button visible, overriding an earlier
            // showCancelButton(false); onCreate's replay order has the same effect.
            if (mCancelText != null) {
                this.showCancelButton(true);
                this.tvCancel.setText(mCancelText);
            }
        }
        return this;
    }

    public SimpleDialog showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        if (this.tvCancel != null) {
            // GONE rather than INVISIBLE, so a hidden cancel button takes no room in the row.
            this.tvCancel.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SimpleDialog setConfirmText(String text) {
        mConfirmText = text;
        if (this.tvConfirm != null) {
            if (mConfirmText != null) {
                this.tvConfirm.setText(mConfirmText);
            }
        }
        return this;
    }

    /**
     * 改变 Dialog 的样式
     */
    private void changeAlertType(int alertType) {
        // Only onCreate calls this, so the views it touches are already looked up.
        mAlertType = alertType;
        switch (mAlertType) {
            case NORMAL_TYPE:
                break;
            case WARNING_TYPE:
                // 警告
                this.tvCancel.setVisibility(View.GONE);
                break;
            // Shows the spinner and hides the whole button row; with no buttons and no cancel, a
            // progress dialog closes only when code dismisses it.
            case PROGRESS_TYPE:
                this.progressBar.setVisibility(View.VISIBLE);
                this.layoutConfirm.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The view id decides which button was hit and which listener runs.
        if (v.getId() == R.id.tv_confirm) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(SimpleDialog.this);
            } else {
                SimpleDialog.super.dismiss();
            }
        } else if (v.getId() == R.id.tv_cancel) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(SimpleDialog.this);
            } else {
                SimpleDialog.super.dismiss();
            }
        }
    }

    public interface OnSimpleClickListener {
        void onClick(SimpleDialog dialog);
    }
}
