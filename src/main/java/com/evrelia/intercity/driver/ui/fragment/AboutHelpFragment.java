/*
 * Fragment for the about page: it supplies fragment_about as its layout, shows the app version in
 * textViewVer from initView, and loads no data.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evrelia.intercity.driver.R;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.utils.AppUtils;

public class AboutHelpFragment extends BaseFragment {

    @BindView(R.id.textViewVer)
    TextView textViewVer;
    @BindView(R.id.imageViewAbout)
    ImageView imageViewAbout;
    @BindView(R.id.textViewText)
    TextView textViewText;
    @BindView(R.id.textViewText2)
    TextView textViewText2;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected void initView() {
        // A version name of 1.2.0 is shown as the fixed prefix followed by V 1.2.0.
        textViewVer.setText("版本号:V " + AppUtils.getVersionName(mActivity));
    }

    @Override
    protected void initData() {
    }
}
