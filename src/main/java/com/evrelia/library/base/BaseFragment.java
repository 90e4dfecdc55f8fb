package com.evrelia.library.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evrelia.library.R;
import com.evrelia.library.utils.ToastUtils;
import com.evrelia.library.view.SimpleDialog;

import org.simple.eventbus.EventBus;

/**
 * Base fragment: inflates getLayoutId(), binds ButterKnife, then calls initData() before
 * initView(). It is registered with EventBus while its view exists, offers toasts and dialogs, and
 * reaches the title bar of the host activity (title_left, title_text, title_right,
 * title_right_image); the title calls do nothing when the host has no such views.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected Activity mActivity;

    private Unbinder mUnbinder;
    private SimpleDialog mWaitingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for subclasses. After super.onAttach it is the host activity.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, rootView);
        // initData may use bound views, and initView uses the data it prepares.
        initData();
        initView();
        // Registered last, once views and data are set up. onDestroyView unregisters, so a
        // recreated view registers again without doubling.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered before unbinding, so events stop before the bound views are released.
        EventBus.getDefault().unregister(this);
        // mUnbinder is set in onCreateView, which always runs before this.
        mUnbinder.unbind();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Asked by the host before it closes on back; true means the fragment handled it.
     */
    public boolean onBackPressed() {
        // The default lets the host close as usual.
        return false;
    }

    protected void toast(String message) {
        // A toast asked for after detach is dropped.
        if (getActivity() != null) {
            ToastUtils.showShort(getActivity(), message);
        }
    }

    protected void showWaitingDialog() {
        // The text comes from the library's string resources.
        showWaitingDialog(getString(R.string.tiza_loading));
    }

    protected void showWaitingDialog(String message) {
        // One progress dialog per fragment, reused so repeated calls do not stack dialogs; only
        // its message changes.
        if (mWaitingDialog == null) {
            mWaitingDialog = new SimpleDialog(getActivity(), SimpleDialog.PROGRESS_TYPE);
        }
        mWaitingDialog.setMessageText(message);
        mWaitingDialog.show();
    }

    /**
     * Safe to call when no waiting dialog is showing.
     */
    protected void hideWaitingDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
    }

    /**
     * One-button alert; the button closes it.
     */
    protected void showWarnDialog(String message) {
        new SimpleDialog(getActivity(), SimpleDialog.WARNING_TYPE)
                .setMessageText(message)
                .show();
    }

    /**
     * The confirm listener must dismiss the dialog itself; cancel just closes it.
     */
    protected void showConfirmDialog(String message, SimpleDialog.OnSimpleClickListener onConfirm) {
        new SimpleDialog(getActivity())
                .setMessageText(message)
                .setConfirmClickListener(onConfirm)
                .show();
    }

    /**
     * A null listener closes the dialog on that button.
     */
    protected void showCustomConfirmDialog(String message, String confirmText, String cancelText,
                                           SimpleDialog.OnSimpleClickListener onConfirm,
                                           SimpleDialog.OnSimpleClickListener onCancel) {
        new SimpleDialog(getActivity())
                .setMessageText(message)
                .setConfirmText(confirmText)
                .setCancelText(cancelText)
                .setConfirmClickListener(onConfirm)
                .setCancelClickListener(onCancel)
                .show();
    }

    protected void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected void setCustomTitle(String title) {
        // title_text must be a TextView in the host layout.
        TextView titleText = (TextView) findTitleView(R.id.title_text);
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    protected void setLeftActionText(String text) {
        TextView left = (TextView) findTitleView(R.id.title_left);
        if (left != null) {
            // Shown here because hideLeftAction may have hidden it.
            left.setText(text);
            left.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLeftAction() {
        setTitleViewVisibility(R.id.title_left, View.GONE);
    }

    protected void setRightActionText(String text) {
        TextView right = (TextView) findTitleView(R.id.title_right);
        if (right != null) {
            right.setText(text);
            right.setVisibility(View.VISIBLE);
        }
    }

    protected void setRightActionResource(int resId) {
        ImageView rightImage = (ImageView) findTitleView(R.id.title_right_image);
        if (rightImage != null) {
            rightImage.setImageResource(resId);
            rightImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener serves both the right text and the right image.
     */
    protected void setRightActionListener(View.OnClickListener listener) {
        // title_right is taken as a plain View here, so it may be any view type.
        View right = findTitleView(R.id.title_right);
        if (right != null) {
            right.setOnClickListener(listener);
        }
        View rightImage = findTitleView(R.id.title_right_image);
        if (rightImage != null) {
            rightImage.setOnClickListener(listener);
        }
    }

    /**
     * Hides both the right text and the right image.
     */
    protected void hideRightAction() {
        setTitleViewVisibility(R.id.title_right, View.GONE);
        setTitleViewVisibility(R.id.title_right_image, View.GONE);
    }

    protected void showRightImageAction() {
        setTitleViewVisibility(R.id.title_right_image, View.VISIBLE);
    }

    private View findTitleView(int id) {
        // Looked up in the host on every call, not cached. null before attach or after detach.
        return getActivity() == null ? null : getActivity().findViewById(id);
    }

    private void setTitleViewVisibility(int id, int visibility) {
        View view = findTitleView(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
