/*
 * A modal update prompt showing a scrollable change log with cancel and confirm buttons.
 * setChangeLog stores the text and writes it to the view once onCreate has looked the views up,
 * and onCreate replays the stored text. The back key and outside touches don't close it; a button
 * with no listener dismisses the dialog, while a set listener is called instead and is left to
 * close it.
 */
package com.evrelia.library.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrelia.library.R;

/**
 * 更新弹窗的 Dialog
 *
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    TextView textViewChangeLog;
    TextView tvCancel;
    TextView tvConfirm;

    private OnSimpleClickListener mCancelClickListener;
    /**
     * 确认按钮的文字
     */
    private String mConfirmText;
    /**
     * 确定按钮的回调
     */
    private OnSimpleClickListener mConfirmClickListener;
    /**
     * 取消按钮的文字
     */
    private String mCancelText;
    /**
     * 更新内容
     */
    private String mChangeLog;

    public UpdateDialog(Context context) {
        super(context, R.style.dialog);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    public UpdateDialog setChangeLog(String text) {
        mChangeLog = text;
        if (this.textViewChangeLog != null) {
            // A null change log keeps whatever text is already shown.
            if (mChangeLog != null) {
                this.textViewChangeLog.setText(mChangeLog);
            }
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiza_update_dialog);
        textViewChangeLog = (TextView) ButterKnife.findById(this, R.id.textViewChangeLog);
        // Lets a change log longer than the view scroll inside the TextView.
        textViewChangeLog.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvCancel = (TextView) ButterKnife.findById(this, R.id.textViewCancel);
        tvConfirm = (TextView) ButterKnife.findById(this, R.id.textViewConfirm);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        setChangeLog(mChangeLog);
    }

    public UpdateDialog addCancelClickListener(OnSimpleClickListener listener) {
        this.mCancelClickListener = listener;
        return this;
    }

    public UpdateDialog addConfirmClickListener(OnSimpleClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The view id decides which button was hit and which listener runs; clicks from any other
        // view are ignored.
        if (v.getId() == R.id.textViewConfirm) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(UpdateDialog.this);
            } else {
                UpdateDialog.super.dismiss();
            }
        } else if (v.getId() == R.id.textViewCancel) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(UpdateDialog.this);
            } else {
                UpdateDialog.super.dismiss();
            }
        }
    }

    public interface OnSimpleClickListener {
        void onClick(UpdateDialog dialog);
    }
}
