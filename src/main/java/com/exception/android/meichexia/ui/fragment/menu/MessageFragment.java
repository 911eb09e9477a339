/*
 * Lists pushed messages in a vertical RecyclerView under the common title bar. initView sets up
 * the list and its adapter, then registers with EventBus. onResume starts LoadPushMessageTask, and
 * the resulting LoadPushMessageEvent replaces the adapter's data on the main thread. Because
 * loading runs on each resume, the list is fetched again whenever the screen comes back to the
 * foreground.
 */
package com.exception.android.meichexia.ui.fragment.menu;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.widget.recyclerview.DividerItemDecoration;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.event.DesktopContentSwitchEvent;
import com.exception.android.meichexia.event.LoadPushMessageEvent;
import com.exception.android.meichexia.task.LoadPushMessageTask;
import com.exception.android.meichexia.ui.adapter.MassageListAdapter;
import com.exception.android.meichexia.ui.common.CommonTitleFragment;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

/**
 * 消息
 */
public class MessageFragment extends CommonTitleFragment {
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private MassageListAdapter adapter;


    @Override
    protected void initView() {
        setTitle(R.string.ui_menu_message);
        // initList creates the adapter that the event handler writes to, so it runs before
        // registration.
        initList();
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化消息列表
     */
    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(ResourcesHelper.getDrawable(R.drawable.divider_horizontal_4)));
        adapter = new MassageListAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载消息数据
     */
    private void loadData() {
        new LoadPushMessageTask().execute();
    }

    public void onEventMainThread(LoadPushMessageEvent event) {
        if (isAdded()) {
            // The whole list is replaced.
            adapter.changeData(event.getData());
            LogUtils.i("get msg list " + adapter.getItemCount());
        }
    }

    @Override
    protected int getChildContentLayout() {
        return R.layout.fragment_message;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("onResume");
        // Reloads on each resume, including the first, so returning to this screen shows fresh
        // messages.
        loadData();
    }

    @Override
    protected void onBack() {
        EventBus.getDefault().post(new DesktopContentSwitchEvent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
