/*
 * Lists the user ranking rows: rank number, avatar, name, a rank-type label shared by all rows,
 * order count and score. The label is set on the adapter through setRankType rather than taken
 * from each item. The avatar is loaded asynchronously with Picasso, with a placeholder shown while
 * it loads.
 */
package com.exception.android.meichexia.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.domain.UserRankingVo;
import com.exception.android.meichexia.util.UriUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

public class RankListAdapter extends RecyclerViewAdapter {

    private Context context;
    /**
     * Starts empty, so the label is blank until setRankType is called.
     */
    private String rankType = "";

    public RankListAdapter(Context context) {
        this.context = context;
    }

    /**
     * No refresh is triggered, so only rows bound afterwards show the new label.
     */
    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    @Override
    protected int getItemViewLayout(int viewType) {
        return R.layout.item_rank_list;
    }

    @Override
    protected RecyclerViewHolder buildViewHolder(View view, int viewType) {
        return new RankListViewHolder(view);
    }

    class RankListViewHolder extends RecyclerViewHolder<UserRankingVo> {

        @ViewInject(R.id.rankTextView)
        private TextView rankTextView;
        @ViewInject(R.id.avatarImageView)
        private ImageView avatarImageView;
        @ViewInject(R.id.user_name_TextView)
        private TextView user_name_TextView;
        @ViewInject(R.id.rankTypeTextView)
        private TextView rankTypeTextView;
        @ViewInject(R.id.acceptTextView)
        private TextView acceptTextView;
        @ViewInject(R.id.rewardTextView)
        private TextView rewardTextView;
        @ViewInject(R.id.assessTextView)
        private TextView assessTextView;

        public RankListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            // The rank is prefixed with "No.", so 3 reads "No.3".
            rankTextView.setText("No." + data.getRanking());
            // The image URL is built from the stored avatar value, and the default avatar is shown
            // while it loads. The image is scaled to 140 by 140 pixels.
            Picasso.with(context).load(UriUtil.getImageUrl(data.getAvatar()))
                    .placeholder(R.mipmap.ic_default_avatar_big)
                    .resize(140, 140).into(avatarImageView);
            user_name_TextView.setText(data.getUserName());
            rankTypeTextView.setText(rankType);
            // Numbers are appended to an empty string so that setText gets text and not an int.
            acceptTextView.setText(data.getOrderNum() + "");
            assessTextView.setText(data.getScore() + "");
        }

        @Override
        public void onClick(View v) {

        }
    }
}
