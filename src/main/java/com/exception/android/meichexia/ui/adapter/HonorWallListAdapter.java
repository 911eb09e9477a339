/*
 * Shows one row per honor type. The row count is the size of the map, but each position is
 * resolved to HonorType.values()[position], so rows follow enum order rather than map order. Every
 * row shows three placings for its type with counts that default to zero. The counts are filled
 * from the first three entries of that type's list.
 */
package com.exception.android.meichexia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.domain.HonorType;
import com.exception.android.meichexia.domain.HonorVo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;
import java.util.Map;

public class HonorWallListAdapter extends RecyclerViewAdapter {

    private Context context;
    private Map<HonorType, List<HonorVo>> honorMap;

    public HonorWallListAdapter(Context context, Map<HonorType, List<HonorVo>> honorMap) {
        this.context = context;
        this.honorMap = honorMap;
    }

    @Override
    public int getItemCount() {
        // With a map of two entries, only positions 0 and 1 exist, so only the first two enum
        // constants are looked up.
        return honorMap.size();
    }

    @Override
    protected RecyclerViewHolder buildViewHolder(View view, int viewType) {
        return new HonorWallListViewHolder(view);
    }

    @Override
    protected int getItemViewLayout(int viewType) {
        return R.layout.item_honor_wall;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards the array access when the map holds more entries than the enum has constants.
        if (position >= 0 && position < HonorType.values().length) {
            HonorType honorType = HonorType.values()[position];
            // A type that is absent from the map or mapped to null leaves its row unbound.
            if (honorMap.containsKey(honorType) && honorMap.get(honorType) != null) {
                ((HonorWallListViewHolder) holder).display(honorType, honorMap.get(honorType));
            }
        }
    }

    class HonorWallListViewHolder extends RecyclerViewHolder {

        @ViewInject(R.id.iconImageView)
        private ImageView iconImageView;
        @ViewInject(R.id.honorTypeTextView1)
        private TextView honorTypeTextView1;
        @ViewInject(R.id.honorCountTextView1)
        private TextView honorCountTextView1;
        @ViewInject(R.id.honorTypeTextView2)
        private TextView honorTypeTextView2;
        @ViewInject(R.id.honorCountTextView2)
        private TextView honorCountTextView2;
        @ViewInject(R.id.honorTypeTextView3)
        private TextView honorTypeTextView3;
        @ViewInject(R.id.honorCountTextView3)
        private TextView honorCountTextView3;

        public HonorWallListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {

        }

        /**
         * All three counts are reset to zero first, so a shorter list leaves the remaining slots
         * at zero. Example: counts 3 and 1 give "3次获得", "1次获得" and "0次获得". Entries beyond the
         * third are ignored.
         */
        public void display(HonorType type, List<HonorVo> honorList) {
            // The same logo icon is set for every honor type.
            iconImageView.setImageResource(R.mipmap.ic_logo);

            honorTypeTextView1.setText(type.getString() + "第一");
            honorCountTextView1.setText("0" + "次获得");
            honorTypeTextView2.setText(type.getString() + "第二");
            honorCountTextView2.setText("0" + "次获得");
            honorTypeTextView3.setText(type.getString() + "第三");
            honorCountTextView3.setText("0" + "次获得");

            for(HonorVo honor: honorList) {
                // The entry's place in the list picks which of the three slots it fills.
                switch (honorList.indexOf(honor)) {
                    case 0:
                        honorCountTextView1.setText(honor.getCount() + "次获得");
                        break;
                    case 1:
                        honorCountTextView2.setText(honor.getCount() + "次获得");
                        break;
                    case 2:
                        honorCountTextView3.setText(honor.getCount() + "次获得");
                        break;
                }
            }
        }

        @Override
        public void onClick(View v) {

        }
    }
}
