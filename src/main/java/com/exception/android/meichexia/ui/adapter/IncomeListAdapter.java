/*
 * Lists monthly income rows showing the month, the salary and the number of orders taken. A click
 * on a row opens IncomeDetailActivity for that month. The base adapter owns the data, and this
 * class supplies the layout and the holder.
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
import com.exception.android.meichexia.domain.SalaryVo;
import com.exception.android.meichexia.ui.activity.IncomeDetailActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

public class IncomeListAdapter extends RecyclerViewAdapter {

    private IncomeListAdapter adapter;
    private Context context;

    public IncomeListAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerViewHolder buildViewHolder(View view, int viewType) {
        return new IncomeListViewHolder(view);
    }

    @Override
    protected int getItemViewLayout(int viewType) {
        return R.layout.item_income_month_list;
    }

    /**
     * Binds one SalaryVo per row and turns a click into navigation.
     */
    class IncomeListViewHolder extends RecyclerViewHolder<SalaryVo> {
        @ViewInject(R.id.changeStateImageView)
        private ImageView changeStateImageView;
        @ViewInject(R.id.income_month_time)
        private TextView income_month_time;
        @ViewInject(R.id.income_month_money)
        private TextView income_month_money;
        @ViewInject(R.id.income_month_count)
        private TextView income_month_count;
        @ViewInject(R.id.income_month_state)
        private TextView income_month_state;

        public IncomeListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            // Uses the same year-month pattern as the history order list.
            income_month_time.setText(CalendarUtil.format(data.getMonth(),"yyyy年MM月"));
            // The salary follows a yuan sign and colon, so 1200 reads "￥:1200".
            income_month_money.setText("￥:"+data.getSalary());
            // The order count follows the label with no space.
            income_month_count.setText("接单" +data.getOrderNum());
        }

        @Override
        public void onClick(View v) {
            // The row's month is the only extra, placed under IncomeDetailActivity.ARG_TIME, and
            // the activity is started from the adapter's context.
            Intent intent =new Intent(context, IncomeDetailActivity.class);
            intent.putExtra(IncomeDetailActivity.ARG_TIME,data.getMonth());
            context.startActivity(intent);
        }



    }
}
