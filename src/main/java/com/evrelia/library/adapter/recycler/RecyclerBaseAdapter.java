package com.evrelia.library.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over the list _data. Subclasses make the item views and holders; item
 * clicks go to the listeners with the item view. The load state is kept for the paging fragments:
 * 1 normal (more can load), 2 no more after a load more, 4 less than one page on refresh,
 * 5 load-more error.
 */
public abstract class RecyclerBaseAdapter extends RecyclerView.Adapter<RecyclerBaseAdapter.ViewHolder> {

    /**
     * Raw list, so subclasses cast items themselves.
     */
    protected List _data = new ArrayList();

    /**
     * Starts as 1, normal.
     */
    private int state = 1;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = onCreateItemView(parent, viewType);
        // Wired once per created view. The listener field is read at click time, so a listener set
        // later still works.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Only the view is passed; the listener has to work out the item from it.
                    mOnItemClickListener.onItemClick(v);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // false without a listener, so the long press is not consumed.
                return mOnItemLongClickListener != null && mOnItemLongClickListener.onItemLongClick(v);
            }
        });
        // Subclasses pass viewType to the holder; the base keeps it as given.
        return onCreateItemViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The only hook for binding; subclasses override onBindItemViewHolder, not this.
        onBindItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return _data.size();
    }

    protected abstract View onCreateItemView(ViewGroup parent, int viewType);

    protected abstract ViewHolder onCreateItemViewHolder(View view, int viewType);

    /**
     * Subclasses fill the holder for _data.get(position) here, calling super first.
     */
    protected void onBindItemViewHolder(ViewHolder holder, int position) {
        // The base row has nothing to fill; clicks are wired once in onCreateViewHolder.
    }

    protected LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public int getState() {
        return state;
    }

    /**
     * Not checked, so any int is kept; the class comment lists the values in use.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getDataSize() {
        return _data.size();
    }

    /**
     * The live list, not a copy. Changes made through it need a notify from the caller.
     */
    public List getData() {
        return _data;
    }

    public Object getItem(int position) {
        return _data.get(position);
    }

    public void clear() {
        _data.clear();
        notifyDataSetChanged();
    }

    /**
     * notifyDataSetChanged rebinds every row, not only the added ones.
     */
    public void addData(List data) {
        _data.addAll(data);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public int viewType;

        /**
         * viewType comes first, before the item view.
         */
        public ViewHolder(int viewType, View itemView) {
            super(itemView);
            this.viewType = viewType;
        }
    }
}
