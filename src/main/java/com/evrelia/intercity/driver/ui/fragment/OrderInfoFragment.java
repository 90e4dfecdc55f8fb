/*
 * Shows one order's details, taken from an OrderInfo in the fragment arguments under "info", and
 * lets the driver rate some orders. onCreate reads the order and closes the screen if it is
 * missing. initView first copies the order into fields through FromServerData, then chooses which
 * panels to show from businessState. initData wires the dial icon and the submit button.
 * Submitting sends the chosen rating and typed remark through ApiHttpClient.getAssess; a nonzero
 * response code locks the form and posts TAG_REFRESH_SUCCESS on the default EventBus.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.utils.AppUtils;

import okhttp3.Call;
import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class OrderInfoFragment extends BaseFragment {

	@BindView(R.id.textViewStartAddress)
	TextView textViewStartAddress;
	@BindView(R.id.textViewEndAddress)
	TextView textViewEndAddress;
	@BindView(R.id.editTextEvaluate)
	EditText editTextEvaluate;
	@BindView(R.id.imageViewTel)
	ImageView imageViewTel;
	@BindView(R.id.textViewPay)
	TextView textViewPay;
	@BindView(R.id.buttonEvaluate)
	Button buttonEvaluate;
	@BindView(R.id.textViewEvaluateNumber)
	TextView textViewEvaluateNumber;
	@BindView(R.id.ratingbar_default)
	RatingBar ratingBar_default;
	@BindView(R.id.relativeLayoutEvaluate)
	RelativeLayout relativeLayoutEvaluate;
	@BindView(R.id.relativeLayoutButton)
	RelativeLayout relativeLayoutButton;
	@BindView(R.id.linearLayoutSuc)
	LinearLayout linearLayoutSuc;
	@BindView(R.id.relativeLayoutPay)
	RelativeLayout relativeLayoutPay;
	@BindView(R.id.linearLayoutTrp)
	LinearLayout linearLayoutTrp;
	@BindView(R.id.textViewEvaluate)
	TextView textViewEvaluate;
	@BindView(R.id.textViewPayType)
	TextView textViewPayType;
	@BindView(R.id.textView)
	TextView textView;
	@BindView(R.id.viewTrpState)
	RelativeLayout viewTrpState;

	private OrderInfo mOrderInfo;
	private float ratingBarNum;
	/**
	 * Last rating picked on the live rating bar. doAssess sends it as text, so 3.5f goes out as
	 * "3.5".
	 */
	private float rat;
	/**
	 * Stored rating text from the order; parsed to a float only when an existing rating is shown
	 * read-only.
	 */
	private String ratingBarScore;
	private String businessState;
	private String payState,payStateName,payMode,payModeName;
	private String userPhone;
	/**
	 * Read from Hawk under KEY_USER_INFO when the fragment is constructed; null if nothing is
	 * stored.
	 */
	UserInfo userInfo = Hawk.get("KEY_USER_INFO", (UserInfo) null);
	private String assessContent;
	private String bussId;
	private String assess,remark;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_order_info;
	}

	/**
	 * Fills the address and price views and caches the strings that initView branches on and that
	 * doAssess and the dial button send. It must run before those checks, and it needs mOrderInfo
	 * set in onCreate.
	 */
	public void FromServerData() {
		textViewStartAddress.setText(mOrderInfo.getFromAddress());
		textViewEndAddress.setText(mOrderInfo.getToAddress());
		textViewPay.setText(mOrderInfo.getBusinessPrice());
		ratingBarScore = mOrderInfo.getDriverAssess();
		businessState=mOrderInfo.getBusinessState();
		payState=mOrderInfo.getPayState();
		payStateName=mOrderInfo.getPayStateName();
		payMode=mOrderInfo.getPayMode();
		payModeName=mOrderInfo.getPayModeName();
		assessContent=mOrderInfo.getDriverRemark();
		bussId=mOrderInfo.getBusinessId();
		userPhone=mOrderInfo.getUserPhone();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "info" key must match the one OrderListFragment.onItemClick uses when it opens this
		// screen.
		mOrderInfo = (OrderInfo) getArguments().getSerializable("info");
		if (mOrderInfo == null) {
			toast("详情加载失败");
			finish();
		}
	}

	@Override
	protected void initData() {
		imageViewTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				// userPhone is the value cached by FromServerData, so the icon dials the order's
				// passenger number.
				AppUtils.openDialWithNumber(getActivity(), userPhone);
			}
		});
		buttonEvaluate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String editTextContent = editTextEvaluate.getText().toString();
				if (TextUtils.isEmpty(editTextContent)) {
					toast("评价内容不能为空");
					return;
				}
				// The form is hidden and locked once the server has taken the rating; a failed
				// request leaves it open for another try.
				doAssess();
			}
		});
	}

	@Override
	protected void initView() {
		FromServerData();
		// Only state "6" shows the rating area. States "3" and "4" each put a fixed message in
		// textView and swap the trip panel for the state panel. Every other state swaps the panels
		// without a message.
		if(businessState.equals("6")){
			// An empty remark means no rating has been stored yet, so the rating bar stays live
			// and its first change reveals the comment field and submit button.
			if(TextUtils.isEmpty(assessContent)){
				ratingBar_default
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar, float rating,
							boolean fromUser) {
						rat=rating;
						relativeLayoutEvaluate.setVisibility(View.VISIBLE);
						relativeLayoutButton.setVisibility(View.VISIBLE);
					}
				});
			// Pay state "0" shows payStateName, any other value shows payModeName; the same choice
			// is repeated for the read-only branch.
			if(payState.equals("0")){
				textViewPayType.setText(payStateName);
			}else
				textViewPayType.setText(payModeName);
		}else{
			// For example, a stored score of "4.0" becomes 4.0f and fills four stars.
			// setIsIndicator below then stops the driver from changing it.
			ratingBarNum=Float.parseFloat(ratingBarScore);
			ratingBar_default.setRating(ratingBarNum);
			textViewEvaluate.setVisibility(View.VISIBLE);
			textViewEvaluate.setText(assessContent);
			if(payState.equals("0")){
				textViewPayType.setText(payStateName);
			}else
				textViewPayType.setText(payModeName);
			ratingBar_default.setIsIndicator(true);
		}
	}else if(businessState.equals("3")){
		textView.setText("乘客取消了订单");
		linearLayoutTrp.setVisibility(View.GONE);
		viewTrpState.setVisibility(View.VISIBLE);
	}else if(businessState.equals("4")){
		textView.setText("您已取消了订单");
		linearLayoutTrp.setVisibility(View.GONE);
		viewTrpState.setVisibility(View.VISIBLE);
	}else{
		linearLayoutTrp.setVisibility(View.GONE);
		viewTrpState.setVisibility(View.VISIBLE);
	}
	// The counter tracks lengths up to 60, e.g. 12 characters shows "12/60". When the text is
	// longer the label is not updated and keeps its previous value.
	editTextEvaluate.addTextChangedListener(new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			int num;
			if (s.length() <= 60) {
				num = s.length();
				textViewEvaluateNumber.setText(num + "/60");
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {}
	});
}


