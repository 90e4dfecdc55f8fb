/*
 * Shows the driver's live location and a fixed passenger marker on an AMap map, and lets the
 * driver start navigation to the passenger. onCreate reads the passenger's coordinates and address
 * from the arguments. initView fills the label and sets up the map, registering this fragment as
 * the map's location source. When the location layer is enabled, the map calls activate, which
 * starts a repeating location client. Each good fix arrives in onLocationChanged, is passed to the
 * map's location layer, is stored as the driver position, and is used to fit both points on
 * screen. deactivate stops and releases the client, and onClick opens navigation only once both
 * positions are known.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.model.NaviLatLng;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.tts.BaiduTTS;
import com.evrelia.intercity.driver.ui.activity.AmapNaviActivity;
import com.evrelia.library.base.BaseFragment;

/**
 * @描述：乘客位置
 */

public class PassengerPositionFragment extends BaseFragment implements LocationSource, AMapLocationListener {

    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.textViewPosition)
    TextView textViewPosition;

    private AMap aMap;
    private Marker upMarker;
    private NaviLatLng psngerLatlng;
    private NaviLatLng driverLatlng;
    private String fromAddress = "";

    private LocationSource.OnLocationChangedListener changedListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments must carry a NaviLatLng under "latlng", because initAmapView and
        // onLocationChanged read its coordinates directly.
        psngerLatlng = bundle.getParcelable("latlng");
        // When no address was passed, the label shows a fixed default text.
        fromAddress = bundle.getString("address", "未知");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_passenger_position;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        textViewPosition.setText(String.format(getString(R.string.label_passenger_position), fromAddress));
        // MapView needs onCreate before getMap returns a usable map; passing null restores no
        // saved map state.
        mapView.onCreate(null);
        aMap = mapView.getMap();
        initAmapView();
    }

    /**
     * Registering this fragment as the location source before enabling the location layer means
     * the layer's activate call reaches this fragment's client rather than a built-in one.
     */
    private void initAmapView() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car));
        // A fill and stroke with alpha 0 hide the accuracy circle, so only the car icon marks the
        // driver.
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);// 设置缩放按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        MarkerOptions _upMo = new MarkerOptions();
        _upMo.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_man));
        _upMo.position(new LatLng(psngerLatlng.getLatitude(), psngerLatlng.getLongitude()));
        // The passenger marker is placed once; only the driver's position updates afterwards.
        upMarker = aMap.addMarker(_upMo);
    }

    @Override
    public void onLocationChanged(AMapLocation pAMapLocation) {
        // Fixes are ignored while the source is deactivated (changedListener null), and only error
        // code 0 is treated as a usable fix.
        if (changedListener != null && pAMapLocation != null) {
            if (pAMapLocation != null && pAMapLocation.getErrorCode() == 0) {
                changedListener.onLocationChanged(pAMapLocation);
                driverLatlng = new NaviLatLng(pAMapLocation.getLatitude(), pAMapLocation.getLongitude());
                // For a driver at (30.0, 120.0) and a passenger at (30.1, 120.2), the bounds run
                // from (30.0, 120.0) to (30.1, 120.2), and the camera fits that box with 10 px of
                // padding.
                LatLngBounds bounds = new LatLngBounds.Builder()
                        .include(new LatLng(pAMapLocation.getLatitude(), pAMapLocation.getLongitude()))
                        .include(new LatLng(psngerLatlng.getLatitude(), psngerLatlng.getLongitude())).build();
                // moveCamera jumps without animation and runs on every fix, so the view re-fits as
                // the driver moves.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
            } else {
                String errText = "定位失败," + pAMapLocation.getErrorCode() + ": " + pAMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener prmOnLocationChangedListener) {
        // The listener is replaced on every call, but the client is built only when none exists,
        // so repeated activation does not start a second client.
        changedListener = prmOnLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getActivity());
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setNeedAddress(true);
            locationOption.setOnceLocation(false);
            // setOnceLocation(false) with an interval of 10000 ms gives a fix about every 10
            // seconds until deactivate.
            locationOption.setInterval(10000);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // The listener is cleared first, so a fix delivered late fails the check in
        // onLocationChanged and is dropped.
        changedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Nulling the client lets the next activate build and start a fresh one.
        locationClient = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed before the base class tears the view down.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @OnClick(R.id.viewPosition)
    public void onClick() {
        // driverLatlng stays null until the first good fix, so an early tap gets a spoken prompt
        // instead of navigation.
        if (psngerLatlng == null || driverLatlng == null) {
            BaiduTTS.speak("正在获取位置,请稍后");
            return;
        }
        AmapNaviActivity.actionStart(getActivity(), driverLatlng, psngerLatlng);
    }
}
