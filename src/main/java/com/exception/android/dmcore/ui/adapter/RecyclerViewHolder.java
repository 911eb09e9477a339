/*
 * View holder base that injects its fields from the item view and registers itself as the item's
 * click listener. display(E) stores the bound item in data before calling the subclass display().
 */
package com.exception.android.dmcore.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.ViewUtils;

public abstract class RecyclerViewHolder<E> extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected E data;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        ViewUtils.inject(this, itemView);
        itemView.setOnClickListener(this);
    }

    public final void display(E data) {
        this.data = data;
        display();
    }

    public abstract void display();
}
