/*
 * Displays the recommended-customer screen. initView sets the title from a string resource and
 * gives the RecyclerView a vertical LinearLayoutManager. Pressing the back layout in the action
 * bar leaves the screen through onGoBack.
 */
package com.exception.android.meichexia.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.exception.android.dmcore.ui.DMActivity;
import com.exception.android.meichexia.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 推荐客户
 */
public class RecommendCustomerListActivity extends DMActivity {

    public static final String ARG_TIME = "ARG_TIME";
    @ViewInject(R.id.actionBarTitleTextView)
    private TextView actionBarTitleTextView;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.contentContainer)
    private FrameLayout contentContainer;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_recommend_customer_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBarTitleTextView.setText(R.string.ui_recommend_customer);
        // A layout manager must be set before the RecyclerView can measure or show any rows.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }


    @OnClick({R.id.actionBarBackLayout})
    private void onActionBarBackLayout(View view) {
        onBack();
    }

    /**
     * This method is protected, unlike the private onBack methods of the other screens, so a
     * subclass can override how back navigation is handled.
     */
    protected void onBack() {
        onGoBack();
    }
}
