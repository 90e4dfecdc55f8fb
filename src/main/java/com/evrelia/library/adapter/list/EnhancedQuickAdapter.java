package com.evrelia.library.adapter.list;

import android.content.Context;

import java.util.List;

/**
 * Quick adapter that also tells convert whether the row now shows another item than before
 * (false when a row is only redrawn for the same item).
 */
public abstract class EnhancedQuickAdapter<T> extends BaseQuickAdapter<T> implements CommonAdapter<T> {

    public EnhancedQuickAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    /**
     * Keeps data itself, not a copy.
     */
    public EnhancedQuickAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected final void convert(BaseAdapterHelper helper, T item) {
        // Decided by equals, so an equal item in a new object counts as unchanged. A fresh row, or
        // a null item, always counts as changed.
        boolean itemChanged = helper.associatedObject == null || !helper.associatedObject.equals(item);
        helper.associatedObject = item;
        convert(helper, item, itemChanged);
    }

    protected abstract void convert(BaseAdapterHelper helper, T item, boolean itemChanged);
}
