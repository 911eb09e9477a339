/*
 * Pull-to-refresh income screen showing a salary summary and a list of past salary records. A
 * "银行卡" menu entry opens AddBankCardActivity. loadData starts one LoadIncomeTask, and its
 * LoadIncomeEvent comes back on the main thread. The event handler ends the refresh and, on
 * success, fills the summary and passes the list to an IncomeListAdapter created on first use.
 * EventBus registration spans initView to onDestroy.
 */
package com.exception.android.meichexia.ui.fragment.menu;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.widget.recyclerview.DividerItemDecoration;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.domain.SalaryVo;
import com.exception.android.meichexia.event.DesktopContentSwitchEvent;
import com.exception.android.meichexia.event.LoadIncomeEvent;
import com.exception.android.meichexia.task.LoadIncomeTask;
import com.exception.android.meichexia.ui.activity.AddBankCardActivity;
import com.exception.android.meichexia.ui.adapter.IncomeListAdapter;
import com.exception.android.meichexia.ui.common.CommonPtrFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 收入
 */
public class IncomeFragment extends CommonPtrFragment {
    @ViewInject(R.id.incomeTextView)
    private TextView incomeTextView;//工资
    @ViewInject(R.id.income1TextView)
    private TextView income1TextView;//工资
    @ViewInject(R.id.orderNumTextView)
    private TextView orderNumTextView;//订单量

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView; //历史收入列表

    @ViewInject(R.id.material_style_ptr_frame)
    private PtrFrameLayout mPtrFrameLayout;

    private IncomeListAdapter adapter;

    @Override
    protected int getChildContentLayout() {
        return R.layout.fragment_income;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.ui_menu_income);
        // Setting menu text is what enables the menu area, so onMenu below can fire.
        setMenuText("银行卡");
        EventBus.getDefault().register(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(ResourcesHelper.getDrawable(R.drawable.divider_horizontal_4)));

    }

    @Override
    protected void loadData() {
        new LoadIncomeTask().execute();
    }

    @Override
    protected void onCompleteRefresh() {
        // A single task feeds this screen, so the spinner stops as soon as its one event arrives.
        mPtrFrameLayout.refreshComplete();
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
     * 设置头部数据
     *
     * @param salary
     */
    private void setHeadViews(SalaryVo salary) {
        // Both salary views show the same value after a yuan prefix, e.g. a salary of 120 reads as
        // "￥ 120".
        incomeTextView.setText("￥ " + salary.getSalary());
        income1TextView.setText("￥ " + salary.getSalary());
        // Concatenating with a space makes setText take the String overload for the order count.
        orderNumTextView.setText(" " + salary.getOrderNum());
    }

    /**
     * 设置列表数据
     *
     * @param salaryList
     */
    private void setList(List<SalaryVo> salaryList) {
        // The adapter is built on the first successful load and reused afterwards.
        if (adapter == null) {
            adapter = new IncomeListAdapter(context);
            recyclerView.setAdapter(adapter);
        }
        adapter.changeData(salaryList);
    }

    public void onEventMainThread(LoadIncomeEvent event) {
        if (isAdded()) {
            // The refresh ends whether or not the load succeeded; on failure the previous summary
            // and list stay on screen.
            onCompleteRefresh();

            if (event.isSuccess()) {
                setHeadViews(event.getSalary());
                setList(event.getSalaryList());
            }
        }
    }

    @Override
    protected void onBack() {
        EventBus.getDefault().post(new DesktopContentSwitchEvent());
    }

    @Override
    protected void onMenu() {
        Intent intent = new Intent(context, AddBankCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
