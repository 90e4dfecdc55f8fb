/*
 * Shows tabs over swipeable pages: initView sets the adapter from getAdapter on the ViewPager and
 * only then links the TabLayout to that pager, so the tabs follow the adapter's pages.
 */
package com.evrelia.library.base;

import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.evrelia.library.R;

public abstract class BaseViewPagerFragment extends BaseFragment {

	protected TabLayout tabLayout;
	protected ViewPager viewPager;
	protected PagerAdapter mAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.tiza_fragment_viewpager;
	}

	@Override
	protected void initView() {
		tabLayout = ButterKnife.findById(rootView, R.id.tab_layout);
		viewPager = ButterKnife.findById(rootView, R.id.view_pager);
		mAdapter = getAdapter();
		viewPager.setAdapter(mAdapter);
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	protected void initData() {

	}

	protected abstract PagerAdapter getAdapter();
}
