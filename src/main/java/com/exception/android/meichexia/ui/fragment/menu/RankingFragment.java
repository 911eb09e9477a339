/*
 * Shows a ranking list of users with five tabs (day, week, month, total and satisfaction), and a
 * search box that filters the ranking on the client. Picking a tab clears the search and works out
 * a start time. It then starts a LoadRankingTask tagged with the tab index. The result comes back
 * as a LoadRankingEvent on the main thread. A reply is only used if its code still matches the
 * selected tab. The full result is kept in rankingList, and each search filters that list without
 * fetching again.
 */
package com.exception.android.meichexia.ui.fragment.menu;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.widget.recyclerview.DividerItemDecoration;
import com.exception.android.dmcore.util.CalendarUtil;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.domain.UserRankingVo;
import com.exception.android.meichexia.event.DesktopContentSwitchEvent;
import com.exception.android.meichexia.event.LoadRankingEvent;
import com.exception.android.meichexia.task.LoadRankingTask;
import com.exception.android.meichexia.ui.adapter.RankListAdapter;
import com.exception.android.meichexia.ui.common.CommonTitleFragment;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RankingFragment extends CommonTitleFragment {

    @ViewInject(R.id.dayRankingTextView)
    private TextView dayRankingTextView;
    @ViewInject(R.id.weekRankingTextView)
    private TextView weekRankingTextView;
    @ViewInject(R.id.monthRankingTextView)
    private TextView monthRankingTextView;
    @ViewInject(R.id.allRankingTextView)
    private TextView allRankingTextView;
    @ViewInject(R.id.satisfyRankingTextView)
    private TextView satisfyRankingTextView;
    @ViewInject(R.id.searchEditText)
    private EditText searchEditText;
    @ViewInject(R.id.searchImageView)
    private ImageView searchImageView;
    @ViewInject(R.id.clearImageView)
    private ImageView clearImageView;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Positions must match the indexes passed to switchContent: 0 day, 1 week, 2 month, 3 total, 4
     * satisfaction. onSelectTab depends on this order.
     */
    private List<TextView> tabList = new ArrayList<>();
    /**
     * Starts at -1 so the first switchContent(0) is never skipped. The value also tags each
     * ranking request and its reply.
     */
    private int currentIndex = -1;

    private RankListAdapter adapter;
    /**
     * Holds the full result of the last accepted load. Search results are always filtered from
     * this list.
     */
    private List<UserRankingVo> rankingList = new ArrayList<>();
    /**
     * Label set for the selected tab and handed to the adapter along with each accepted result.
     */
    private String rankType = "";

    @Override
    protected void initView() {
        setTitle(R.string.ui_menu_ranking);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onSearch(s.toString());
            }
        });
        // Must run before switchContent(0). Clearing the search box there fires the watcher, which
        // calls onSearch, and onSearch needs the adapter.
        initList();
        // Registered before the first load, so the reply reaches onEventMainThread.
        EventBus.getDefault().register(this);
        switchContent(0);
    }

    /**
     * An empty query brings back the full list and the search icon. Any other text keeps only
     * entries whose user name contains it as a case-sensitive substring. For example, "Li" matches
     * "Lisa" but not "lisa". Entries with an empty or null name are skipped.
     */
    private void onSearch(String query) {
        if (TextUtils.isEmpty(query)) {
            searchImageView.setVisibility(View.VISIBLE);
            clearImageView.setVisibility(View.GONE);
            adapter.changeData(rankingList);
        } else {
            searchImageView.setVisibility(View.GONE);
            clearImageView.setVisibility(View.VISIBLE);

            List<UserRankingVo> resultList = new ArrayList<>();
            for (UserRankingVo rank : rankingList) {
                if (!TextUtils.isEmpty(rank.getUserName()) && rank.getUserName().contains(query)) {
                    resultList.add(rank);
                }
            }
            adapter.changeData(resultList);
        }
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(
                ResourcesHelper.getDrawable(R.drawable.divider_horizontal_4)));
        adapter = new RankListAdapter(context);
        recyclerView.setAdapter(adapter);

        tabList.add(dayRankingTextView);
        tabList.add(weekRankingTextView);
        tabList.add(monthRankingTextView);
        tabList.add(allRankingTextView);
        tabList.add(satisfyRankingTextView);
    }

    /**
     * Tapping the tab that is already selected does nothing. currentIndex is set before loadData,
     * because loadData sends it as the request's result code.
     */
    private void switchContent(int index) {
        if (currentIndex != index) {
            onClearEdit();
            hideSoftInput();
            currentIndex = index;
            onSelectTab(index);

            // Stays 0 for the total and satisfaction tabs, so the range runs from the epoch up to
            // now.
            long startTime = 0;
            boolean score = false;
            switch (index) {
                case 0:
                    rankType = "本日接单";
                    startTime = CalendarUtil.getStartOfDay().getTimeInMillis();
                    break;
                case 1:
                    rankType = "本周接单";
                    startTime = CalendarUtil.getFirstDayOfWeek(Calendar.getInstance());
                    break;
                case 2:
                    rankType = "本月接单";
                    startTime = CalendarUtil.getFirstDayOfMonth().getTimeInMillis();
                    break;
                // Case 4 sets score and then falls through into case 3. So satisfaction shares the
                // total label and the zero start time, and differs only in the score flag.
                case 4:
                    score = true;
                case 3:
                    rankType = "总接单";
                    break;
            }
            loadData(startTime, System.currentTimeMillis(), score);
        }
    }

    /**
     * Only the tab at the given position is marked selected. An index outside 0 to 4 leaves every
     * tab unselected.
     */
    private void onSelectTab(int index) {
        for (TextView tab : tabList) {
            tab.setSelected(tabList.indexOf(tab) == index);
        }
    }

    @OnClick(R.id.dayRankingTextView)
    private void onDayRanking(View v) {
        switchContent(0);
    }

    @OnClick(R.id.weekRankingTextView)
    private void onWeekRanking(View v) {
        switchContent(1);
    }

    @OnClick(R.id.monthRankingTextView)
    private void onMonthRanking(View v) {
        switchContent(2);
    }

    @OnClick(R.id.allRankingTextView)
    private void onAllRanking(View v) {
        switchContent(3);
    }

    @OnClick(R.id.satisfyRankingTextView)
    private void onSatisfyRanking(View v) {
        switchContent(4);
    }

    @OnClick(R.id.searchLayout)
    private void onSearchLayout(View v) {
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        showSoftInput();
    }

    @OnClick(R.id.clearImageView)
    private void onClearImageView(View v) {
        onClearEdit();
    }

    /**
     * setText fires the TextWatcher, so clearing the box also brings back the full list through
     * onSearch.
     */
    private void onClearEdit() {
        searchEditText.setText("");
    }

    private void loadData(long startTime, long endTime, boolean score) {
        new LoadRankingTask(startTime, endTime, score, currentIndex).execute();
    }

    /**
     * Replies for a tab the user has left are dropped. For example, tap week (1) and then month
     * (2): a late week reply carries code 1 and is ignored. isAdded keeps a detached fragment from
     * touching its views.
     */
    public void onEventMainThread(LoadRankingEvent event) {
        if (isAdded() && event.isSuccess() && event.getResultCode() == currentIndex) {
            // The list is replaced in place, so it stays the same instance that was handed to the
            // adapter.
            rankingList.clear();
            rankingList.addAll(event.getData());
            adapter.changeData(rankingList);
            adapter.setRankType(rankType);
            LogUtils.i("get ranking list " + adapter.getItemCount());
        }
    }

    private void showSoftInput() {
        UIUtil.showSoftInput(context, searchEditText);
    }

    private void hideSoftInput() {
        UIUtil.hideSoftInput(context, searchEditText);
    }

    @Override
    protected void onBack() {
        // Hides the keyboard before leaving, then posts DesktopContentSwitchEvent for the desktop
        // to switch content.
        hideSoftInput();
        EventBus.getDefault().post(new DesktopContentSwitchEvent());
    }

    @Override
    protected int getChildContentLayout() {
        return R.layout.fragment_ranking;
    }
}
