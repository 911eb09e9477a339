/*
 * Supplies a RecyclerView with rows whose holders are typed to PushMessage. It builds the same
 * kind of holder for every view type. The Context handed to the constructor is stored for the
 * adapter's use. display and onClick are the holder's hooks for drawing and reacting to its
 * PushMessage.
 */
package com.exception.android.meichexia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.meichexia.domain.PushMessage;

public class RecommendCustomerListAdapter extends RecyclerViewAdapter {

    private Context context;

    public RecommendCustomerListAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerViewHolder buildViewHolder(View itemView, int viewType) {
        // viewType is ignored, so every row uses RecommendCustomerListViewHolder.
        return new RecommendCustomerListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    class RecommendCustomerListViewHolder extends RecyclerViewHolder<PushMessage> {

        public RecommendCustomerListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {

        }

        @Override
        public void onClick(View v) {

        }
    }
}
