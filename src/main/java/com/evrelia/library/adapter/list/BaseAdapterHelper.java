package com.evrelia.library.adapter.list;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder of one list row: inflated once, kept as the row's tag, and caching the views it
 * looks up. The setters return the helper so calls can be chained.
 */
public class BaseAdapterHelper {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    /**
     * The item the row showed last, so EnhancedQuickAdapter can tell whether it changed.
     */
    Object associatedObject;

    /**
     * Private: rows are only made through get, which sets up the tag.
     */
    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because the ListView adds the row itself; passing parent still
        // gives the root its layout params.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this helper again when the row is recycled; another tag on the
        // row breaks the cast in get.
        convertView.setTag(this);
    }

    /**
     * Reuses the helper of a recycled row, or inflates a new row.
     */
    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // No row to recycle, so a new one is inflated.
        if (convertView == null) {
            return new BaseAdapterHelper(context, parent, layoutId);
        }
        return (BaseAdapterHelper) convertView.getTag();
    }

    public View getView() {
        return convertView;
    }

    public BaseAdapterHelper setText(int viewId, String text) {
        TextView view = retrieveView(viewId);
        view.setText(text);
        return this;
    }

    public BaseAdapterHelper setImageResource(int viewId, int resId) {
        ImageView view = retrieveView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public BaseAdapterHelper setBackgroundRes(int viewId, int resId) {
        retrieveView(viewId).setBackgroundResource(resId);
        return this;
    }

    public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        retrieveView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * The cast is unchecked, so a wrong view type fails at the caller's assignment. An id missing
     * from the row gives null.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T retrieveView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
