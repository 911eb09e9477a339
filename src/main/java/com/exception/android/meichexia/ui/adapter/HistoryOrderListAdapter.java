/*
 * Lists one row per month of order ranking, showing the rank, the number of orders taken and the
 * month. A click on a row opens HistoryOrderDetailActivity for that month. The base
 * RecyclerViewAdapter supplies the rows, and this class only supplies the row layout and the
 * holder.
 */
package com.exception.android.meichexia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.dmcore.util.CalendarUtil;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.domain.OrderRankingVo;
import com.exception.android.meichexia.ui.activity.HistoryOrderDetailActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

public class HistoryOrderListAdapter extends RecyclerViewAdapter {

    private Context context;

    public HistoryOrderListAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerViewHolder buildViewHolder(View view, int viewType) {
        return new OrderListViewHolder(view);
    }

    @Override
    protected int getItemViewLayout(int viewType) {
        return R.layout.item_order_list;
    }

    /**
     * Binds one OrderRankingVo and turns a click on the row into navigation.
     */
    class OrderListViewHolder extends RecyclerViewHolder<OrderRankingVo> {
        @ViewInject(R.id.orderTimeTextView)
        private TextView orderTimeTextView;
        @ViewInject(R.id.orderRankTextView)
        private TextView orderRankTextView;
        @ViewInject(R.id.orderCountTextView)
        private TextView orderCountTextView;

        public OrderListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            // Each label is followed by two spaces and the value, so a ranking of 5 reads "排名  5".
            orderRankTextView.setText("排名" + "  " + data.getMonthRanking());
            orderCountTextView.setText("接单" + "  " + data.getTotalOrderNum());
            // The month is formatted as a four-digit year and a two-digit month, followed by the
            // Chinese year and month characters.
            orderTimeTextView.setText(CalendarUtil.format(data.getMonths(), "yyyy年MM月"));
        }

        @Override
        public void onClick(View v) {
            // The row's month goes under ARG_TIME. The intent has no FLAG_ACTIVITY_NEW_TASK, so
            // context must be an Activity for startActivity to work.
            Intent intent = new Intent(context, HistoryOrderDetailActivity.class);
            intent.putExtra(HistoryOrderDetailActivity.ARG_TIME, data.getMonths());
            context.startActivity(intent);
        }
    }
}
