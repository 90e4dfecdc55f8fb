package com.evrelia.library.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Cover over a list showing one message for its state: 1 network error, 2 loading, 3 no data,
 * 4 hidden. A tap (except while loading) goes to the layout click listener, e.g. to reload.
 */
public class EmptyLayout extends FrameLayout implements View.OnClickListener {

    /**
     * These are plain ints. setErrorType also takes any other value, and such a value shows the
     * layout.
     */
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;

    private final TextView mMessage;
    private int mErrorState;
    private View.OnClickListener mListener;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.GRAY);
        addView(mMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        // The layout handles its own clicks so that taps can be dropped while loading.
        setOnClickListener(this);
        // A new layout starts visible and in the loading state.
        setErrorType(NETWORK_LOADING);
    }

    /**
     * Shows the state with its default message; 4 hides the layout and keeps the message.
     */
    public void setErrorType(int type) {
        // Stored even for unknown values, so getErrorState returns whatever was passed.
        mErrorState = type;
        switch (type) {
            case NETWORK_ERROR:
                mMessage.setText("网络异常,点击重新加载");
                break;
            case NETWORK_LOADING:
                mMessage.setText("加载中...");
                break;
            case NODATA:
                mMessage.setText("暂无数据,点击刷新");
                break;
            // HIDE_LAYOUT and unknown types leave the current text as it is.
            default:
                break;
        }
        // Only 4 hides the layout. Every other value, unknown ones included, makes it visible.
        setVisibility(type == HIDE_LAYOUT ? View.GONE : View.VISIBLE);
    }

    public int getErrorState() {
        return mErrorState;
    }

    public void setErrorMessage(String message) {
        // Leaves the state alone; the next setErrorType with 1 to 3 overwrites this text.
        mMessage.setText(message);
    }

    public String getMessage() {
        return mMessage.getText().toString();
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // A tap is dropped while loading or when no listener is set. Otherwise the listener gets
        // this layout as v.
        if (mListener != null && mErrorState != NETWORK_LOADING) {
            mListener.onClick(v);
        }
    }
}
