/*
 * Lists the orders of one month. Each row shows the order's creation day and time, the car info
 * and the price. A click on a row does nothing.
 */
package com.exception.android.meichexia.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.dmcore.util.CalendarUtil;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.domain.Order;
import com.lidroid.xutils.view.annotation.ViewInject;

public class IncomeMonthDetailListAdapter extends RecyclerViewAdapter  {

    private Context context;
    public IncomeMonthDetailListAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerViewHolder buildViewHolder(View view, int viewType) {
        return new IncomeMonthListViewHolder(view);
    }

    @Override
    protected int getItemViewLayout(int viewType) {
        return R.layout.item_income_detali;
    }

    /**
     * Binds one Order per row.
     */
    class IncomeMonthListViewHolder extends RecyclerViewHolder<Order>{

        @ViewInject(R.id.month_text_view)
        private TextView month_text_view;
        @ViewInject(R.id.time_text_view)
        private TextView time_text_view;
        @ViewInject(R.id.server_text_view)
        private TextView server_text_view;
        @ViewInject(R.id.price_text_view)
        private TextView price_text_view;
        public IncomeMonthListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            // The same creation time is formatted twice, as month-day here and as 24-hour
            // hour:minute on the next view.
            month_text_view.setText(CalendarUtil.format(data.getCreateTime(),
                    "MM-dd"));
            time_text_view.setText(CalendarUtil.format(data.getCreateTime(),
                    "HH:mm"));
            server_text_view.setText(data.getCarInfo());
            // The price is prefixed with a yuan sign, a space and a colon, so 35 reads "￥ :35".
            price_text_view.setText("￥ :"+data.getPrice());

        }

        @Override
        public void onClick(View v) {

        }
    }
}
