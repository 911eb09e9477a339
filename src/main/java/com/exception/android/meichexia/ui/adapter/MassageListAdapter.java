/*
 * Lists push messages, one per row, showing the title, the creation day and the content. Every
 * bind writes the content to the log. A click on a row does nothing.
 */
package com.exception.android.meichexia.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.dmcore.util.CalendarUtil;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.domain.PushMessage;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MassageListAdapter extends RecyclerViewAdapter {

    private Context context;

    public MassageListAdapter(Context context) {
        this.context =context;
    }

    @Override
    protected RecyclerViewHolder buildViewHolder(View view, int viewType) {
        return new MassageListViewHolder(view);
    }

    @Override
    protected int getItemViewLayout(int viewType) {
        return R.layout.item_massage_list;
    }

    /**
     * Binds one PushMessage per row.
     */
    class MassageListViewHolder extends RecyclerViewHolder<PushMessage>{


        @ViewInject(R.id.order_newTextView)
        private TextView order_newTextView;
        @ViewInject(R.id.order_timeTextView)
        private TextView order_timeTextView;
        @ViewInject(R.id.order_informTextView)
        private TextView  order_informTextView;

        public MassageListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            // Appending an empty string always yields a String; a null title shows as the text
            // "null".
            order_newTextView.setText(data.getTitle()+"");
            // Only month and day of the creation time are shown.
            order_timeTextView.setText(CalendarUtil.format(data.getCreateTime(), "MM-dd"));
            order_informTextView.setText(data.getContent()+"");
            // Runs on every bind, so scrolling logs each message again as its row reappears.
            LogUtils.i("display"+data.getContent());
        }

        @Override
        public void onClick(View v) {

        }
    }
}
