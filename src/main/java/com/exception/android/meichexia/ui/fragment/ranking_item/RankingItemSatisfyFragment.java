/*
 * Shows a vertically scrolling RecyclerView on a yellow background: the layout comes from
 * getContentLayout, the annotated field is filled from it, and initView sets a vertical
 * LinearLayoutManager and the color.
 */
package com.exception.android.meichexia.ui.fragment.ranking_item;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.exception.android.dmcore.ui.DMFragment;
import com.exception.android.meichexia.R;
import com.lidroid.xutils.view.annotation.ViewInject;

public class RankingItemSatisfyFragment extends DMFragment {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @Override
    protected void initView() {
        // No adapter is set here, so these two settings are the whole setup.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setBackgroundColor(Color.YELLOW);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.layout_recycler_view;
    }
}
