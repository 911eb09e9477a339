/*
 * Lists orders in a RecyclerView, using one row layout for all of them. The row count comes from
 * the base class's list size. Each holder fills its row from the Order it is bound to. Tapping a
 * row opens WorkstationOrderDetailActivity with that Order passed under ARG_ORDER.
 */
package com.exception.android.meichexia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.dmcore.util.CalendarUtil;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.domain.Order;
import com.exception.android.meichexia.domain.OrderStatus;
import com.exception.android.meichexia.ui.activity.WorkstationOrderDetailActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WorkstationOrderListAdapter extends RecyclerViewAdapter {

    private Context context;

    public WorkstationOrderListAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerViewHolder buildViewHolder(View itemView, int viewType) {
        return new WorkstationOrderListViewHolder(itemView);
    }

    @Override
    protected int getItemViewLayout(int viewType) {
        return R.layout.item_workstation_order;
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the base adapter's list, so an empty list shows no
        // rows.
        return getListSize();
    }

    class WorkstationOrderListViewHolder extends RecyclerViewHolder<Order> {

        @ViewInject(R.id.orderStateImageView)
        private ImageView orderStateImageView;
        @ViewInject(R.id.customerNameTextView)
        private TextView customerNameTextView;
        @ViewInject(R.id.placeOrderTimeTextView)
        private TextView placeOrderTimeTextView;
        @ViewInject(R.id.serviceTextView)
        private TextView serviceTextView;
        @ViewInject(R.id.serviceTimeTextView)
        private TextView serviceTimeTextView;
        @ViewInject(R.id.plateNumberTextView)
        private TextView plateNumberTextView;
        @ViewInject(R.id.priceTextView)
        private TextView priceTextView;
        @ViewInject(R.id.addressTextView)
        private TextView addressTextView;

        public WorkstationOrderListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            // The icon is selected for orders whose status index is at or past COMPLETE's index in
            // OrderStatus; earlier statuses leave it unselected.
            orderStateImageView.setSelected(OrderStatus.convert(data.getStatus()).getIndex() >= OrderStatus.COMPLETE.getIndex());
            // Both times use HH:mm, so only the time of day is shown, not the date.
            placeOrderTimeTextView.setText(CalendarUtil.format(data.getCreateTime(), "HH:mm"));
            serviceTextView.setText(data.getOrderService().getService());
            serviceTimeTextView.setText(CalendarUtil.format(data.getServiceTime(), "HH:mm"));
            plateNumberTextView.setText(data.getCarCard());
            // The price is shown as it comes, with only the ￥ sign put in front.
            priceTextView.setText("￥" + data.getPrice());
            addressTextView.setText(data.getParkAddress());
        }

        @Override
        public void onClick(View v) {
            // Starts the detail screen from the adapter's context. The Order goes in as an extra,
            // so its type must be one an Intent can carry, Serializable or Parcelable.
            Intent intent = new Intent(context, WorkstationOrderDetailActivity.class);
            intent.putExtra(WorkstationOrderDetailActivity.ARG_ORDER, data);
            context.startActivity(intent);
        }
    }
}
