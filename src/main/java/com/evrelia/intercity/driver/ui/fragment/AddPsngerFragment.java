/*
 * Lets the driver add a walk-up passenger. Typing a drop-off address runs a map POI search in the
 * current city, tapping a result selects it, and "完成" checks the form and records the order. Each
 * edit of the address box clears the list and the selection and starts a new search, and
 * onPoiSearched fills the list only for the latest query. On submit the fragment checks the
 * selection, the optional phone and the free seats, then publishes a message to PushService. Only
 * when publishing returns true is the new OrderInfo added to the cached KEY_ORDER_INFOS list, the
 * order list told to refresh and the screen closed.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.intercity.driver.entity.LineInfo;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.intercity.driver.service.PushService;
import com.evrelia.library.adapter.list.BaseAdapterHelper;
import com.evrelia.library.adapter.list.BaseQuickAdapter;
import com.evrelia.library.adapter.list.EnhancedQuickAdapter;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.listener.SingleClickListener;
import com.evrelia.library.utils.AppUtils;
import com.evrelia.library.utils.DateUtils;
import com.evrelia.library.utils.GpsUtils;
import com.evrelia.library.utils.KeyBoardUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Description:排单乘客
 * <p>
 */
public class AddPsngerFragment extends BaseFragment
        implements PoiSearch.OnPoiSearchListener, AdapterView.OnItemClickListener {
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.editTextPhone) // 预约人手机号码
    EditText editTextPhone;
    @BindView(R.id.editTextAddress) // 预约人下车地址
    EditText editTextAddress;
    @BindView(R.id.listView)
    ListView listView;
    /**
     * This is the backing list handed to the adapter, and onItemClick reads the tapped row from
     * it.
     */
    private ArrayList<PoiItem> poiItems = new ArrayList<>();
    private BaseQuickAdapter adapter;
    private PoiSearch poiSearch;
    private PoiSearch.Query poiSearchQuery;
    /**
     * Each search asks for one page of at most 20 items, always page 0.
     */
    private int poiSearchPageSize = 20;
    /**
     * It is null until a row is tapped and reset by any edit of the address box, and submit
     * refuses while it is null.
     */
    private PoiItem selectedItem; // 当前选定的下车地址
    private String keyWord = "";
    /**
     * It is filled from getCityName in initData and passed as the search area of every query.
     */
    private String cityCode = "";
    /**
     * It is read from Hawk once, when the fragment is constructed, and its people count gives the
     * seats already taken when room for the new passenger is checked.
     */
    private LineInfo lineInfo = Hawk.get("KEY_LINE_INFO", (LineInfo) null); // 当前Line信息

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_psnger;
    }

    @Override
    protected void initData() {
        cityCode = AppContext.getInstance().getCityName();// 当前城市
    }

    @Override
    protected void initView() {
        setRightActionText("完成");
        setRightActionListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (selectedItem == null) {
                    showWarnDialog("请选择下车地点");
                    return;
                }
                String _phone = editTextPhone.getText().toString().trim();
                // An empty phone is accepted, and only a non-empty one must pass isMobile.
                if (!TextUtils.isEmpty(_phone) && !AppUtils.isMobile(_phone)) {
                    showWarnDialog("请输入正确的手机号");
                    return;
                }
                int _people = 1;
                // If no button is checked, the id matches no case and the count stays 1.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.radioButton1:
                        _people = 1;
                        break;
                    case R.id.radioButton2:
                        _people = 2;
                        break;
                    case R.id.radioButton3:
                        _people = 3;
                        break;
                    case R.id.radioButton4:
                        _people = 4;
                        break;
                }
                // Example: 4 seats with 3 already taken leaves 1, so choosing 2 passengers shows
                // 剩余座位数:1 and nothing is sent.
                int _left = AppContext.getInstance().getSeats() - lineInfo.getPeople();
                if (_left < _people) {
                    showWarnDialog("剩余座位数:" + _left);
                    return;
                }
                OrderInfo _orderInfo = new OrderInfo();
                // 下车经纬度转换
                double _lat = selectedItem.getLatLonPoint().getLatitude();
                double _lon = selectedItem.getLatLonPoint().getLongitude();
                // The helper takes longitude first and returns longitude at [0] and latitude at
                // [1], which matches setToLon and setToLat below.
                Double[] _arr = GpsUtils.WGS84ToGCJ02(_lon, _lat);
                // This keeps six decimals, so 120.1234567 becomes 120.123457.
                DecimalFormat dflatlon = new DecimalFormat("0.000000");
                _orderInfo.setCallTime(DateUtils.getNow(null));
                // The pickup point is the last location cached in Hawk, with 0.000000 and 无名路 used
                // when none is stored.
                _orderInfo.setFromLon(Hawk.get("KEY_LAST_LON", "0.000000"));
                _orderInfo.setFromLat(Hawk.get("KEY_LAST_LAT", "0.000000"));
                _orderInfo.setFromAddress(Hawk.get("KEY_LAST_ADDRESS", "无名路"));
                _orderInfo.setToLon(dflatlon.format(_arr[0]));
                _orderInfo.setToLat(dflatlon.format(_arr[1]));
                _orderInfo.setToAddress(selectedItem.getTitle());
                _orderInfo.setUserName("临时上客");
                _orderInfo.setUserPhone(_phone);
                _orderInfo.setPeople(String.valueOf(_people));
                // Walk-up orders always get the fixed user name 临时上客 and the price 待定.
                _orderInfo.setPrice("待定");
                _orderInfo.setBusinessState("1");
                // 发送排单请求
                if (PushService.publishMessage("AS/A1", Hawk.get("KEY_USER_ID", "0") + "|"
                        + AppContext.getInstance().getLineNo() + "|" + _people)) {
                    // The payload is the user id, line number and passenger count joined by |. The
                    // cached list is read, extended and written back as a whole.
                    List<OrderInfo> _infos = Hawk.get("KEY_ORDER_INFOS", new ArrayList<OrderInfo>());
                    _infos.add(_orderInfo);
                    Hawk.put("KEY_ORDER_INFOS", _infos);
                    // 排单成功，通知排单列表刷新
                    EventBus.getDefault().post(true, "TAG_SHOW_RENT_ORDER");
                    toast("新增成功");
                    finish();
                } else {
                    // Nothing is stored and the screen stays open, so the driver can press 完成
                    // again.
                    showWarnDialog("服务异常,等待重连...");
                }
            }
        });
        // 适配器
        adapter = new EnhancedQuickAdapter<PoiItem>(getActivity(), R.layout.item_choose_position, poiItems) {
            @Override
            protected void convert(BaseAdapterHelper helper, PoiItem item, boolean itemChanged) {
                helper.setText(R.id.textViewTitle, item.getTitle());
                helper.setText(R.id.textViewAddress, item.getSnippet());
            }
        };
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // 触摸列表时，隐藏软键盘
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyBoardUtils.hideKeyboard(mActivity);
                // Returning false leaves the touch unconsumed, so scrolling and row taps still
                // work.
                return false;
            }
        });
        editTextAddress.addTextChangedListener(textWatcher);
        // 初始化查询
        initPoiSearchQuery();
    }

    /**
     * 初始化PoiSearch对象
     */
    public void initPoiSearchQuery() {
        // 构造 PoiSearch 对象，并设置监听
        poiSearch = new PoiSearch(getActivity(), null);
        // doPoiSearchQuery calls this object, so this setup must run before the first search.
        poiSearch.setOnPoiSearchListener(this);
    }

    /**
     * 开始进行地址搜索
     *
     * @param keyWord  搜索关键字
     * @param cityCode 搜索城市
     */
    public void doPoiSearchQuery(String keyWord, String cityCode) {
        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国)
        poiSearchQuery = new PoiSearch.Query(keyWord, "", cityCode);
        // 设置每页最多返回多少条poiItem
        poiSearchQuery.setPageSize(poiSearchPageSize);
        // 设置查第一页
        poiSearchQuery.setPageNum(0);
        // The new query is stored before the search starts, which lets onPoiSearched tell this
        // query's answer from answers to earlier ones.
        poiSearch.setQuery(poiSearchQuery);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Any code other than 1000, or a missing result or query, empties and hides the list.
        if (rCode != 1000) { // 搜索失败
            adapter.clear();
            listView.setVisibility(View.GONE);
            return;
        }
        if (poiResult == null || poiResult.getQuery() == null) { // 结果为空
            adapter.clear();
            listView.setVisibility(View.GONE);
            return;
        }
        // An answer for an older query is ignored and leaves the list as it is.
        if (poiResult.getQuery().equals(poiSearchQuery)) { // 结果对应当前查询
            ArrayList<PoiItem> poiItems = poiResult.getPois();
            if (poiItems != null && poiItems.size() > 0) {
                // addAll appends, and the list was already cleared by the edit that started this
                // search.
                adapter.addAll(poiItems);
                listView.setVisibility(View.VISIBLE);
            } else {
                adapter.clear();
                listView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is taken from the backing list at the tapped row's position.
        selectedItem = poiItems.get(position);
        // The watcher is detached around setText so that writing the title does not count as an
        // edit, which would clear selectedItem again and start a new search.
        editTextAddress.removeTextChangedListener(textWatcher);
        editTextAddress.setText(selectedItem.getTitle());
        editTextAddress.addTextChangedListener(textWatcher);
    }

    /**
     * 地址输入框监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit, an empty box included, clears the list and the chosen place and starts a
            // new search for the whole current text.
            adapter.clear();
            selectedItem = null;
            keyWord = s.toString();
            doPoiSearchQuery(keyWord, cityCode);
        }
    };

}
