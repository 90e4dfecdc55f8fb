/*
 * Adds swipe-to-refresh to the paged list. beforeInitView, which the parent runs at the start of
 * initView, finds the SwipeRefreshLayout, sets the spinner colours and makes a swipe call refresh.
 * Finishing a request also stops the spinner.
 */
package com.evrelia.library.base;

import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.evrelia.library.R;
import com.evrelia.library.adapter.recycler.RecyclerBaseAdapter;

public abstract class BaseSwipeRefreshRecyclerFragment extends BaseRefreshFragment implements
		RecyclerBaseAdapter.OnItemClickListener,
		RecyclerBaseAdapter.OnItemLongClickListener {

	protected SwipeRefreshLayout mSwipeRefresh;

	@Override
	protected int getLayoutId() {
		return R.layout.tiza_fragment_recycler_swipe_refresh;
	}

	@Override
	protected void beforeInitView(){
		mSwipeRefresh = ButterKnife.findById(rootView, R.id.srl_refresh);
		mSwipeRefresh.setColorSchemeResources(
				R.color.colorPrimary,
				R.color.gray,
				R.color.green,
				R.color.orange);
		mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
	}

	@Override
	protected void onRequestFinish() {
		// The parent resets mState to idle before the spinner is hidden.
		super.onRequestFinish();
		mSwipeRefresh.setRefreshing(false);
	}

}
