/*
 * A top or bottom sheet built on PopSheet that holds a picker with cancel and confirm buttons. The
 * constructor fills the base container with the sheet layout, turns off dismissal by tapping the
 * backdrop and wires the picker and buttons. Confirm passes the picker's selected index to the
 * OnButtonClickListener; neither button dismisses the sheet itself.
 */
package com.evrelia.library.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.evrelia.library.R;
import com.evrelia.library.interFace.IPickView;
import com.evrelia.library.listener.SingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class SimplePopSheet extends PopSheet {
    private PickerView mPickerView;
    private OnButtonClickListener onButtonClickListener;
    //实例化集合
    private List<IPickView> mDataList = new ArrayList<>();
    public SimplePopSheet(Activity activity) {
        this(activity, Gravity.BOTTOM);
    }

    public SimplePopSheet(Activity activity, int gravity) {
        super(activity, gravity);
        setContentView(R.layout.tiza_common_sheet);
        setCancelable(false);
        initSubViews();
    }

    public void setData(List<IPickView> data) {
        // Refills the list instance the picker was given instead of replacing it; a null argument
        // throws in addAll.
        mDataList.clear();
        mDataList.addAll(data);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        onButtonClickListener = listener;
    }

    private void initSubViews() {
        mPickerView = (PickerView) findViewById(R.id.pickerView);
        mPickerView.setData(mDataList);
        findViewById(R.id.textViewCancel).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onButtonClickListener != null)
                    onButtonClickListener.onCancel();
            }
        });
        findViewById(R.id.textViewConfirm).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onButtonClickListener != null)
                    onButtonClickListener.onConfirm(mPickerView.getSelected());
            }
        });
    }

    public void setSelected(int position) {
        mPickerView.setSelected(position);
    }

    public void setSelected(String title) {
        mPickerView.setSelected(title);
    }

    public interface OnButtonClickListener {
        void onConfirm(int selected);

        void onCancel();
    }

}
