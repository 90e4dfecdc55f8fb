/*
 * Runs the driver's trip screen, showing one of three panels at a time in each event handler: a
 * single booked order (viewOrder), the order list of a rented line (viewOrderList), or message
 * history (viewMessage). Event-bus subscribers switch between panels and reload state from Hawk
 * storage. Clicks then change order state in two ways: the single order goes through ApiHttpClient
 * calls, while list rows and line start or end publish pipe-separated messages through
 * PushService. currentOrder, lineInfo and orders are shared by these paths and written back to
 * Hawk after each successful change. reset clears all three along with their Hawk keys and returns
 * to the message panel.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.navi.model.NaviLatLng;
import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.BuildConfig;
import com.evrelia.intercity.driver.MainActivity;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.LineInfo;
import com.evrelia.intercity.driver.entity.MessageInfo;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.intercity.driver.service.PushService;
import com.evrelia.intercity.driver.tts.BaiduTTS;
import com.evrelia.library.adapter.list.BaseAdapterHelper;
import com.evrelia.library.adapter.list.BaseQuickAdapter;
import com.evrelia.library.adapter.list.EnhancedQuickAdapter;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.utils.AppUtils;
import com.evrelia.library.utils.DateUtils;
import com.evrelia.library.utils.GpsUtils;
import com.evrelia.library.view.SimpleDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.litepal.crud.DataSupport;
import org.simple.eventbus.Subscriber;

public class RunFragment extends BaseFragment {
    @BindView(R.id.textViewAdd)
    TextView textViewAdd;
    @BindView(R.id.textViewCallTime)
    TextView textViewCallTime;
    @BindView(R.id.textViewName) TextView textViewName;
    @BindView(R.id.textViewFromAddress)
    TextView textViewFromAddress;
    @BindView(R.id.textViewToAddress)
    TextView textViewToAddress;
    @BindView(R.id.textViewDate)
    TextView textViewDate;
    @BindView(R.id.textViewCount) TextView textViewCount;
    @BindView(R.id.button1)
    Button button1;
    @BindView(R.id.button2)
    Button button2;
    @BindView(R.id.viewOrder)
    LinearLayout viewOrder;
    @BindView(R.id.textViewLine)
    TextView textViewLine;
    @BindView(R.id.textViewTotal)
    TextView textViewTotal;
    @BindView(R.id.textViewFinish)
    TextView textViewFinish;
    @BindView(R.id.viewOrderList)
    LinearLayout viewOrderList;
    @BindView(R.id.viewMessage)
    LinearLayout viewMessage;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.listViewOrder)
    ListView listViewOrder;

    /**
     * msgAdapter is backed by infos. orderAdapter starts empty and is filled through replaceAll in
     * showRentOrder.
     */
    private BaseQuickAdapter msgAdapter;
    private BaseQuickAdapter orderAdapter;
    private View endBussView;
    private EditText editText;
    /**
     * Built once in initMessageView and shared by the list-row "1" path and the single-order "5"
     * path. The confirm button chooses its action by which panel is visible.
     */
    private Dialog endBussDialog;
    /**
     * Read once when the fragment is constructed and used for message queries and the cancel call.
     * The published messages read KEY_USER_ID again each time they are built.
     */
    private String driverId = Hawk.get("KEY_USER_ID", "0");
    /**
     * Set by showOrder for the single-order panel, or by a list row click just before the price
     * dialog opens; reset sets it back to null.
     */
    private OrderInfo currentOrder;
    /**
     * Loaded at construction and may be null until rentSuccess reloads it; reset sets it to null.
     */
    private LineInfo lineInfo = Hawk.get("KEY_LINE_INFO", (LineInfo) null);
    private List<MessageInfo> infos = new ArrayList<>();
    /**
     * This list is what gets written back to KEY_ORDER_INFOS after a row changes state, and what
     * the start and end checks in onClick scan.
     */
    private List<OrderInfo> orders = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_run;
    }

    @Override
    protected void initData() {
        // Loads only this driver's messages for today. The date uses the same "MM-dd" pattern that
        // showMessage stores, so messages saved today reappear after a restart.
        List<MessageInfo> _infos = DataSupport.where("driverid = ? and date = ?", driverId, DateUtils.getNow("MM-dd"))
                .find(MessageInfo.class);
        infos.addAll(_infos);
    }

    @Override
    protected void initView() {
        String _keyOrderCount = MainActivity.keyOrderCount;
        // The date label is the part of the key before the first underscore, while the count is
        // stored in Hawk under the whole key and defaults to 0.
        textViewDate.setText(_keyOrderCount.split("_")[0]);
        textViewCount.setText("已接:" + Hawk.get(_keyOrderCount, 0) + "单");

        msgAdapter = new EnhancedQuickAdapter<MessageInfo>(getActivity(), R.layout.item_message, infos) {
            @Override
            protected void convert(BaseAdapterHelper helper, MessageInfo item, boolean itemChanged) {
                // The icon is chosen by an exact match on the title; any other title gets the
                // generic message icon.
                helper.setText(R.id.textViewTitle, item.getTitle())
                        .setText(R.id.textViewTime, item.getTime())
                        .setText(R.id.textViewContent, item.getContent())
                        .setImageResource(R.id.imageView, "支付消息".equals(item.getTitle()) ? R.drawable.zhifu : R.drawable.xiaoxi);
            }
        };
        listView.setAdapter(msgAdapter);

        orderAdapter = new EnhancedQuickAdapter<OrderInfo>(getActivity(), R.layout.item_run_order_info) {
            @Override
            protected void convert(BaseAdapterHelper helper, OrderInfo item, boolean itemChanged) {
                // The call time is parsed and then reformatted to "MM-dd HH:mm" for the row.
                helper.setImageResource(R.id.imageViewCharter, item.getIsCharter() ? R.drawable.icon_bao : R.drawable.icon_pin)
                        .setText(R.id.textViewTime, DateUtils.date2Str(DateUtils.str2Date(item.getCallTime(), null), "MM-dd HH:mm"))
                        .setText(R.id.textViewName, item.getUserName())
                        .setText(R.id.textViewCount, item.getPeople() + "人")
                        .setText(R.id.textViewUp, item.getFromAddress())
                        .setText(R.id.textViewDown, item.getToAddress())
                        .setText(R.id.textViewPrice, "¥" + item.getPrice());

                // The row states run "0" then "1" then "2": "0" is confirmed to "1" by boarding,
                // and "1" is closed to "2" through the price dialog. Any state outside these three
                // keeps the defaults, the same look as "0".
                int _color = R.drawable.bg_selector_green_order_item;
                String _text = "接到乘客";
                switch (item.getBusinessState()) {
                    case "0":
                        _color = R.drawable.bg_selector_green_order_item;
                        _text = "接到乘客";
                        break;
                    case "1":
                        _color = R.drawable.bg_selector_orange_order_item;
                        _text = "送达乘客";
                        break;
                    case "2":
                        _color = R.drawable.bg_selector_orange_order_item;
                        _text = "订单结束";
                        break;
                }
                helper.setText(R.id.textViewChangeState, _text);
                helper.setBackgroundRes(R.id.textViewChangeState, _color);


                // A new listener is created on each convert and closes over item, so each click
                // acts on the order in that row.
                View.OnClickListener _onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.viewUp:
                                Bundle args = new Bundle();
                                // The coordinates are stored as strings and converted from WGS84
                                // to GCJ02 before navigation. The converter takes longitude first,
                                // and element 1 of its result is passed first to NaviLatLng as
                                // latitude.
                                double _lat = Double.parseDouble(item.getFromLat());
                                double _lon = Double.parseDouble(item.getFromLon());
                                Double[] _arr = GpsUtils.WGS84ToGCJ02(_lon, _lat);
                                args.putParcelable("latlng", new NaviLatLng(_arr[1], _arr[0]));
                                args.putString("address", item.getFromAddress());
                                UIHelper.showPsngerPosition(getActivity(), args);
                                break;
                            case R.id.viewDown:
                                Bundle _args = new Bundle();
                                double toLat = Double.parseDouble(item.getToLat());
                                // Same conversion for the drop-off point, again with longitude
                                // passed first.
                                Double[] toArr = GpsUtils.WGS84ToGCJ02(Double.parseDouble(item.getToLon()), toLat);
                                _args.putParcelable("latlng", new NaviLatLng(toArr[1], toArr[0]));
                                _args.putString("address", item.getToAddress());
                                UIHelper.showPsngerPosition(getActivity(), _args);
                                break;
                            case R.id.textViewCall:
                                AppUtils.openDialWithNumber(getActivity(), item.getUserPhone());
                                break;
                            case R.id.textViewChangeState:
                                switch (item.getBusinessState()) {
                                    case "0":
                                        // Boarding confirmation for a row that is waiting for
                                        // pickup.
                                        showConfirmDialog("乘客已上车?", new SimpleDialog.OnSimpleClickListener() {
                                            @Override
                                            public void onClick(final SimpleDialog simpleDialog) {
                                                // driverId|businessNo|lon|lat|people
                                                StringBuilder sb = new StringBuilder(Hawk.<String>get("KEY_USER_ID", "0")).append("|");
                                                sb.append(item.getBusinessNo()).append("|");
                                                // The last known position defaults to zeros when
                                                // nothing has been stored yet.
                                                String lon = Hawk.get("KEY_LAST_LON", "0.000000");
                                                String lat = Hawk.get("KEY_LAST_LAT", "0.000000");
                                                sb.append(lon).append("|").append(lat).append("|");
                                                sb.append(item.getPeople());
                                                String content = sb.toString();
                                                // The row moves to "1" only if the publish reports
                                                // success; otherwise it stays "0" with a toast. The
                                                // dialog closes either way.
                                                if (PushService.publishMessage("AU/A1", content)) {
                                                    item.setBusinessState("1");
                                                    orderAdapter.notifyDataSetChanged();
                                                    // The list is persisted so that a later
                                                    // showRentOrder reload keeps the new state.
                                                    Hawk.put("KEY_ORDER_INFOS", orders);
                                                } else {
                                                    toast("操作失败,请重试!");
                                                }
                                                simpleDialog.dismiss();
                                            }
                                        });
                                        break;
                                    case "1":
                                        // Drop-off is blocked while the line has not started (line
                                        // state 0).
                                        if (lineInfo.getLineState() == 0) {
                                            showWarnDialog("行程未开始");
                                            return;
                                        }
                                        currentOrder = item;
                                        // The price is prefilled unless it is the placeholder
                                        // "待定", in which case the field starts empty.
                                        editText.setText("待定".equals(currentOrder.getPrice()) ? "" : currentOrder.getPrice());
                                        // Moves the cursor to the end of any prefilled amount.
                                        editText.setSelection(editText.length());
                                        endBussDialog.show();
                                        break;
                                }
                                break;
                        }
                    }
                };
                // The four row controls share one listener, which tells them apart by id.
                helper.setOnClickListener(R.id.textViewCall, _onClickListener);
                helper.setOnClickListener(R.id.textViewChangeState, _onClickListener);
                helper.setOnClickListener(R.id.viewUp, _onClickListener);
                helper.setOnClickListener(R.id.viewDown, _onClickListener);
            }
        };
        listViewOrder.setAdapter(orderAdapter);

        // Must run before any row click or button1 action, because both use endBussDialog and
        // editText.
        initMessageView();
    }


    private void initMessageView() {
        // Builds the non-cancelable end-of-order dialog whose amount field and buttons serve both
        // the single-order and the list flow.
        endBussView = View.inflate(getActivity(), R.layout.dialog_end_buss, null);
        endBussDialog = new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setView(endBussView)
                .create();
        editText = ButterKnife.findById(endBussView, R.id.editText);
        ButterKnife.findById(endBussView, R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endBussDialog.dismiss();
            }
        });
        ButterKnife.findById(endBussView, R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // An empty amount shows an inline error and leaves the dialog open.
                if (editText.getEditableText().length() == 0) {
                    editText.setError("请输入金额");
                } else if (viewOrder.getVisibility() == View.VISIBLE) {
                    doEndBuss(editText.getText().toString().trim());
                } else if (viewOrderList.getVisibility() == View.VISIBLE) {
                    // driverId|businessNo|lon|lat|price
                    StringBuilder sb = new StringBuilder(Hawk.<String>get("KEY_USER_ID", "0")).append("|");
                    sb.append(currentOrder.getBusinessNo()).append("|");
                    String lon = Hawk.get("KEY_LAST_LON", "0.000000");
                    String lat = Hawk.get("KEY_LAST_LAT", "0.000000");
                    sb.append(lon).append("|").append(lat).append("|");
                    sb.append(editText.getText().toString().trim());

                    String content = sb.toString();
                    // An order with no business number is closed locally without publishing
                    // anything.
                    if (TextUtils.isEmpty(currentOrder.getBusinessNo())) {
                        currentOrder.setBusinessState("2");
                        orderAdapter.notifyDataSetChanged();
                        Hawk.put("KEY_ORDER_INFOS", orders);
                        endBussDialog.dismiss();
                    } else if (PushService.publishMessage("AX/A1", content)) {
                        currentOrder.setBusinessState("2");
                        orderAdapter.notifyDataSetChanged();
                        Hawk.put("KEY_ORDER_INFOS", orders);
                        endBussDialog.dismiss();
                    } else {
                        toast("操作失败,请重试!");
                    }

                    // Offer to end the trip only when no passenger is still on board
                    for (OrderInfo order : orders) {
                        if ("1".equals(order.getBusinessState())) {
                            return;
                        }
                    }
                    // Only a state "1" order stops this prompt. For example, orders in states "2"
                    // and "0" still reach it, while any order in "1" returns above.
                    showConfirmDialog("乘客已全部送达,是否结束行程?", new SimpleDialog.OnSimpleClickListener() {
                        @Override
                        public void onClick(SimpleDialog simpleDialog) {
                            StringBuilder sb = new StringBuilder(Hawk.<String>get("KEY_USER_ID", "0")).append("|");
                            // The second field is "1" for ending the line here and "0" for
                            // starting it in onClick; both go to the same topic.
                            sb.append("1").append("|");
                            sb.append(lineInfo.getLineNo());
                            String content = sb.toString();
                            if (PushService.publishMessage("AW/A1", content)) {
                                // On success the line and all orders are cleared; on failure the
                                // prompt stays open.
                                reset();
                                BaiduTTS.speak("行程已结束");
                                simpleDialog.dismiss();
                            } else {
                                toast("操作失败,请重试!");
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * One handler for the seven bound views. The phone, viewUp and viewDown cases read
     * currentOrder, so they need a prior showOrder.
     */
    @OnClick({R.id.imageViewPhone, R.id.viewUp, R.id.viewDown, R.id.button1, R.id.button2, R.id.textViewAdd, R.id.textViewFinish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewPhone:
                AppUtils.openDialWithNumber(getActivity(), currentOrder.getUserPhone());
                break;
            case R.id.viewUp:
                Bundle args = new Bundle();
                double _lat = Double.parseDouble(currentOrder.getFromLat());
                double _lon = Double.parseDouble(currentOrder.getFromLon());
                // Same WGS84 to GCJ02 conversion as the list rows, with element 1 used as
                // latitude.
                Double[] _arr = GpsUtils.WGS84ToGCJ02(_lon, _lat);
                args.putParcelable("latlng", new NaviLatLng(_arr[1], _arr[0]));
                args.putString("address", currentOrder.getFromAddress());
                UIHelper.showPsngerPosition(getActivity(), args);
                break;
            case R.id.viewDown:
                Bundle _args = new Bundle();
                // The destination passes only the address to the search-navigation screen, not
                // coordinates.
                _args.putString("address", currentOrder.getToAddress());
                UIHelper.showSearchNavi(getActivity(), _args);
                break;
            case R.id.button1:
                // Only state "5" (in progress) and "2" lead to an action here. In this
                // single-order view "2" means not yet started, unlike the list rows. Any other
                // state does nothing.
                switch (currentOrder.getBusinessState()) {
                    case "2":
                        showConfirmDialog("乘客已上车?", new SimpleDialog.OnSimpleClickListener() {
                            @Override
                            public void onClick(SimpleDialog simpleDialog) {
                                // doStartBuss moves the order to "5" and changes this button's
                                // label only when the server accepts.
                                doStartBuss();
                                simpleDialog.dismiss();
                            }
                        });
                        break;
                    case "5":
                        showConfirmDialog("已到达目的地?", new SimpleDialog.OnSimpleClickListener() {
                            @Override
                            public void onClick(SimpleDialog simpleDialog) {
                                // Rebuilds the dialog only if it is missing; normally
                                // initMessageView has already created it.
                                if (endBussDialog == null) {
                                    endBussDialog = new AlertDialog.Builder(getActivity())
                                            .setCancelable(false)
                                            .setView(endBussView)
                                            .create();
                                }
                                // Unlike the list flow, the amount always starts empty here.
                                editText.setText("");
                                editText.setSelection(editText.getEditableText().toString().length());
                                endBussDialog.show();
                                simpleDialog.dismiss();
                            }
                        });
                        break;
                }
                break;
            case R.id.button2:
                showConfirmDialog("确认取消?", new SimpleDialog.OnSimpleClickListener() {
                    @Override
                    public void onClick(SimpleDialog simpleDialog) {
                        // A successful cancel resets the whole screen.
                        doCancelBuss();
                        simpleDialog.dismiss();
                    }
                });
                break;
            case R.id.textViewAdd:
                // This control is disabled by showRentOrder while any charter order is loaded.
                UIHelper.showAddPsnger(getActivity());
                break;
            case R.id.textViewFinish:
                // Starting the line (state 0) requires every order to be in "1", and ending it
                // (state 1) requires every order to be in "2". For example, states "1","1" allow
                // the start, while "1","0" warn. An empty order list passes either check.
                if (lineInfo.getLineState() == 0) {
                    for (OrderInfo order : orders) {
                        if (!"1".equals(order.getBusinessState())) {
                            showWarnDialog("有乘客未上车");
                            return;
                        }
                    }

                    showConfirmDialog("开始行程?", new SimpleDialog.OnSimpleClickListener() {
                        @Override
                        public void onClick(SimpleDialog simpleDialog) {
                            StringBuilder sb = new StringBuilder(Hawk.<String>get("KEY_USER_ID", "0")).append("|");
                            sb.append("0").append("|");
                            sb.append(lineInfo.getLineNo());
                            String content = sb.toString();
                            if (PushService.publishMessage("AW/A1", content)) {
                                // Only a successful publish advances the line to state 1, relabels
                                // the button and persists lineInfo.
                                lineInfo.setLineState(1);
                                textViewFinish.setText("结束行程");
                                Hawk.put("KEY_LINE_INFO", lineInfo);
                                BaiduTTS.speak("行程已开始");
                            } else {
                                toast("操作失败,请重试!");
                            }
                            simpleDialog.dismiss();
                        }
                    });
                } else if (1 == lineInfo.getLineState()) {
                    for (OrderInfo order : orders) {
                        if (!"2".equals(order.getBusinessState())) {
                            showWarnDialog("有乘客未下车");
                            return;
                        }
                    }

                    showConfirmDialog("结束行程?", new SimpleDialog.OnSimpleClickListener() {
                        @Override
                        public void onClick(SimpleDialog simpleDialog) {
                            StringBuilder sb = new StringBuilder(Hawk.<String>get("KEY_USER_ID", "0")).append("|");
                            sb.append("1").append("|");
                            sb.append(lineInfo.getLineNo());
                            String content = sb.toString();
                            if (PushService.publishMessage("AW/A1", content)) {
                                // After a successful end, reset clears the line, the orders and
                                // their stored keys.
                                reset();
                                BaiduTTS.speak("行程已结束");
                            } else {
                                toast("操作失败,请重试!");
                            }
                            simpleDialog.dismiss();
                        }
                    });
                }
                break;
        }
    }

    /**
     * The flag is ignored; any check-out event clears the screen.
     */
    @Subscriber(tag = "TAG_CHECK_OUT")
    private void checkOut(boolean flag) {
        reset();
    }

    @Subscriber(tag = "TAG_RENT_SUCCESS")
    private void rentSuccess(boolean flag) {
        textViewAdd.setEnabled(true);

        // Reloads the line saved for the new rental and switches to the order-list panel with a
        // zero total.
        lineInfo = Hawk.get("KEY_LINE_INFO", (LineInfo) null);
        textViewLine.setText(lineInfo.getLineName());
        textViewTotal.setText("0人");
        textViewFinish.setText(lineInfo.getLineState() == 0 ? "开始行程" : "结束行程");
        viewOrder.setVisibility(View.GONE);
        viewOrderList.setVisibility(View.VISIBLE);
        viewMessage.setVisibility(View.GONE);
        // With a false flag the orders are loaded right away; with true the list keeps its current
        // rows until a TAG_SHOW_RENT_ORDER event arrives.
        if (!flag) {
            showRentOrder(true);
        }
    }

    @Subscriber(tag = "TAG_SHOW_RENT_ORDER")
    private void showRentOrder(boolean flag) {
        // Falls back to an empty list when nothing is stored, giving a total of "0人".
        List<OrderInfo> _orders = Hawk.get("KEY_ORDER_INFOS", new ArrayList<OrderInfo>());
        orders.clear();
        orders.addAll(_orders);
        orderAdapter.replaceAll(_orders);

        int _total = 0;
        for (OrderInfo info : _orders) {
            if (info.getIsCharter()) {
                // Any charter order disables adding passengers. This loop never re-enables it;
                // rentSuccess and reset do.
                textViewAdd.setEnabled(false);
            }
            // Passenger counts are stored as strings and summed. For example, "2" and "3" give
            // "5人"; a non-numeric count makes parseInt throw.
            _total += Integer.parseInt(info.getPeople());
        }
        textViewTotal.setText(_total + "人");
        // The total is also written into lineInfo and persisted, so lineInfo must be non-null
        // here.
        lineInfo.setPeople(_total);
        Hawk.put("KEY_LINE_INFO", lineInfo);
    }

    @Subscriber(tag = "TAG_SHOW_ORDER")
    private void showOrder(OrderInfo pInfo) {
        currentOrder = pInfo;
        String _state = currentOrder.getBusinessState();
        // State "5" (in progress) switches to the end label and hides cancel. Any other state
        // leaves the buttons as reset last set them.
        if ("5".equals(_state)) {
            button1.setText("结束行程");
            button2.setVisibility(View.GONE);
        }

        textViewCallTime.setText(pInfo.getCallTime());
        textViewName.setText(pInfo.getUserName());
        textViewFromAddress.setText(pInfo.getFromAddress());
        textViewToAddress.setText(pInfo.getToAddress());
        String _keyOrderCount = MainActivity.keyOrderCount;
        // Refreshes the date and the taken-orders count the same way initView does.
        textViewDate.setText(_keyOrderCount.split("_")[0]);
        textViewCount.setText("已接:" + Hawk.get(_keyOrderCount, 0) + "单");
        viewOrder.setVisibility(View.VISIBLE);
        viewOrderList.setVisibility(View.GONE);
        viewMessage.setVisibility(View.GONE);
    }

    @Subscriber(tag = "TAG_HIDE_ORDER")
    private void hideOrder(boolean bool) {
        viewOrder.setVisibility(View.GONE);
        viewOrderList.setVisibility(View.GONE);
        viewMessage.setVisibility(View.VISIBLE);
    }

    @Subscriber(tag = "TAG_NEW_MESSAGE")
    private void showMessage(String pMessage) {
        // A message containing "取消" clears the screen first and is then still shown or saved
        // below.
        if (pMessage.contains("取消")) {
            BaiduTTS.speak("您有订单被取消,请查看!");
            reset();
        }

        // A message without '#' is a transient alert showing only the text before the first '|'. A
        // message with '#' is saved as a history entry, its content all that follows the first '#'.
        if (!pMessage.contains("#")) {
            // The split pattern escapes the pipe because split takes a regex. For example,
            // "abc|def" speaks and shows "abc".
            String _msg = pMessage.split("\\|")[0];
            BaiduTTS.speak(_msg);
            showWarnDialog(_msg);
        } else {
            // title#content
            String[] _arr = pMessage.split("#", 2);
            String _title = _arr[0];
            String _content = _arr[1];

            // The date uses the same "MM-dd" pattern that initData queries, so the message is
            // reloaded on the same day.
            String _date = DateUtils.getNow("MM-dd");
            String _time = DateUtils.getNow("MM-dd HH:mm");
            // Whole seconds since the epoch, narrowed to int.
            int _utc = (int) (System.currentTimeMillis() / 1000);
            MessageInfo _messageInfo = new MessageInfo(driverId, _title, _content, _date, _time, _utc);
            _messageInfo.save();
            // The newest message goes to the top, and the list scrolls there to reveal it.
            msgAdapter.add(0, _messageInfo);
            listView.smoothScrollToPosition(0);
        }
    }


    private void doStartBuss() {
        // A response code of 0 means rejection and shows the server's message; any other code
        // counts as success. onBefore and onAfter wrap the request in the waiting dialog.
        ApiHttpClient.startBuss(this, currentOrder.getBusinessNo(), new JsonCallback<String>(String.class) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showWaitingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                showWarnDialog("网络异常,请重试!");
            }

            @Override
            public void onResponse(ResponseInfo<String> response) {
                int code = response.getCode();
                if (code == 0) {
                    showWarnDialog(response.getMessage());
                } else {
                    button1.setText("结束行程");
                    button2.setVisibility(View.GONE);
                    currentOrder.setBusinessState("5");
                    // The single order is persisted under KEY_ORDER_INFO, a separate key from the
                    // list's KEY_ORDER_INFOS.
                    Hawk.put("KEY_ORDER_INFO", currentOrder);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideWaitingDialog();
            }
        });
    }


    private void doCancelBuss() {
        // Uses the same response rule as doStartBuss: code 0 shows the server message and anything
        // else resets the screen.
        ApiHttpClient.cancelBuss(this, driverId, currentOrder.getBusinessNo(), new JsonCallback<String>(String.class) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showWaitingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                showWarnDialog("网络异常,请重试!");
            }

            @Override
            public void onResponse(ResponseInfo<String> response) {
                int code = response.getCode();
                if (code == 0) {
                    showWarnDialog(response.getMessage());
                } else {
                    reset();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideWaitingDialog();
            }
        });
    }


    private void doEndBuss(final String bussPrice) {
        // bussPrice is final so the callback can pass it on to the payment screen.
        ApiHttpClient.endBuss(this, currentOrder.getBusinessNo(), bussPrice, new JsonCallback<String>(String.class) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showWaitingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                showWarnDialog("网络异常,请重试!");
            }

            @Override
            public void onResponse(ResponseInfo<String> response) {
                int code = response.getCode();
                if (code == 0) {
                    showWarnDialog(response.getMessage());
                } else {
                    endBussDialog.dismiss();
                    // The payment screen opens only when the build flag is set; either way the
                    // screen then resets.
                    if (BuildConfig.IS_HHX) {
                        Bundle args = new Bundle();
                        args.putString("orderId", currentOrder.getBusinessNo());
                        args.putString("price", bussPrice);
                        args.putString("address", currentOrder.getFromAddress());
                        UIHelper.showPay(getActivity(), args);
                    }
                    AppContext.playTTS("行程已结束");
                    reset();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideWaitingDialog();
            }
        });
    }


    /**
     * Clears both the single-order state and the line state along with their Hawk keys, and shows
     * the message panel. The message history in infos is left as it is.
     */
    private void reset() {
        viewMessage.setVisibility(View.VISIBLE);
        currentOrder = null;
        viewOrder.setVisibility(View.GONE);
        button1.setText("开始行程");
        button2.setVisibility(View.VISIBLE);
        Hawk.delete("KEY_ORDER_INFO");

        lineInfo = null;
        viewOrderList.setVisibility(View.GONE);
        textViewAdd.setEnabled(true);
        orders.clear();
        orderAdapter.clear();
        Hawk.delete("KEY_LINE_INFO");
        Hawk.delete("KEY_ORDER_INFOS");
    }
}
