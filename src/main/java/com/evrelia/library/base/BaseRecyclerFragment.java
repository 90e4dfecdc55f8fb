/*
 * Sets up a vertical list screen. When the view is built, it finds the RecyclerView in the shared
 * recycler layout, may add a vertical divider, attaches a linear layout manager and binds the
 * adapter that subclasses supply through getListAdapter. The fragment registers itself as the
 * adapter's click and long-click listener. It turns each clicked row view back into its position
 * before calling the overridable two-argument hooks. The adapter is kept in a field, so a rebuilt
 * view reuses it instead of asking for a new one.
 */
package com.evrelia.library.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.evrelia.library.R;
import com.evrelia.library.adapter.recycler.RecyclerBaseAdapter;

public abstract class BaseRecyclerFragment extends BaseFragment implements
		RecyclerBaseAdapter.OnItemClickListener,
		RecyclerBaseAdapter.OnItemLongClickListener {

	protected RecyclerView mRecyclerView;
	protected RecyclerBaseAdapter mAdapter;

	protected LinearLayoutManager mLayoutManager;

	@Override
	protected int getLayoutId() {
		return R.layout.tiza_fragment_recycler;
	}

	@Override
	protected void initView() {
		mLayoutManager = getLayoutManager();
		mRecyclerView = ButterKnife.findById(rootView, R.id.recycler_view);

		if (isNeedListDivider()) {
			mRecyclerView.addItemDecoration(new DividerItemDecoration(
					getActivity(), DividerItemDecoration.VERTICAL));
		}
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setHasFixedSize(true);
		// An adapter left from an earlier view is reattached as is; listeners are registered only
		// when the adapter is first created here.
		if (mAdapter != null) {
			mRecyclerView.setAdapter(mAdapter);
		} else {
			mAdapter = getListAdapter();
			mAdapter.setOnItemClickListener(this);
			mAdapter.setOnItemLongClickListener(this);
			mRecyclerView.setAdapter(mAdapter);
		}
	}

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
	public void onItemClick(View v) {
		// getChildPosition maps the clicked row view to its position in the list.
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

	protected void notifyDataSetChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 是否需要ListDivider
	 *
	 * @return
	 */
	protected boolean isNeedListDivider() {
		return true;
	}

	protected abstract RecyclerBaseAdapter getListAdapter();
}
