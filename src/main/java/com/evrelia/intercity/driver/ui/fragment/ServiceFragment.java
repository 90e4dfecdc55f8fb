/*
 * Shows two service entries and routes taps by view id: the navigation entry opens the destination
 * search with an empty address argument, and the gas entry opens the gas station screen.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.library.base.BaseFragment;

public class ServiceFragment extends BaseFragment {
    @BindView(R.id.imageViewGas)
    ImageView imageViewGas;

    @OnClick({R.id.imageViewNavi, R.id.imageViewGas})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewNavi:
                Bundle _args=new Bundle();
                // Same "address" key that SearchNaviFragment reads in onCreate, here with an empty
                // value.
                _args.putString("address","");
                UIHelper.showSearchNavi(getActivity(), _args);
                break;
            case R.id.imageViewGas:
                UIHelper.showGasStation(getActivity());
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }
}
