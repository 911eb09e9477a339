/*
 * Feeds a list of orders into an UltimateRecyclerView. Each row shows the order's status, times,
 * service, plate, price and address, and tapping a row opens that order's detail screen.
 * changeData replaces the adapter's own list and redraws everything. onCreateViewHolder inflates
 * item_workstation_order rows through getItemView and buildViewHolder. onBindViewHolder maps an
 * adapter position to a list index with getIndex, then the holder's display fills its views.
 * Holders made through getViewHolder are flagged as non-items: they are skipped on bind and get no
 * click listener.
 */
package com.exception.android.meichexia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.exception.android.dmcore.util.CalendarUtil;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.domain.Order;
import com.exception.android.meichexia.domain.OrderStatus;
import com.exception.android.meichexia.ui.activity.WorkstationOrderDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class WorkstationOrderUltimateViewAdapter extends UltimateViewAdapter<WorkstationOrderUltimateViewAdapter.WorkstationOrderUltimateViewHolder> {
    private Context context;
    /**
     * Assigned once in the constructor and owned by the adapter; changeData copies the caller's
     * orders into it, so later edits to the caller's list do not reach the rows until changeData
     * runs again.
     */
    private List<Order> orderList;

    public WorkstationOrderUltimateViewAdapter(Context context) {
        this.context = context;
        orderList = new ArrayList<>();
    }


    /**
     * 改变数据
     * @param orderList
     */
    public void changeData(List<Order> orderList) {
        // Clearing first means a null or empty argument leaves the list empty instead of keeping
        // the previous orders.
        this.orderList.clear();
        if (orderList != null && orderList.size() > 0) {
            this.orderList.addAll(orderList);
        }
        notifyDataSetChanged();
    }


    protected int getItemViewLayout(int viewType) {
        return R.layout.item_workstation_order;
    }

    protected View getItemView(Context context, int viewType) {
        // Inflating with a null parent drops the XML root's layout params, so full-width,
        // wrap-content params are set by hand on the next line.
        View view = LayoutInflater.from(context).inflate(getItemViewLayout(viewType), null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public WorkstationOrderUltimateViewHolder buildViewHolder(View view, int viewType) {
        // Holders built here are item rows: they bind order data and respond to clicks.
        return new WorkstationOrderUltimateViewHolder(view, true);
    }

    /**
     * Shifts the adapter position down by one when customHeaderView is set, since the header takes
     * position 0; for example position 3 becomes list index 2 with a header and stays 3 without
     * one.
     */
    private int getIndex(int pos) {
        return customHeaderView != null ? pos - 1 : pos;
    }

    @Override
    public WorkstationOrderUltimateViewHolder getViewHolder(View view) {
        // The false flag marks a non-item holder, so onBindViewHolder leaves it unbound.
        return new WorkstationOrderUltimateViewHolder(view, false);
    }

    @Override
    public WorkstationOrderUltimateViewAdapter.WorkstationOrderUltimateViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = getItemView(parent.getContext(), 0);
        return buildViewHolder(view, 0);
    }


    @Override
    public int getAdapterItemCount() {
        // Counts orders only; header positions are not included here.
        return orderList.size();
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position reports the same header id, 0.
        return 0;
    }

    @Override
    public void onBindViewHolder(WorkstationOrderUltimateViewAdapter.WorkstationOrderUltimateViewHolder viewHolder, int position) {
        // Only item holders index into orderList.
        if (viewHolder.isItem) {
            viewHolder.display(orderList.get(getIndex(position)));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    class WorkstationOrderUltimateViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {
        /**
         * Set once in the constructor; it decides both whether a click listener is attached and
         * whether onBindViewHolder binds data.
         */
        private boolean isItem;

        @ViewInject(R.id.orderStateImageView)
        private ImageView orderStateImageView;//订单状态

        @ViewInject(R.id.placeOrderTimeTextView)
        private TextView placeOrderTimeTextView;

        @ViewInject(R.id.serviceTextView)
        private TextView serviceTextView;//服务

        @ViewInject(R.id.serviceTimeTextView)
        private TextView serviceTimeTextView;//服务时间

        @ViewInject(R.id.plateNumberTextView)
        private TextView plateNumberTextView;

        @ViewInject(R.id.priceTextView)
        private TextView priceTextView;//价钱

        @ViewInject(R.id.addressTextView)
        private TextView addressTextView;

        @ViewInject(R.id.customerNameTextView)
        private TextView customerNameTextView;


        /**
         * The order shown by this row, replaced on each bind so a click opens the order currently
         * displayed.
         */
        private Order data;

        public WorkstationOrderUltimateViewHolder(View itemView, boolean isItem) {
            super(itemView);
            this.isItem = isItem;
            // Fills the @ViewInject fields from the row view; this must happen before display()
            // touches them.
            ViewUtils.inject(this, itemView);
            // Only item holders carry an order to open.
            if (isItem) {
                itemView.setOnClickListener(this);
            }
        }

        /**
         * 显示数据
         *
         * @param data
         */
        public final void display(Order data) {
            this.data = data;

            display();
        }

        /**
         * 显示数据
         */
        public void display() {

            // The status icon is selected once the order's status sits at or past COMPLETE in
            // OrderStatus index order, and unselected for earlier states.
            orderStateImageView.setSelected(OrderStatus.convert(data.getStatus()).getIndex() >= OrderStatus.COMPLETE.getIndex());
            // Creation and service times show only hour and minute in 24-hour form, e.g. 14:05.
            placeOrderTimeTextView.setText(CalendarUtil.format(data.getCreateTime(), "HH:mm"));
            serviceTextView.setText(data.getOrderService().getService());
            serviceTimeTextView.setText(CalendarUtil.format(data.getServiceTime(), "HH:mm"));
            plateNumberTextView.setText(data.getCarCard());
            // Prefixes the full-width yuan sign to the raw price value.
            priceTextView.setText("￥" + data.getPrice());
            addressTextView.setText(data.getParkAddress());
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, WorkstationOrderDetailActivity.class);
            // The bound order travels to the detail screen as an extra under
            // WorkstationOrderDetailActivity.ARG_ORDER.
            intent.putExtra(WorkstationOrderDetailActivity.ARG_ORDER, data);
            context.startActivity(intent);
        }
    }

}