private void doAssess(){
	// assess and remark are kept in fields because the success callback shows remark as the
	// submitted comment.
	assess=String.valueOf(rat);
	remark=editTextEvaluate.getText().toString();
	// Passing this ties the request to the fragment. The callbacks then run the waiting dialog
	// around the request and update the views with the result.
	ApiHttpClient.getAssess(this,bussId, assess,remark, new JsonCallback<UserInfo>(UserInfo.class) {
		@Override
		public void onBefore(Request request) {
			super.onBefore(request);
			showWaitingDialog();
		}
		@Override
		public void onError(Call call, Exception e) {
			toast("请求失败");
		}

		@Override
		public void onResponse(ResponseInfo<UserInfo> response) {
			int code = response.getCode();
			String message = response.getMessage();
			// Code 0 shows the server's message in a warning dialog and leaves the rating form
			// editable.
			if (code == 0) {
				showWarnDialog(message);
			} else {
				relativeLayoutEvaluate.setVisibility(View.GONE);
				relativeLayoutButton.setVisibility(View.GONE);
				textViewEvaluate.setVisibility(View.VISIBLE);
				textViewEvaluate.setText(remark);
				ratingBar_default.setIsIndicator(true);
				// OrderListFragment.eventRefresh subscribes to this tag, so a stored rating makes
				// the order list reload; the true payload is not read there.
				EventBus.getDefault().post(true, "TAG_REFRESH_SUCCESS");
			}
		}

		@Override
		public void onAfter() {
			super.onAfter();
			// Runs after either outcome, so the dialog shown in onBefore is always hidden.
			hideWaitingDialog();
		}
	});
}
}
