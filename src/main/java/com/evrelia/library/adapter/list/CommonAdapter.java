package com.evrelia.library.adapter.list;

import android.widget.ListAdapter;

import java.util.List;

/**
 * A list adapter whose rows can be swapped for a new list in one call.
 */
public interface CommonAdapter<T> extends ListAdapter {

    /**
     * EnhancedQuickAdapter gets this from BaseQuickAdapter, which clears, adds and refreshes.
     */
    void replaceAll(List<T> items);
}
