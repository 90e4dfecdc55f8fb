/*
 * Shows the driver's company, car type and vehicle name, and opens the screens for choosing the
 * car type or the company. The fields are filled in initView from the user record that was read
 * from Hawk storage when the fragment was created. When the event bus delivers a profile-edit
 * event, onEdit updates the company or car type text without rereading storage.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.EditInfo;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.library.base.BaseFragment;

import org.simple.eventbus.Subscriber;

public class MyCarFragment extends BaseFragment {

    @BindView(R.id.textViewCompany)
    TextView textViewCompany;
    @BindView(R.id.textViewCarType)
    TextView textViewCarType;
    @BindView(R.id.textViewCarVname)
    TextView textViewCarVname;
    @BindView(R.id.viewCarType)
    RelativeLayout viewCarType;
    @BindView(R.id.viewCompany)
    RelativeLayout viewCompany;

    /**
     * Read when the fragment object is created, so initView shows the record that the last login
     * stored.
     */
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);
    private OrderInfo orderInfo = Hawk.get("KEY_ORDER_INFO", null);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_car;
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.viewCarType, R.id.viewCompany})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewCarType:
                UIHelper.showCarType(getActivity());
                break;
            case R.id.viewCompany:
                UIHelper.showCompany(getActivity());
                break;
        }
    }

    /**
     * 修改信息
     */
    @Subscriber(tag = "TAG_UPDATE_USERINFO")
    private void onEdit(EditInfo info) {
        // Type 3 updates the company and type 4 updates the car type; other types are ignored
        // here. Only the text on screen changes, and the stored userInfo is not updated.
        switch (info.getType()) {
            case 3:
                String company = info.getValue();
                textViewCompany.setText(company);
                break;
            case 4:
                String carType = info.getValue();
                textViewCarType.setText(carType);
                break;
        }
    }

    @Override
    protected void initView() {
        // This screen shows the vehicle name only from the stored record, and onEdit never changes
        // it.
        textViewCarVname.setText(userInfo.getvName());
        textViewCompany.setText(userInfo.getCompany());
        textViewCarType.setText(userInfo.getCarType());
    }
}
