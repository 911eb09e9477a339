package com.exception.android.dmcore.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * List-backed RecyclerView adapter. Rows are inflated from getItemViewLayout, wrapped by
 * buildViewHolder and, unless onBindViewHolder is overridden, given their item through the holder's
 * display(data).
 */
public abstract class RecyclerViewAdapter<VH extends RecyclerViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The adapter's own copy of the items, never null.
     */
    protected List<Object> dataList = new ArrayList<Object>();

    /**
     * Copies the items (null counts as none), so later changes to the caller's list do not reach
     * the adapter, then notifies.
     */
    public void changeData(List<?> list) {
        dataList = list == null ? new ArrayList<Object>() : new ArrayList<Object>(list);
        notifyDataSetChanged();
    }

    public int getListSize() {
        return dataList.size();
    }

    @Override
    public int getItemCount() {
        return getListSize();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemViewLayout(viewType), parent, false);
        return buildViewHolder(itemView, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.display(dataList.get(position));
    }

    /**
     * The row layout for a view type. A plain one-line row unless a subclass names its own.
     */
    protected int getItemViewLayout(int viewType) {
        return android.R.layout.simple_list_item_1;
    }

    protected abstract VH buildViewHolder(View itemView, int viewType);

}
