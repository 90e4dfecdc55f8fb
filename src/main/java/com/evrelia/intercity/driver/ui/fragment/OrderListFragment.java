/*
 * Lists the driver's orders in a pull-to-refresh recycler and opens the detail screen for a tapped
 * order. requestData fetches the orders for the driver id stored in Hawk and passes the list to
 * the base class. OrderListAdapter renders each row with time, status, car type and addresses. A
 * tap bundles the OrderInfo under "info" for the detail screen. A TAG_REFRESH_SUCCESS event,
 * posted after a rating is stored, starts an automatic refresh.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.adapter.recycler.RecyclerBaseAdapter;
import com.evrelia.library.base.BaseStoreHouseRefreshRecyclerFragment;
import com.evrelia.library.utils.DateUtils;
import com.evrelia.library.view.EmptyLayout;

import java.util.List;

import okhttp3.Call;

import org.simple.eventbus.Subscriber;

public class OrderListFragment extends BaseStoreHouseRefreshRecyclerFragment{
	private List<OrderInfo> infoList;
	
	private UserInfo userInfo = Hawk.get("KEY_USER_INFO", (UserInfo) null);
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getOrderInfos takes no paging arguments, so the page size is set to the largest int and
		// each response is handled as one page holding the whole list.
		pageSize = Integer.MAX_VALUE;
	}
	

	@Override
	protected void onItemClick(View view, int position) {
		super.onItemClick(view, position);
		// Reads from the adapter's own data, so the position must index the list last given to
		// onRequestResponse.
		OrderInfo info = (OrderInfo) mAdapter.getData().get(position);
		Bundle info2Bundle = new Bundle();
		// Key "info" is what OrderInfoFragment.onCreate reads back; changing either side breaks
		// the detail screen.
		info2Bundle.putSerializable("info", info);
		UIHelper.showOrderInfo(getActivity(), info2Bundle);
	}
	
	/**
	 * Called for events tagged TAG_REFRESH_SUCCESS, such as the one OrderInfoFragment posts after
	 * a rating is stored; the boolean itself is ignored.
	 */
	@Subscriber(tag = "TAG_REFRESH_SUCCESS")
	private void eventRefresh(boolean refresh) {
		frame.autoRefresh();
	}
	
	@Override
	protected RecyclerBaseAdapter getListAdapter() {
		return new OrderListAdapter();
	}

	
	@Override
	protected void requestData(boolean refresh) {
		super.requestData(refresh);
		// userInfo was read from Hawk when the fragment was constructed, and its driver id selects
		// whose orders are fetched.
		ApiHttpClient.getOrderInfos(this,userInfo.getDriverId(),
				new JsonCallback<OrderInfo>(OrderInfo.class) {
					@Override
					public void onError(Call call, Exception e) {
						onRequestError();
					}
					@Override
					public void onResponse(ResponseInfo<OrderInfo> response) {
						int code = response.getCode();
						// Code 0 means the request failed, the same convention as in
						// OrderInfoFragment, and shows the network error layout.
						if (code == 0) {
							mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
						} else {
							// The list is kept in infoList and handed to the base class, which
							// fills the adapter.
							infoList = response.getData();
							onRequestResponse(infoList);
						}
					}

					@Override
					public void onAfter() {
						super.onAfter();
						// Runs after both error and response paths, so the refresh state always
						// ends.
						onRequestFinish();
					}
				});
	}

	public static class OrderListAdapter extends RecyclerBaseAdapter{
		
		 /**
		  * Each holder binds its own fields in the constructor, so every inflated row has its
		  * views set before onBindItemViewHolder uses them.
		  */
		 static class ViewHolder extends RecyclerBaseAdapter.ViewHolder{
			@BindView(R.id.textViewTime)
			TextView textViewTime;
			@BindView(R.id.textViewState)
			TextView textViewState;
			@BindView(R.id.textViewCarType)
			TextView textViewCarType;
			@BindView(R.id.textViewStartAddress)
			TextView textViewStartAddress;
			@BindView(R.id.textViewEndAddress)
			TextView textViewEndAddress;
			
	        ViewHolder(int viewType,View itemView) {
	            super(viewType,itemView);
	            ButterKnife.bind(this, itemView);
	        }
	    }

		@Override
		protected View onCreateItemView(ViewGroup parent, int viewType) {
			return getLayoutInflater(parent.getContext()).inflate(R.layout.item_order_info, parent,false);
		}

		@Override
		protected ViewHolder onCreateItemViewHolder(View itemView, int viewType) {
			return new ViewHolder(viewType,itemView);
		}

		@Override
		public void onBindItemViewHolder(RecyclerBaseAdapter.ViewHolder holder, int position) {
			super.onBindItemViewHolder(holder, position);
			ViewHolder vh = (ViewHolder)holder;
			OrderInfo info = (OrderInfo)_data.get(position);
			// callTime is parsed with a null pattern, then reformatted as month-day hour:minute
			// for the row.
			vh.textViewTime.setText(DateUtils.date2Str(DateUtils.str2Date(info.getCallTime(), null),"MM-dd HH:mm"));
			// States "3" and "4" show one closed label regardless of payment. Otherwise pay state
			// "1" shows the price with a paid label, e.g. price "50" gives "¥50" followed by that
			// label, and any other pay state shows the unpaid label.
			if(info.getBusinessState().equals("3")||info.getBusinessState().equals("4")){
				vh.textViewState.setText("已关闭");
			}else{
				if("1".equals(info.getPayState())){
					vh.textViewState.setText("¥"+info.getBusinessPrice()+"已支付");
				}else{
					vh.textViewState.setText("未支付");
				}
			}
			// businessType "1" gets one fixed label. Any other type gets another label followed by
			// the passenger count, e.g. 3 people ends in "3人".
			vh.textViewCarType.setText("1".equals(info.getBusinessType()) ? 
					"出租车":"约租车  ●  "+info.getPeople()+"人");
			vh.textViewStartAddress.setText(info.getFromAddress());
			vh.textViewEndAddress.setText(info.getToAddress());
		}
	}
}
