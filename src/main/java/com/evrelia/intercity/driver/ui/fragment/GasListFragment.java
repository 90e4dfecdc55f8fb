/*
 * Shows the logged-in driver's gas orders in a pull-to-refresh list and lets the driver cancel
 * orders whose status is "0". The list request uses the driver id from user info that is read from
 * Hawk when the fragment is built, and its result goes to the base class. An event bus tag or a
 * successful cancel starts a new refresh. Rows with status "0" show a cancel control that calls
 * back into the fragment, which fills and opens a single dialog built in initView. The dialog's
 * radio group keeps the chosen reason in remark, and its confirm button sends the cancel request
 * for the selected order.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.GasOrderInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.adapter.recycler.RecyclerBaseAdapter;
import com.evrelia.library.base.BaseStoreHouseRefreshRecyclerFragment;
import com.evrelia.library.view.EmptyLayout;

import java.util.List;

import okhttp3.Call;

import org.simple.eventbus.Subscriber;

public class GasListFragment extends BaseStoreHouseRefreshRecyclerFragment {

    /**
     * Read once when the fragment instance is created. sendRequestData calls getDriverId on it, so
     * user info must be stored under this key before the list loads.
     */
    private UserInfo mUserInfo = Hawk.get("KEY_USER_INFO", (UserInfo)
            null);

    private List<GasOrderInfo> infoList;
    private GasOrderInfo selectedInfo;

    private View dialogView;
    private AlertDialog mDialog;
    private TextView txtGasName;
    private RadioGroup mRadioGroup;
    private RadioButton rb1, rb2, rb3;
    private String remark = "";


    @Subscriber(tag = "TAG_GAS_REFRESH_SUCCESS")
    private void eventRefresh(boolean refresh) {
        frame.autoRefresh();
    }

    @Override
    protected RecyclerBaseAdapter getListAdapter() {
        return new GasListAdapter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so it replaces whatever page size the base class assigned
        // there.
        pageSize = Integer.MAX_VALUE;
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        GasOrderInfo info = (GasOrderInfo) mAdapter.getData().get(position);
        // Status "0" orders are the same ones the adapter shows with a cancel control, and they
        // cannot be opened. The rest are passed to the detail screen as a serializable extra under
        // "info".
        if ("0".equals(info.getGasStatus())) {
            toast("订单未完成,暂时无法查看详情");
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", info);
            UIHelper.showGasOrderInfo(getActivity(), bundle);

        }
    }

    /**
     * Depends on initDialog having run, since the dialog and its views are created there.
     * Re-checking the first radio button before showing makes each cancel start from the first
     * reason.
     */
    public void onCancelClick(View view, int position) {
        selectedInfo = (GasOrderInfo) mAdapter.getItem(position);
        txtGasName.setText("气站名称:" + selectedInfo.getGasName());

        mRadioGroup.check(R.id.radioBtn1);
        mDialog.show();


    }

    @Override
    protected void initView() {
        super.initView();
        initDialog();
    }

    @Override
    protected void sendRequestData() {
        super.sendRequestData();
        // A response code of 0 is treated as failure and only switches the error layout to the
        // network error type. Any other code passes the data list to the base class.
        // onRequestFinish is called from onAfter.
        ApiHttpClient.getDriverGasList(this, mUserInfo.getDriverId(),
                new JsonCallback<GasOrderInfo>(GasOrderInfo.class) {
                    @Override
                    public void onError(Call call, Exception e) {
                        onRequestError();
                    }

                    @Override
                    public void onResponse(ResponseInfo<GasOrderInfo> response) {
                        if (response.getCode() == 0) {
                            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        } else {
                            infoList = response.getData();
                            onRequestResponse(infoList);
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        onRequestFinish();
                    }
                });
    }


    /**
     * Binds gas orders into rows and keeps the fragment so that a row's cancel control can call
     * onCancelClick.
     */
    public static class GasListAdapter extends RecyclerBaseAdapter {

        private GasListFragment fragment;

        public GasListAdapter(GasListFragment pFragment) {
            fragment = pFragment;
        }

        @Override
        protected View onCreateItemView(ViewGroup parent, int viewType) {
            return getLayoutInflater(parent.getContext()).inflate(R.layout
                    .item_gas_history, parent, false);
        }

        @Override
        protected ViewHolder onCreateItemViewHolder
                (View view, int viewType) {
            return new ViewHolder(viewType, view);
        }

        @Override
        public void onBindItemViewHolder(final RecyclerBaseAdapter
                                                 .ViewHolder holder, final int position) {
            super.onBindItemViewHolder(holder, position);
            ViewHolder mHolder = (ViewHolder) holder;
            GasOrderInfo item = (GasOrderInfo) _data.get(position);
            mHolder.txtGasName.setText(item.getGasName());
            mHolder.txtAddState.setText(item.getGasStatusName());
            mHolder.txtPayState.setText(item.getPayStatusName());
            mHolder.txtAddTime.setText(item.getGasTime());
            // Quantity and amount are shown with their unit appended after a space, for example a
            // quantity of 12.5 becomes "12.5 方" and an amount of 40 becomes "40 元".
            mHolder.txtGasCount.setText(item.getGasNumber() + " 方");
            mHolder.txtGasMoney.setText(item.getPayMoney() + " 元");

            // Both branches set all three visibilities because holders are recycled and may still
            // carry the other state from an earlier row. INVISIBLE keeps the time's space in the
            // row, while GONE removes the detail icon. The click listener captures the position at
            // bind time.
            if ("0".equals(item.getGasStatus())) {
                mHolder.txtCancel.setVisibility(View.VISIBLE);
                mHolder.txtAddTime.setVisibility(View.INVISIBLE);
                mHolder.iv_detail.setVisibility(View.GONE);
                mHolder.txtCancel.setOnClickListener(new View.OnClickListener
                        () {
                    @Override
                    public void onClick(View view) {
                        fragment.onCancelClick(view, position);
                    }
                });
            } else {
                mHolder.txtCancel.setVisibility(View.GONE);
                mHolder.txtAddTime.setVisibility(View.VISIBLE);
                mHolder.iv_detail.setVisibility(View.VISIBLE);
            }

        }

        static class ViewHolder extends RecyclerBaseAdapter.ViewHolder {
            @BindView(R.id.txtGasName)
            TextView txtGasName;
            @BindView(R.id.txtAddState)
            TextView txtAddState;
            @BindView(R.id.txtPayState)
            TextView txtPayState;
            @BindView(R.id.txtAddTime)
            TextView txtAddTime;
            @BindView(R.id.txtGasCount)
            TextView txtGasCount;
            @BindView(R.id.txtGasMoney)
            TextView txtGasMoney;
            @BindView(R.id.txtCancel)
            TextView txtCancel;
            @BindView(R.id.iv_detail)
            ImageView iv_detail;

            ViewHolder(int viewType, View itemView) {
                super(viewType, itemView);
                // Fills the fields above through the matching view binder.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Builds the cancel dialog once. It is not cancelable, so the back key and outside touches do
     * not dismiss it; only its two buttons close it.
     */
    private void initDialog() {
        dialogView =
                View.inflate(getActivity(), R.layout.dialog_cl_gas, null);
        mDialog = new AlertDialog.Builder(getActivity()).setCancelable
                (false).setView(dialogView).create();

        txtGasName = ButterKnife.findById(dialogView, R.id.txtGasName);
        mRadioGroup = (RadioGroup) dialogView.findViewById(R.id.radioGroup);
        rb1 = (RadioButton) dialogView.findViewById(R.id.radioBtn1);
        rb2 = (RadioButton) dialogView.findViewById(R.id.radioBtn2);
        rb3 = (RadioButton) dialogView.findViewById(R.id.radioBtn3);
        // The listener is attached before the initial check below, so that check fires it and
        // remark starts as the first button's text. Checking an already checked button later does
        // not fire it again, so remark keeps that value.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.radioBtn1:
                        remark = rb1.getText().toString();
                        break;
                    case R.id.radioBtn2:
                        remark = rb2.getText().toString();
                        break;
                    case R.id.radioBtn3:
                        remark = rb3.getText().toString();
                        break;
                }
            }
        });
        mRadioGroup.check(R.id.radioBtn1);
        ButterKnife.findById(dialogView, R.id.btnCancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                    }
                });
        ButterKnife.findById(dialogView, R.id.btnConfirm).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the selected order's list id and the current remark. On an error
                        // or a code-0 response the dialog stays open and a toast is shown.
                        // Otherwise the dialog closes and the list refreshes.
                        ApiHttpClient.driverCancelGas
                                (GasListFragment.this, selectedInfo
                                        .getListID(), remark, new JsonCallback<String>(String.class) {
                            @Override
                            public void onError(Call call, Exception e) {
                                toast("网络异常,取消失败");
                            }

                            @Override
                            public void onResponse(ResponseInfo<String>
                                                           response) {
                                if (response.getCode() == 0) {
                                    toast(response.getMessage());
                                } else {
                                    toast("取消成功");
                                    mDialog.dismiss();
                                    frame.autoRefresh();
                                }
                            }
                        });
                    }
                });
    }


}
