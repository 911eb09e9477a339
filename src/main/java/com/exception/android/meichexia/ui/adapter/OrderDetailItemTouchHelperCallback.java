package com.exception.android.meichexia.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Lets the rows that the adapter allows be swiped away to either side, and hands the swipe to the
 * adapter. Rows cannot be dragged.
 */
public class OrderDetailItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private OrderDetailItemTouchHelperAdapter adapter;

    public OrderDetailItemTouchHelperCallback(OrderDetailItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int swipeFlags = 0;
        if (adapter.canItemSwipe(viewHolder.getAdapterPosition())) {
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemSwipe(viewHolder.getAdapterPosition());
    }
}
