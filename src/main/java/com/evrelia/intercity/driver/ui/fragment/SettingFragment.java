/*
 * Settings menu: three rows open the change-password, feedback and about screens, each in
 * SimpleBackActivity with its own title; nothing else is loaded.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;

import com.evrelia.intercity.driver.R;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.base.SimpleBackActivity;

/**
 * 设置: change password, feedback and about.
 */
public class SettingFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    /**
     * Empty: the menu has no data to load.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // One listener serves all three rows and picks the screen by the clicked view's id; an id
        // without a case does nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.viewChangePassword:
                        SimpleBackActivity.show(getActivity(), ChangePasswordFragment.class, "修改密码", null);
                        break;
                    case R.id.viewFeedBack:
                        SimpleBackActivity.show(getActivity(), FeedBackFragment.class, "意见反馈", null);
                        break;
                    case R.id.viewAbout:
                        SimpleBackActivity.show(getActivity(), AboutHelpFragment.class, "关于", null);
                        break;
                }
            }
        };
        // Each of the three ids must be present in the fragment's root view for its row to
        // respond.
        rootView.findViewById(R.id.viewChangePassword).setOnClickListener(listener);
        rootView.findViewById(R.id.viewFeedBack).setOnClickListener(listener);
        rootView.findViewById(R.id.viewAbout).setOnClickListener(listener);
    }
}
