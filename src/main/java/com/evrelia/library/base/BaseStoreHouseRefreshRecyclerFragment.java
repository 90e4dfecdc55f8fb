package com.evrelia.library.base;

import android.support.v4.content.ContextCompat;

import butterknife.ButterKnife;

import com.evrelia.library.R;
import com.evrelia.library.utils.UnitUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

/**
 * Paged list inside a pull-to-refresh frame with a StoreHouse header. Pulling (or
 * frame.autoRefresh()) calls refresh, and onRequestFinish closes the header.
 */
public abstract class BaseStoreHouseRefreshRecyclerFragment extends BaseRefreshFragment {

    protected PtrFrameLayout frame;

    @Override
    protected int getLayoutId() {
        return R.layout.tiza_fragment_recycler_storehouse;
    }

    @Override
    protected void beforeInitView() {
        // Found in rootView, so the layout must hold R.id.frame, as getLayoutId's layout does.
        frame = ButterKnife.findById(rootView, R.id.frame);
        StoreHouseHeader header = new StoreHouseHeader(getActivity());
        // 15 dp of space above and below the drawn text.
        header.setPadding(0, UnitUtils.dp2px(15), 0, UnitUtils.dp2px(15));
        header.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        // The header animates the letters of this string.
        header.initWithString("LOADING");
        frame.setHeaderView(header);
        // As a UI handler, the header follows the pull and refresh states that drive its
        // animation.
        frame.addPtrUIHandler(header);
        // PtrDefaultHandler only lets the frame pull while the list is scrolled to its top.
        frame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refresh();
            }
        });
    }

    @Override
    protected void onRequestFinish() {
        super.onRequestFinish();
        // Closes the header whatever the outcome, so subclasses must call onRequestFinish after
        // every request.
        frame.refreshComplete();
    }
}
