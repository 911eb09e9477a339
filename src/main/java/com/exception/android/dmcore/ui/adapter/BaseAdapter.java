/*
 * Base for list adapters that keeps items in a mutable list and leaves view creation to subclasses
 * through getView. The add, remove and setData mutators change the list without notifying, so
 * callers must notify afterwards. The exception is changeData, which clears, adds and then calls
 * notifyDataSetChanged. notifyDataSetChanged(int) refreshes one row in place, re-running getView
 * on its visible child when a ListView has been set.
 */
package com.exception.android.dmcore.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.exception.android.dmcore.util.CollectionUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected List<T> dataList;
    protected LayoutInflater layoutInflater;
    protected Context context;

    private ListView listView;

    public BaseAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public BaseAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = CollectionUtil.safe(dataList);
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void changeData(Collection<T> data) {
        remove();
        add(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public void add(T data) {
        dataList.add(data);
    }

    public void add(Collection<T> data) {
        dataList.addAll(data);
    }

    public void add(int index, Collection<T> data) {
        dataList.addAll(index, data);
    }

    public void remove(Collection<T> data) {
        dataList.removeAll(data);
    }

    public void remove() {
        dataList.clear();
    }

    public void remove(T data) {
        dataList.remove(data);
    }

    /**
     * Removes by index; for an adapter of Integer, remove(5) picks this overload, not remove(T).
     */
    public void remove(int position) {
        dataList.remove(position);
    }

    /**
     * Swaps the backing list without notifying the view.
     */
    public void setData(List<T> dataList) {
        this.dataList = CollectionUtil.safe(dataList);
    }

    public List<T> sub(int index, int count) {
        // Returns a view backed by the list: index 2 and count 3 give items 2 to 4, and an index
        // plus count past the size throws.
        return dataList.subList(index, index + count);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void notifyDataSetChanged(int position) {
        if (listView != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            LogUtils.d(String.format("notifyDataSetChanged. firstVisiblePosition:%d|position:%d", firstVisiblePosition, position));
            // Example: first visible 10, last 15, position 12 rebinds child 12 - 10 = 2; positions
            // outside the visible range are left alone.
            if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
                View view = listView.getChildAt(position - firstVisiblePosition);
                // The existing child is passed as convertView so the subclass rebinds it in place;
                // the returned view is not used.
                getView(position, view, listView);
            }
        }
    }
}
