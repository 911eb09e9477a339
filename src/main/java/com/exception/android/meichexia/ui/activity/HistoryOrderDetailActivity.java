/*
 * Lists the current user's past orders for one month or one day, with the range picked on a
 * Caldroid calendar that slides over the list. startTime is the shared state: it comes from the
 * ARG_TIME extra, changes on calendar month changes and day picks, and feeds both the action bar
 * title and LoadOrderListTask. Replies come back as LoadOrderListEvent on the EventBus and are
 * filtered by RESULT_CODE, so lists loaded with other codes are not shown here. Tapping the title
 * toggles the calendar; picking a day loads that day, and tapping the calendar's month title loads
 * the month.
 */
package com.exception.android.meichexia.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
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
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryOrderDetailActivity extends DMActivity {
    public static final String ARG_TIME = "ARG_TIME";
    /**
     * Passed with each request so that onEventMainThread accepts only LoadOrderListEvents carrying
     * this code.
     */
    public static final int RESULT_CODE = 10020;
    @ViewInject(R.id.actionBarTitleTextView)
    private TextView actionBarTitleTextView;
    @ViewInject(R.id.actionBarMenuText)
    private TextView actionBarMenuText;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.contentContainer)
    private FrameLayout contentContainer;

    private CaldroidFragment caldroidFragment;
    /**
     * Tells a title tap which way to toggle. hideCalender also clears it, so closing the calendar
     * by picking a date keeps the toggle correct.
     */
    private boolean isCalenderShow = false;
    private IncomeMonthDetailListAdapter adapter;
    /**
     * Time in milliseconds that drives both the title and the next request. It is set from the
     * intent, from a picked day or from a calendar month change.
     */
    private long startTime;

    @Override
    protected void initIntentAndFinishOnError() {
        // A missing ARG_TIME falls back to the current time, so the screen opens on the present
        // month.
        startTime = getIntent().getLongExtra(ARG_TIME, System.currentTimeMillis());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Registered before loadMonthOrderList, so the reply to the first request cannot arrive
        // before this activity is listening.
        EventBus.getDefault().register(this);
        updateActionBarTitleByMonth();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        loadMonthOrderList();
        recyclerView.addItemDecoration(new DividerItemDecoration(ResourcesHelper.getDrawable(R.drawable.divider_horizontal_4)));

        caldroidFragment = new CaldroidFragment();
        CaldroidListener listener = new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // The Calendar round-trip only turns the picked Date into milliseconds.
                startTime = calendar.getTimeInMillis();
                LogUtils.i("on day  ");
                loadDayOrderList();
                updateActionBarTitleByDay();
                hideCalender();
            }

            @Override
            public void onChangeMonth(int month, int year) {
                super.onChangeMonth(month, year);
                // Paging months only moves startTime. Nothing is loaded and the title keeps its
                // text until a day or the month title is tapped.
                startTime = CalendarUtil.calendar(year, month).getTimeInMillis();
            }

            @Override
            public void onCaldroidViewCreated() {
                // Caldroid has no month title callback; a tap on its title shows the month.
                caldroidFragment.getMonthTitleTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMonthTitle();
                    }
                });
            }

            // Loads the whole month held in startTime, which is the month last set by
            // onChangeMonth or a day pick.
            public void onMonthTitle() {
                LogUtils.i("on month title ");
                loadMonthOrderList();
                updateActionBarTitleByMonth();
                hideCalender();
            }

        };
        caldroidFragment.setCaldroidListener(listener);
        // The calendar fragment is added into contentContainer only here. showCalender and
        // hideCalender just change the container's visibility, so the calendar keeps its state
        // between toggles.
        FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        t.add(R.id.contentContainer, caldroidFragment).commit();
    }

    private void updateActionBarTitleByMonth() {
        actionBarTitleTextView.setText(CalendarUtil.format(startTime, "yyyy年MM月"));
    }

    private void updateActionBarTitleByDay() {
        actionBarTitleTextView.setText(CalendarUtil.format(startTime, "yyyy年MM月dd日"));
    }

    private void loadMonthOrderList() {
        // The URL template takes the current user's id; the time comes from startTime through the
        // task.
        loadData(String.format(Server.URL_ORDER_HISTORY_MONTH, Current.getCurrentUser().getId()));
    }

    private void loadDayOrderList() {
        loadData(String.format(Server.URL_ORDER_HISTORY_DAY, Current.getCurrentUser().getId()));
    }

    private void loadData(String url) {
        new LoadOrderListTask(url, startTime, RESULT_CODE).execute();
    }

    /**
     * The adapter is built on the first result and reused; each later result replaces its data
     * through changeData.
     */
    private void setList(List<Order> orderList) {
        if (adapter == null) {
            adapter = new IncomeMonthDetailListAdapter(context);
            recyclerView.setAdapter(adapter);
        }
        adapter.changeData(orderList);
        LogUtils.i("item num" + adapter.getItemCount());
    }

    public void onEventMainThread(LoadOrderListEvent event) {
        // Skips failures, events with another result code and events arriving while the activity
        // is finishing.
        if (!isFinishing() && event.isSuccess() && event.getResultCode() == RESULT_CODE) {
            setList(event.getData());
        }

    }

    private void showCalender() {
        // isAdded guards against a tap before the fragment transaction has attached the calendar,
        // since commit() runs later rather than at once.
        if (caldroidFragment != null && caldroidFragment.isAdded()) {
            contentContainer.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_top_in));
            contentContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideCalender() {
        isCalenderShow = false;
        if (caldroidFragment != null && caldroidFragment.isAdded()) {
            contentContainer.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_top_out));
            contentContainer.setVisibility(View.GONE);
        }

    }


    @OnClick(R.id.actionBarTitle)
    private void onActionBarTitle(View view) {
        if (isCalenderShow) {
            isCalenderShow = false;
            hideCalender();
        } else {
            isCalenderShow = true;
            showCalender();
        }
    }

    @OnClick(R.id.actionBarBackLayout)
    private void onActionBarBackLayout(View view) {
        onBack();
    }

    protected void onBack() {
        onGoBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_history_order;
    }
}
