/*
 * Pull-to-refresh screen showing a worker's order statistics and a ranking list. loadData starts
 * two background tasks whose results come back as EventBus events on the main thread. Each event
 * handler sets its own flag and calls onCompleteRefresh, which ends the refresh spinner only once
 * both flags are set, so the spinner waits for the slower task. The count event fills the summary
 * text views, and the list event swaps data into a HistoryOrderListAdapter created on first use.
 * Registration with EventBus spans initView to onDestroy.
 */
package com.exception.android.meichexia.ui.fragment.menu;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.widget.recyclerview.DividerItemDecoration;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.domain.OrderRankingVo;
import com.exception.android.meichexia.event.DesktopContentSwitchEvent;
import com.exception.android.meichexia.event.LoadHistoryOrderCountEvent;
import com.exception.android.meichexia.event.LoadOrderRankingListEvent;
import com.exception.android.meichexia.task.LoadHistoryOrderCountTask;
import com.exception.android.meichexia.task.LoadMonthOrderListTask;
import com.exception.android.meichexia.ui.adapter.HistoryOrderListAdapter;
import com.exception.android.meichexia.ui.common.CommonPtrFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 历史订单
 */
public class HistoryOrderFragment extends CommonPtrFragment {
    @ViewInject(R.id.orderCount)
    private TextView orderCount;//订单数量
    @ViewInject(R.id.orderRank)
    private TextView orderRank;//星级
    @ViewInject(R.id.OrderAverageDay)
    private TextView OrderAverageDay;//每日订单量
    @ViewInject(R.id.OrderAverageTime)
    private TextView OrderAverageTime;//平均时间
    @ViewInject(R.id.orderRankCount)
    private TextView orderRankCount;//总计排名

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView; //历史订单列表

    @ViewInject(R.id.material_style_ptr_frame)
    private PtrFrameLayout mPtrFrameLayout;

    private HistoryOrderListAdapter adapter;

    /**
     * Per-refresh completion flags: reset in loadData and set by the matching event handler even
     * when that load failed.
     */
    private boolean isLoadTotal;
    private boolean isLoadList;

    @Override
    protected int getChildContentLayout() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.ui_menu_order);
        EventBus.getDefault().register(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(ResourcesHelper.getDrawable(R.drawable.divider_horizontal_4)));
    }

    @Override
    protected void loadData() {
        // Reset before starting the tasks so the spinner waits for both results of this round.
        isLoadTotal = false;
        isLoadList = false;
        new LoadHistoryOrderCountTask().execute();
        new LoadMonthOrderListTask().execute();
    }

    @Override
    protected void onCompleteRefresh() {
        // If the count arrives first, isLoadTotal is true but isLoadList false and nothing
        // happens; the later list event makes both true and ends the refresh.
        if (isLoadTotal && isLoadList) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected PtrFrameLayout getPtrFrameLayout() {
        return mPtrFrameLayout;
    }

    /**
     * 设置数量部分数据
     *
     * @param data
     */
    private void setHeadViews(OrderRankingVo data) {
        // Concatenating with "" makes setText take the String overload rather than treating a
        // number as a resource id.
        orderCount.setText(data.getTotalOrderNum() + "");
        orderRank.setText(data.getScore() + "");
        OrderAverageDay.setText("平均每日  " + data.getAvgDayOrderNum());
        OrderAverageTime.setText("平均时长  " + data.getAvgWashTime());
        orderRankCount.setText("总  排  名  " + data.getTotalRanking());
    }

    /**
     * 设置列表
     *
     * @param orderList
     */
    private void setList(List<OrderRankingVo> orderList) {
        // The adapter is created and attached on the first result only; later refreshes reuse it
        // through changeData.
        if (adapter == null) {
            adapter = new HistoryOrderListAdapter(context);
            recyclerView.setAdapter(adapter);
        }
        adapter.changeData(orderList);
    }


    public void onEventMainThread(LoadHistoryOrderCountEvent event) {
        // Events that arrive after the fragment is detached are ignored, so its views are not
        // touched then.
        if (isAdded()) {
            // The flag is set before success is checked, so a failed load still counts as finished
            // and the spinner can stop.
            isLoadTotal = true;
            onCompleteRefresh();

            if (event.isSuccess() && event.getData() != null) {
                setHeadViews(event.getData());
            }
        }
    }

    public void onEventMainThread(LoadOrderRankingListEvent event) {
        if (isAdded()) {
            isLoadList = true;
            onCompleteRefresh();
            if (event.isSuccess()) {
                setList(event.getData());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in initView, so the bus stops delivering to this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onBack() {
        EventBus.getDefault().post(new DesktopContentSwitchEvent());
    }
}
