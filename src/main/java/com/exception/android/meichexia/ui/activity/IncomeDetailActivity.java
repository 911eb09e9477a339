/*
 * Shows one month's orders for the current user. The month's start time arrives as an intent extra
 * and also sets the action bar title. initView registers this activity with the EventBus and then
 * starts a LoadOrderListTask for that month. The task's LoadOrderListEvent arrives on the main
 * thread, is filtered by RESULT_CODE, and its order list goes into an adapter that is created when
 * the first result arrives. Registration in initView is paired with unregistration in onDestroy,
 * so the activity stops receiving events once it is torn down.
 */
package com.exception.android.meichexia.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.DMActivity;
import com.exception.android.dmcore.ui.widget.recyclerview.DividerItemDecoration;
import com.exception.android.dmcore.util.CalendarUtil;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.context.Current;
import com.exception.android.meichexia.context.config.Server;
import com.exception.android.meichexia.domain.Order;
import com.exception.android.meichexia.event.LoadOrderListEvent;
import com.exception.android.meichexia.task.LoadOrderListTask;
import com.exception.android.meichexia.ui.adapter.IncomeMonthDetailListAdapter;
import com.exception.android.meichexia.ui.adapter.WorkstationOrderUltimateViewAdapter;
import com.exception.android.meichexia.ui.widget.VerticalDrawerLayout;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class IncomeDetailActivity extends DMActivity {

    public static final String ARG_TIME = "ARG_TIME";

    /**
     * Tags this screen's load requests, so order-list events carrying any other result code are
     * ignored in onEventMainThread.
     */
    private static final int RESULT_CODE = 10030;
    @ViewInject(R.id.actionBarBackImageView)
    private ImageView actionBarBackImageView;
    @ViewInject(R.id.actionBarBackLayout)
    private LinearLayout actionBarBackLayout;
    @ViewInject(R.id.actionBarTitleTextView)
    private TextView actionBarTitleTextView;
    @ViewInject(R.id.actionBarMenuText)
    private TextView actionBarMenuText;
    @ViewInject(R.id.actionBarMenuLayout)
    private LinearLayout actionBarMenuLayout;
    @ViewInject(R.id.time_text_view)
    private TextView time_text_view;
    @ViewInject(R.id.server_text_view)
    private TextView server_text_view;
    @ViewInject(R.id.verticalDrawerLayout)
    private VerticalDrawerLayout verticalDrawerLayout;
    @ViewInject(R.id.month_text_view)
    private TextView month_text_view;
    @ViewInject(R.id.price_text_view)
    private TextView price_text_view;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.ultimateRecyclerView)
    private UltimateRecyclerView ultimateRecyclerView;

    private IncomeMonthDetailListAdapter adapter;
    private WorkstationOrderUltimateViewAdapter ultimateViewAdapter;

    private long startTime;


    @Override
    protected void initIntentAndFinishOnError() {
        // If the extra is missing, the current time is used, so both the title and the query fall
        // on the present moment.
        this.startTime = getIntent().getLongExtra(ARG_TIME, System.currentTimeMillis());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setActionBarTitle();
        initList();

        // Registering before loadData starts the task means the activity is already subscribed
        // when the task posts its result.
        EventBus.getDefault().register(this);
        loadData();
    }

    private void setActionBarTitle() {
        // The title shows only the year and month of startTime, following the pattern string.
        actionBarTitleTextView.setText((CalendarUtil.format(startTime, "yyyy年MM月")));
    }

    private void loadData() {
        // Only the current user's id fills the URL template; the month is passed separately to the
        // task as startTime.
        String url = String.format(Server.URL_ORDER_MONTH, Current.getCurrentUser().getId());
        new LoadOrderListTask(url, startTime, RESULT_CODE).execute();
    }

    private void initList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(ResourcesHelper.getDrawable(R.drawable.divider_horizontal_4)));
    }

    @OnClick({R.id.actionBarTitleTextView})
    private void onActionBarTitleTextView(View view) {

    }


    private void setList(List<Order> orders) {
        // The adapter is created and attached only on the first result; later results reuse it and
        // replace its rows through changeData.
        if (adapter == null) {
            adapter = new IncomeMonthDetailListAdapter(context);
            recyclerView.setAdapter(adapter);
        }
        adapter.changeData(orders);
        LogUtils.i("item num" + adapter.getItemCount());
    }

    public void onEventMainThread(LoadOrderListEvent event) {
        // Views are not touched once the activity is finishing, since a late event can still
        // arrive before onDestroy unregisters.
        if (isFinishing()) return;
        // A failed load, or a success meant for another requester, is dropped silently and leaves
        // the current list unchanged.
        if (event.isSuccess() && event.getResultCode() == RESULT_CODE) {
            setList(event.getData());
        }

    }


    @OnClick({R.id.actionBarBackLayout})
    private void onActionBarBackLayout(View view) {
        onBack();
    }

    @OnClick({R.id.actionBarMenuLayout})
    private void onActionBarMenuLayout(View view) {
        onMenu();
    }

    private void onMenu() {
        LogUtils.i("on chaxun ");
    }

    private void onBack() {
        onGoBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_income_detail;
    }
}
