/*
 * Lets a driver pick a destination by keyword search and then start navigation from the current
 * position. Text typed into editText triggers an asynchronous POI search, scoped to the city code
 * from the latest location fix; results fill the list. Tapping a result sets endLatlng, places a
 * marker and fits the camera around driver and destination. The map drives activate and
 * deactivate, which start and stop a repeating location client whose fixes update driverLatlng and
 * the city code. onClick needs both driverLatlng and endLatlng before opening the navigation
 * screen; otherwise it speaks a prompt.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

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
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.intercity.driver.tts.BaiduTTS;
import com.evrelia.intercity.driver.ui.activity.AmapNaviActivity;
import com.evrelia.library.adapter.list.BaseAdapterHelper;
import com.evrelia.library.adapter.list.BaseQuickAdapter;
import com.evrelia.library.adapter.list.EnhancedQuickAdapter;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.utils.KeyBoardUtils;

import java.util.ArrayList;

public class SearchNaviFragment extends BaseFragment implements LocationSource,
        AMapLocationListener, AdapterView.OnItemClickListener, PoiSearch.OnPoiSearchListener {
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.listView)
    ListView listView;

    /**
     * Handed to the adapter at creation; onItemClick reads the tapped item from this list by
     * position.
     */
    private ArrayList<PoiItem> poiItems = new ArrayList<>();
    /**
     * Initial search text from the fragment arguments; initView writes it into editText, which
     * fires the first search.
     */
    private String toAddress = "";
    private AMap aMap;
    private LocationSource.OnLocationChangedListener changedListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private BaseQuickAdapter adapter;
    /**
     * Latest successful fix; null until one arrives, which makes onClick prompt instead of
     * navigating.
     */
    private NaviLatLng driverLatlng;
    /**
     * Chosen destination; null until a search result is tapped.
     */
    private NaviLatLng endLatlng;
    /**
     * Created on the first selection and only moved on later ones, so the map shows at most one
     * destination marker.
     */
    private Marker endMarker;

    private PoiSearch poiSearch;
    /**
     * Latest query sent; onPoiSearched drops any result whose query is not equal to it, so replies
     * to text that has since changed are ignored.
     */
    private PoiSearch.Query poiSearchQuery;
    private int poiSearchPageSize = 20;

    private String keyWord = "";
    /**
     * Empty until the first successful fix, so searches typed before then are sent with an empty
     * city code.
     */
    private String cityCode = "";

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit clears the shown results and starts a new search for the whole current
            // text, with the city code known at that moment.
            adapter.clear();
            keyWord = s.toString();
            doPoiSearchQuery(keyWord, cityCode);
        }
    };

    @OnClick(R.id.imageView)
    public void onClick() {
        // The location check comes first, so a driver with no fix hears the location prompt even
        // when no destination is chosen either.
        if (driverLatlng == null) {
            BaiduTTS.speak("正在获取位置,请稍后");
        } else if (endLatlng == null) {
            BaiduTTS.speak("请选择目的地");
        } else {
            AmapNaviActivity.actionStart(getActivity(), driverLatlng, endLatlng);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here; a missing "address" key falls back to an empty
        // string.
        toAddress = getArguments().getString("address", "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_navi;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The MapView needs its lifecycle calls forwarded: onCreate before getMap, and onResume,
        // onPause, onSaveInstanceState and onDestroy in the overrides below.
        mapView.onCreate(null);
        aMap = mapView.getMap();
        initAmapView();
        // The search object and its listener must exist before editText.setText below, because
        // that call fires the watcher, which searches.
        initPoiSearchQuery();
        // Each row shows the POI title and its snippet.
        adapter = new EnhancedQuickAdapter<PoiItem>(getActivity(),R.layout.item_choose_position, poiItems) {
            @Override
            protected void convert(BaseAdapterHelper helper, PoiItem item, boolean itemChanged) {
                helper.setText(R.id.textViewTitle, item.getTitle());
                helper.setText(R.id.textViewAddress, item.getSnippet());
            }
        };
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // Touching the list hides the keyboard; returning false leaves the touch to the list, so
        // scrolling and item clicks still work.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyBoardUtils.hideKeyboard(mActivity);
                return false;
            }
        });
        // The watcher is added before setText, so the initial address starts a search at once.
        editText.addTextChangedListener(textWatcher);
        editText.setText(toAddress);
    }

    private void initAmapView() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car));
        // Fully transparent fill and stroke hide the accuracy circle and leave only the car icon.
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        // With this fragment as the location source, the map calls activate and deactivate on it,
        // and those start and stop the location client.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);
    }

    @Override
    public void onLocationChanged(AMapLocation pAMapLocation) {
        // Fixes are ignored while the map has deactivated the source, which leaves changedListener
        // null.
        if (changedListener != null && pAMapLocation != null) {
            // Error code 0 marks a good fix; any other code is only logged with its code and
            // message.
            if (pAMapLocation != null && pAMapLocation.getErrorCode() == 0) {
                cityCode = pAMapLocation.getCityCode();
                // The city code is also stored app-wide, besides being used for this fragment's
                // searches.
                AppContext.getInstance().setCityCode(cityCode);
                changedListener.onLocationChanged(pAMapLocation);
                driverLatlng = new NaviLatLng(pAMapLocation.getLatitude(), pAMapLocation.getLongitude());
                // Once a destination is set, each fix reframes the camera to include both points
                // with 10 pixels of padding, so the view follows the driver.
                if (endLatlng != null) {
                    LatLngBounds bounds = new LatLngBounds.Builder()
                            .include(new LatLng(pAMapLocation.getLatitude(),
                                    pAMapLocation.getLongitude()))
                            .include(new
                                    LatLng(endLatlng.getLatitude(), endLatlng.getLongitude()))
                            .build();
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
                }
            } else {
                String errText = "定位失败," + pAMapLocation.getErrorCode() + ": "
                        + pAMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener prmOnLocationChangedListener) {
        changedListener = prmOnLocationChangedListener;
        // Only one client is built; a repeated activate only replaces the listener.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getActivity());
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            // High-accuracy fixes with addresses are requested continuously, one every 10000 ms
            // (10 seconds).
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setNeedAddress(true);
            locationOption.setOnceLocation(false);
            locationOption.setInterval(10000);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener makes any late fix a no-op in onLocationChanged; the client is
        // stopped, destroyed and set to null so a later activate builds a new one.
        changedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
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
        // The map is destroyed before the base class tears down the view.
        mapView.onDestroy();
        super.onDestroyView();
    }

    /**
     * 初始化POISearchQuery
     */
    public void initPoiSearchQuery() {
        // 构造 PoiSearch 对象，并设置监听
        poiSearch = new PoiSearch(getActivity(), null);
        // Results come back in onPoiSearched; nothing is searched until doPoiSearchQuery sets a
        // query.
        poiSearch.setOnPoiSearchListener(this);
    }

    /**
     * 进行POI查询
     */
    public void doPoiSearchQuery(String keyWord, String cityCode) {
        // 初始化查询条件
        poiSearchQuery = new PoiSearch.Query(keyWord, "", cityCode);
        // Each search asks for page 0 with up to poiSearchPageSize (20) items; later pages are
        // never requested here.
        poiSearchQuery.setPageSize(poiSearchPageSize);
        poiSearchQuery.setPageNum(0);

        // The new query replaces the field before the request goes out, so replies to earlier
        // queries fail the equality check in onPoiSearched.
        poiSearch.setQuery(poiSearchQuery);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Any code other than 1000 empties and hides the list.
        if (rCode == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {
                // A reply to an older query returns without touching the list.
                if (poiResult.getQuery().equals(poiSearchQuery)) {
                    ArrayList<PoiItem> poiItems = poiResult.getPois();
                    if (poiItems != null && poiItems.size() > 0) {
                        // Results are appended; the text watcher already cleared the adapter when
                        // this search started.
                        adapter.addAll(poiItems);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        adapter.clear();
                        listView.setVisibility(View.GONE);
                    }
                }
            } else {
                adapter.clear();
                listView.setVisibility(View.GONE);
            }
        } else {
            adapter.clear();
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on poiItems holding the same rows the list shows, in the same order.
        PoiItem _poiItem = poiItems.get(position);
        LatLng _latLng = new LatLng(_poiItem.getLatLonPoint().getLatitude(), _poiItem.getLatLonPoint().getLongitude());
        // The same point is kept in two forms: LatLng for the map marker and camera, NaviLatLng
        // for the navigation screen.
        endLatlng = new NaviLatLng(_poiItem.getLatLonPoint().getLatitude(), _poiItem.getLatLonPoint().getLongitude());
        if (endMarker == null) {
            MarkerOptions _endMo = new MarkerOptions();
            _endMo.icon(BitmapDescriptorFactory.defaultMarker(330.0F));
            _endMo.position(_latLng);
            endMarker = aMap.addMarker(_endMo);
        } else {
            endMarker.setPosition(_latLng);
        }
        // Without a fix the camera stays put; the next fix in onLocationChanged does the framing.
        if (driverLatlng != null) {
            LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(new LatLng(driverLatlng.getLatitude(), driverLatlng.getLongitude()))
                    .include(new LatLng(endLatlng.getLatitude(), endLatlng.getLongitude()))
                    .build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
        }
        // The list is hidden once a destination is picked.
        listView.setVisibility(View.GONE);
        // The watcher is detached while the title is written, so this change does not clear the
        // list and start another search; it is added back so later typing searches again.
        editText.removeTextChangedListener(textWatcher);
        editText.setText(_poiItem.getTitle());
        // Puts the cursor at the end of the new text.
        editText.setSelection(editText.length());
        editText.addTextChangedListener(textWatcher);
    }
}
