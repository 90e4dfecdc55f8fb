/*
 * Shows gas stations on an AMap map and in a toggleable list, and lets the driver call, navigate
 * to or book gas at a station. initView starts the map and builds the list, the booking dialog and
 * the listeners, then configures the map, which ends in the single station fetch; each fetched
 * station becomes a marker keyed in map. Picking a station, by tapping a marker or a list row's
 * button, sets selectedInfo, which the popup, dialing, navigation and the booking confirm all
 * read. The fragment is also the map's LocationSource: activate starts a repeating location client
 * whose fixes feed driverLatlng and userLocation.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.model.NaviLatLng;
import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.GasStationInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.intercity.driver.tts.BaiduTTS;
import com.evrelia.intercity.driver.ui.activity.AmapNaviActivity;
import com.evrelia.library.adapter.list.BaseAdapterHelper;
import com.evrelia.library.adapter.list.CommonAdapter;
import com.evrelia.library.adapter.list.EnhancedQuickAdapter;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.listener.SingleClickListener;
import com.evrelia.library.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 加气站地图
 */
public class GasStationFragment extends BaseFragment implements LocationSource, AMapLocationListener {
    /**
     * All five bound views must exist in the inflated layout or binding throws.
     */
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.emptyView)
    TextView emptyView;

    @BindView(R.id.buttonLocation)
    Button buttonLocation;
    /**
     * Adapter over points, assigned in initGasView and refilled by fetchData through replaceAll.
     */
    private CommonAdapter adapter;
    private AMap aMap;
    private AMapLocationClient locationClient;//定位发起端
    private AMapLocationClientOption locationOption;//定位参数
    private LocationSource.OnLocationChangedListener changedListener; // 定位变化的监听器
    /**
     * Set only from a successful fix in onLocationChanged; while it is null, navigation only
     * speaks a wait prompt.
     */
    private NaviLatLng driverLatlng; // 司机的位置
    private List<GasStationInfo> points = new ArrayList<>();//坐标组
    /**
     * Links each marker added in fetchData to its station so a marker click can find the station.
     */
    private Map<Marker, GasStationInfo> map = new HashMap<>();
    /**
     * Read once when the fragment is created; plate prefill and booking dereference it, so a
     * stored user is required on those paths.
     */
    private UserInfo mUserInfo = Hawk.get("KEY_USER_INFO", (UserInfo) null);
    /**
     * Shared selection, set by a marker click or a list-row button tap and read by the popup, its
     * buttons, the dismiss listener and the booking confirm.
     */
    private GasStationInfo selectedInfo; // 当前位置的数据对象

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gas_station;
    }

    @Override
    protected void initView() {
        // The MapView must get onCreate before getMap returns a usable map; no saved bundle is
        // passed here.
        mapView.onCreate(null);
        aMap = mapView.getMap();
        setRightActionText("加气记录");
        setRightActionListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                UIHelper.showGasList(getActivity());
            }
        });
        // initGasView runs first because initAmapView ends in fetchData, whose response fills the
        // adapter built there.
        initGasView();
        initAmapView();
    }

    @Override
    protected void initData() {

    }

    /**
     * 高德地图初始化
     */
    private void initAmapView() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Default marker at hue 240 on the 0–360 hue scale marks the driver's own position.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.defaultMarker(240.0F));
        // Alpha 0 makes the accuracy circle's fill invisible.
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));//去掉白色光圈
        aMap.setMyLocationStyle(myLocationStyle);
        // 设置定位监听
        aMap.setLocationSource(this);
        // 禁止显示定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // 设置是否显示缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(true);
        // 是否允许显示位置
        aMap.setMyLocationEnabled(true);
        // 设置地图监听点击事件
        aMap.setOnMarkerClickListener(markerClickListener);
        // 滑动地图
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Only a drag reveals the recenter button; taps leave it as it is.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    buttonLocation.setVisibility(View.VISIBLE);
                }
            }
        });
        // Runs after the marker listener is set, so every marker added from the response is
        // clickable.
        fetchData();//请求数据
    }

    /**
     * 初始化加气视图
     */
    private void initGasView() {
        buttonLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonLocation.setVisibility(View.GONE);
                // Before the first successful fix userLocation is null and the tap only hides the
                // button; otherwise the camera jumps to the fix at zoom level 10.
                if (userLocation != null)
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(userLocation.getLatitude(), userLocation.getLongitude()), 10));
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the station list over the map; unchecked hides it.
                listView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        checkBox.setChecked(false);
        // The booking dialog and its view are built once and reused; each Add path only refills
        // the name and plate before showing it.
        gasView = View.inflate(getActivity(), R.layout.dialog_add_gas, null);
        // Not cancelable, so only Cancel or a successful booking closes it.
        gasDialog = new AlertDialog.Builder(getActivity()).setCancelable(false).setView(gasView).create();
        tvName = (TextView) ButterKnife.findById(gasView, R.id.txtName);
        etPlate = (EditText) ButterKnife.findById(gasView, R.id.etPlate);
        ButterKnife.findById(gasView, R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gasDialog.dismiss();
            }
        });
        ButterKnife.findById(gasView, R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs selectedInfo and mUserInfo to be non-null; both Add paths set selectedInfo
                // before showing this dialog. The plate is trimmed, so surrounding spaces are not
                // sent.
                ApiHttpClient.driverAddGas(GasStationFragment.this,
                        selectedInfo.getId(),
                        etPlate.getText().toString().trim(),
                        mUserInfo.getDriverId(),
                        mUserInfo.getName(),
                        mUserInfo.getPhone(),
                        new JsonCallback<String>(String.class) {
                            @Override
                            public void onError(Call call, Exception e) {
                                toast("预约失败");
                            }

                            @Override
                            public void onResponse(ResponseInfo<String> response) {
                                // A response code of 0 is handled as a refusal: its server message
                                // is shown and the dialog stays open. Any other code counts as
                                // booked and closes the dialog.
                                if (response.getCode() == 0) {
                                    toast(response.getMessage());
                                } else {
                                    toast("预约成功");
                                    gasDialog.dismiss();
                                }
                            }
                        });
            }
        });
        // Rows are drawn from points, one per station.
        adapter = new EnhancedQuickAdapter<GasStationInfo>(getActivity(), R.layout.item_gas_station, points) {
            @Override
            protected void convert(BaseAdapterHelper helper, final GasStationInfo info, boolean itemChanged) {
                // Each bound row gets its own listener capturing that row's station. The popup's
                // shared listener instead relies on selectedInfo already being set by a marker
                // click.
                View.OnClickListener _listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped row's station becomes the selection before acting.
                        selectedInfo = info;
                        switch (v.getId()) {
                            case R.id.txtCall: // 拨打电话
                                AppUtils.openDialWithNumber(getActivity(), selectedInfo.getPhone());
                                break;
                            case R.id.txtNav: // 导航动作
                                // No fix yet, so a wait prompt is spoken instead of starting
                                // navigation.
                                if (driverLatlng == null) {
                                    BaiduTTS.speak("正在获取位置,请稍后");
                                } else {
                                    AmapNaviActivity.actionStart(getActivity(), driverLatlng, selectedInfo.getNaviLatlng());
                                }
                                break;
                            case R.id.txtAdd: // 加气
                                if (gasDialog == null)
                                    gasDialog = new AlertDialog.Builder(getActivity()).setCancelable(false).setView(gasView).create();
                                tvName.setText(selectedInfo.getName());
                                etPlate.setText(mUserInfo.getvName());
                                // Puts the cursor after the prefilled plate text.
                                etPlate.setSelection(etPlate.getEditableText().toString().length());
                                gasDialog.show();
                                break;
                        }
                    }
                };
                helper.setText(R.id.txtName, info.getName());
                helper.setText(R.id.txtPrice, info.getPrice());
                helper.setText(R.id.txtSale, info.getSale());
                helper.setText(R.id.txtAddress, info.getAddress());
                helper.setText(R.id.txtDistance, info.getDistance());
                // All three buttons share one listener and are told apart by view id.
                helper.setOnClickListener(R.id.txtNav, _listener);
                helper.setOnClickListener(R.id.txtCall, _listener);
                helper.setOnClickListener(R.id.txtAdd, _listener);
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Marker whose icon was switched to the selected drawable; the dismiss listener restores it.
     */
    private Marker selectedMarker;
    /**
     * Latest successful fix, used by the recenter button.
     */
    private AMapLocation userLocation;
    private Dialog gasDialog;
    private View gasView;
    private TextView tvName;
    private EditText etPlate;

    private AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker pMarker) {
            // A marker with no station entry gives null and changes nothing.
            selectedInfo = map.get(pMarker);
            if (null != selectedInfo) {
                selectedMarker = pMarker;
                BitmapDescriptor selectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.b_poi_selected);
                selectedMarker.setIcon(selectedIcon);
                showInfo();
            }
            // Returning false leaves the map's default marker-click handling to run as well.
            return false;
        }
    };

    /**
     * 点击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Acts on selectedInfo as left by the last marker click; the three actions match the
            // list rows.
            switch (v.getId()) {
                case R.id.txtCall: // 拨打电话
                    AppUtils.openDialWithNumber(getActivity(), selectedInfo.getPhone());
                    break;
                case R.id.txtNav: // 导航动作
                    if (driverLatlng == null) {
                        BaiduTTS.speak("正在获取位置,请稍后");
                    } else {
                        AmapNaviActivity.actionStart(getActivity(), driverLatlng, selectedInfo.getNaviLatlng());
                    }
                    break;
                case R.id.txtAdd: // 加气
                    if (gasDialog == null)
                        gasDialog = new AlertDialog.Builder(getActivity()).setCancelable(false).setView(gasView).create();
                    tvName.setText(selectedInfo.getName());
                    etPlate.setText(mUserInfo.getvName());
                    etPlate.setSelection(etPlate.getEditableText().toString().length());
                    gasDialog.show();
                    break;
            }
        }
    };

    /**
     * 弹出窗关闭时恢复标记图标
     */
    private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            BitmapDescriptor normalIcon = BitmapDescriptorFactory.fromResource(R.drawable.b_poi_normal);
            BitmapDescriptor cheapIcon = BitmapDescriptorFactory.fromResource(R.drawable.b_poi_cheap);
            // A non-empty sale text restores the cheap icon and an empty or null one the normal
            // icon, matching how fetchData first drew the marker.
            selectedMarker.setIcon(!TextUtils.isEmpty(selectedInfo.getSale()) ? cheapIcon : normalIcon);
        }
    };

    /*显示标记数据*/
    private PopupWindow mPopupWindow;
    private View cv;
    private TextView txtName;
    private TextView txtPrice;
    private TextView txtSale;
    private TextView txtAddress;
    private TextView txtDistance;
    private TextView txtNav;
    private TextView txtCall;
    private TextView txtAdd;

    /**
     * 弹出窗口初始化
     */
    private void initPopupWindow() {
        // The popup and its views are inflated once, reusing the list row layout; later calls only
        // refresh the texts below.
        if (null == mPopupWindow) {
            cv = View.inflate(getActivity(), R.layout.item_gas_station, null);
            txtName = (TextView) cv.findViewById(R.id.txtName);
            txtPrice = (TextView) cv.findViewById(R.id.txtPrice);
            txtSale = (TextView) cv.findViewById(R.id.txtSale);
            txtAddress = (TextView) cv.findViewById(R.id.txtAddress);
            txtDistance = (TextView) cv.findViewById(R.id.txtDistance);
            txtNav = (TextView) cv.findViewById(R.id.txtNav);
            txtCall = (TextView) cv.findViewById(R.id.txtCall);
            txtAdd = (TextView) cv.findViewById(R.id.txtAdd);
            // 监听事件
            txtNav.setOnClickListener(mOnClickListener);
            txtCall.setOnClickListener(mOnClickListener);
            txtAdd.setOnClickListener(mOnClickListener);
            // 建立弹出窗
            mPopupWindow = new PopupWindow(cv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置动画
            mPopupWindow.setAnimationStyle(R.style.PopupFromBottom);
            // 设置点击popupWindow外屏幕其它地方消失
            mPopupWindow.setOutsideTouchable(true);
            // Focusable plus outside-touchable lets a back press or an outside tap dismiss the
            // popup, which then runs mDismissListener.
            mPopupWindow.setFocusable(true);
            // Transparent background for the popup window.
            ColorDrawable dw = new ColorDrawable(0);
            mPopupWindow.setBackgroundDrawable(dw);
            mPopupWindow.setOnDismissListener(mDismissListener);
        }

        // Runs on every show so the reused popup displays the current selectedInfo.
        txtName.setText(selectedInfo.getName());
        txtPrice.setText(selectedInfo.getPrice());
        txtSale.setText(selectedInfo.getSale());
        txtAddress.setText(selectedInfo.getAddress());
        txtDistance.setText(selectedInfo.getDistance());
    }

    /**
     * 显示弹出框
     */
    private void showInfo() {
        initPopupWindow();
        // mapView only supplies the window; the popup sits bottom-centred at full width.
        mPopupWindow.showAtLocation(mapView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 取数据
     */
    private void fetchData() {
        // Last coordinates stored as strings, falling back to a zero string when none is saved.
        String _lon = Hawk.get("KEY_LAST_LON", "0.0000000");
        String _lat = Hawk.get("KEY_LAST_LAT", "0.0000000");
        ApiHttpClient.gasStations(this, _lon, _lat, new JsonCallback<GasStationInfo>(GasStationInfo.class) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Shown before the request goes out; onAfter hides it.
                showWaitingDialog("气站列表加载中");
            }

            @Override
            public void onError(Call call, Exception e) {
                toast("网络异常,请稍后再试!");
            }

            @Override
            public void onResponse(ResponseInfo<GasStationInfo> response) {
                // Code 0 is handled as failure and its message shown; other codes carry the
                // station list.
                if (response.getCode() == 0) {
                    toast(response.getMessage());
                } else {
                    List<GasStationInfo> list = response.getData();
                    // A null or empty list keeps the previous stations and markers and only shows
                    // an empty-list toast.
                    if (list != null && list.size() > 0) {
                        // points is cleared and refilled so the marker loop reads the new
                        // stations.
                        points.clear();
                        points.addAll(list);
                        adapter.replaceAll(list);
                        for (int i = 0; i < points.size(); i++) {
                            final GasStationInfo _gasStationInfo = points.get(i);
                            // Non-empty sale text marks a discounted station, drawn with the cheap
                            // icon.
                            boolean isSale = !TextUtils.isEmpty(_gasStationInfo.getSale());
                            BitmapDescriptor normalIcon = BitmapDescriptorFactory.fromResource(R.drawable.b_poi_normal);
                            BitmapDescriptor cheapIcon = BitmapDescriptorFactory.fromResource(R.drawable.b_poi_cheap);
                            // 添加标记
                            final MarkerOptions marker = new MarkerOptions();
                            marker.icon(!isSale ? normalIcon : cheapIcon);
                            marker.position(points.get(i).getLatlng());
                            marker.draggable(false);
                            // addMarker returns the marker placed on the map, which becomes the
                            // key for marker-click lookups.
                            map.put(aMap.addMarker(marker), _gasStationInfo);
                        }
                    } else {
                        toast("气站列表为空");
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideWaitingDialog();
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation pAMapLocation) {
        if (changedListener != null && pAMapLocation != null) {
            // Error code 0 is a good fix: it is forwarded to the map to draw the position and kept
            // for navigation and recentering. Otherwise only the code and info are logged.
            if (pAMapLocation != null && pAMapLocation.getErrorCode() == 0) {
                changedListener.onLocationChanged(pAMapLocation);
                driverLatlng = new NaviLatLng(pAMapLocation.getLatitude(), pAMapLocation.getLongitude());
                userLocation = pAMapLocation;
            } else {
                String errText = "定位失败," + pAMapLocation.getErrorCode() + ": " + pAMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener prmOnLocationChangedListener) {
        this.changedListener = prmOnLocationChangedListener;
        // A client is built only when none exists; calling activate again just swaps the map's
        // listener.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getActivity());
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            locationOption.setNeedAddress(true);
            // Continuous updates, one request every 10000 ms (10 seconds), in high-accuracy mode
            // with address lookup.
            locationOption.setOnceLocation(false);
            // 设置发送定位请求的时间间隔
            locationOption.setInterval(10000L);
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // With the listener cleared, onLocationChanged ignores any fix that arrives late.
        changedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Nulled so the next activate builds and starts a fresh client.
        locationClient = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Map state is written into the fragment's bundle.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment's resume to the MapView, as the map view requires.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        // Destroys the map before the fragment's own view teardown, pairing with mapView.onCreate
        // in initView.
        mapView.onDestroy();
        super.onDestroyView();
    }
}
