/*
 * Drives a paged list. refresh goes back to page 1 and requests data, and scrolling near the end
 * calls loadMore for the next page. Subclasses fetch data in sendRequestData, report back through
 * onRequestResponse or onRequestError, and finally call onRequestFinish, which returns mState to
 * STATE_NONE; until then no further load-more starts. An EmptyLayout over the list shows the
 * no-data and network-error states, and tapping it refreshes. Its state and message are saved in
 * onDestroyView and restored when the view is rebuilt.
 */
package com.evrelia.library.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.evrelia.library.R;
import com.evrelia.library.adapter.recycler.RecyclerBaseAdapter;
import com.evrelia.library.utils.NetUtils;
import com.evrelia.library.view.EmptyLayout;

import java.util.List;

public abstract class BaseRefreshFragment extends BaseFragment implements
		RecyclerBaseAdapter.OnItemClickListener,
		RecyclerBaseAdapter.OnItemLongClickListener {

	protected RecyclerView mRecyclerView;
	protected RecyclerBaseAdapter mAdapter;
	protected LinearLayoutManager mLayoutManager;

	protected RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener(){
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
			int totalItemCount = mLayoutManager.getItemCount();
			// Loads more only when scrolling down, the last visible row is within preloadSize of
			// the end, no request is running and at least one row is shown. Example: with 20 items
			// and preloadSize 4, it fires once position 16 is visible.
			if (canLoadMore() && lastVisibleItem >= totalItemCount - preloadSize
					&& dy > 0 && mState == STATE_NONE && mAdapter != null
					&& mAdapter.getDataSize() > 0) {
				loadMore();
			}
		}
	};

	protected static final int STATE_NONE = 0;
	protected static final int STATE_REFRESH = 1;
	protected static final int STATE_LOADMORE = 2;
	protected int mState = STATE_NONE;

	protected int preloadSize = 4;// 预加载
	protected int mCurrentPage = DEFAULT_PAGE;
	protected int pageSize = 10;
	protected EmptyLayout mErrorLayout;
	/**
	 * -1 means nothing saved; otherwise holds the EmptyLayout state captured in onDestroyView.
	 */
	protected int mStoreEmptyState = -1;
	protected String mStoreEmptyMessage;
	protected static final int DEFAULT_PAGE = 1;

	@Override
	protected void initView() {
		// Runs first, so subclasses can find their own views before the list is set up.
		beforeInitView();

		mLayoutManager = getLayoutManager();
		mRecyclerView = ButterKnife.findById(rootView, R.id.recycler_view);
		mErrorLayout = ButterKnife.findById(rootView, R.id.error_layout);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});

		mRecyclerView.setOnScrollListener(mScrollListener);

		if (isNeedListDivider()) {
			mRecyclerView.addItemDecoration(new DividerItemDecoration(
					getActivity(), DividerItemDecoration.VERTICAL));
		}
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setHasFixedSize(true);
		if (mAdapter != null) {
			mRecyclerView.setAdapter(mAdapter);
			mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		} else {
			mAdapter = getListAdapter();
			mAdapter.setOnItemClickListener(this);
			mAdapter.setOnItemLongClickListener(this);
			mRecyclerView.setAdapter(mAdapter);
			// A fresh adapter gets its first page at once unless requestDataIfViewCreated returns
			// false.
			if (requestDataIfViewCreated()) {
				refresh();
			} else {
				mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			}
		}
		// Restored last, so a state saved before the view was destroyed overrides the HIDE_LAYOUT
		// set above.
		if (mStoreEmptyState != -1) {
			mErrorLayout.setErrorType(mStoreEmptyState);
		}
		if (!TextUtils.isEmpty(mStoreEmptyMessage)) {
			mErrorLayout.setErrorMessage(mStoreEmptyMessage);
		}
	}

	protected abstract void beforeInitView();

	@Override
	protected void initData() {

	}

	protected LinearLayoutManager getLayoutManager() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		return layoutManager;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mErrorLayout != null) {
			mStoreEmptyState = mErrorLayout.getErrorState();
			mStoreEmptyMessage = mErrorLayout.getMessage();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(View v) {
		onItemClick(v, mRecyclerView.getChildPosition(v));
	}

	/**
	 * item点击接口
	 *
	 * @param view
	 *            item
	 * @param position
	 *            初始为0
	 */
	protected void onItemClick(View view, int position) {

	}

	@Override
	public boolean onItemLongClick(View v) {
		return onItemLongClick(v, mRecyclerView.getChildPosition(v));
	}

	/**
	 * item长按点击
	 */
	protected boolean onItemLongClick(View view, int position) {
		return false;
	}

	/**
	 * 是否在View创建后就请求数据
	 *
	 * @return
	 */
	protected boolean requestDataIfViewCreated() {
		return true;
	}

	protected abstract RecyclerBaseAdapter getListAdapter();

	protected void notifyDataSetChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 是否需要ListDivider
	 * @return
	 */
	protected boolean isNeedListDivider() {
		return true;
	}

	protected boolean canLoadMore() {
		return true;
	}

	/**
	 * 请求数据错误
	 */
	protected void onRequestError() {
			// On the first page an empty list shows NETWORK_ERROR; otherwise the existing rows stay and
			// only a toast reports the failure. Later pages report it through the adapter state.
			if (mCurrentPage == DEFAULT_PAGE) {
				String message = "网络异常,请检查后再试";
				if (mAdapter.getDataSize() == 0) {
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				} else {
					mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
					if (NetUtils.isConnected(mActivity
							.getApplicationContext())) {
						message = getString(R.string.tip_load_data_error);
					} else {
						message = getString(R.string.tip_network_error);
					}
				}
				toast(message);
			} else {
				mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				mAdapter.setState(5);
			}
			mAdapter.notifyDataSetChanged();
	}

	/**
	 * 请求数据结束
	 */
	protected void onRequestFinish() {
			// Must run after each response or error; while mState is not idle, both the scroll
			// trigger and loadMore do nothing.
			mState = STATE_NONE;
	}

	/**
	 * 请求数据结果响应
	 * @param infoList 返回数据
	 */
	protected void onRequestResponse(List infoList) {
			if(mState == STATE_REFRESH){
				// A refresh replaces the list, so old rows are cleared before the new page is
				// added; with a null result the list is left empty behind NODATA.
				mAdapter.clear();
			}
			if (infoList == null) {
				mErrorLayout.setErrorType(EmptyLayout.NODATA);
			} else {
				mAdapter.addData(infoList);
				mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				// A short page means no more pages. Example: pageSize 10 with 7 items returned. An
				// empty refresh shows NODATA.
				if (infoList.size() == 0 && mState == STATE_REFRESH) {
					mErrorLayout.setErrorType(EmptyLayout.NODATA);
				} else if (infoList.size() < pageSize) {
					// 不到一页的数据, 则没有更多了
					if (mState == STATE_REFRESH) {
						// loadMore proceeds only when the adapter state is 1, which is set only
						// after a full page below.
						mAdapter.setState(4);
					} else {
						mAdapter.setState(2);
					}
				} else {
					// 默认加载完成了一页, 则正常显示为Normal
					mAdapter.setState(1);
				}
			}
	}

	public void refresh() {
		// Resetting to DEFAULT_PAGE first lets sendRequestData read the page to fetch from
		// mCurrentPage.
		this.mCurrentPage = DEFAULT_PAGE;
		mState = STATE_REFRESH;
		mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		requestData(true);
	}

	public void loadMore() {
		/** 正在加载时, 不执行加载更多 || 上一次加载异常 */
		if (mState != STATE_NONE
				|| mAdapter.getState() != 1) {
			return;
		}

		// The page advances before the request, so sendRequestData sees the next page; after page
		// 1 it asks for page 2.
		mCurrentPage++;
		mState = STATE_LOADMORE;
		requestData(false);
	}

	/**
	 * clearCache is true for refresh and false for load-more, but this default passes it nowhere.
	 */
	protected void requestData(boolean clearCache) {
		sendRequestData();
	}

	/**
	 * Empty hook where subclasses issue the actual request.
	 */
	protected void sendRequestData() {
	}
}
