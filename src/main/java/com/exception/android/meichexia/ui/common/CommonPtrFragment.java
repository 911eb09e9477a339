package com.exception.android.meichexia.ui.common;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A titled list with pull-to-refresh. Pulling down, and the first showing, call loadData(); the
 * subclass ends the refresh in onCompleteRefresh() once its data is in.
 */
public abstract class CommonPtrFragment extends CommonTitleFragment {

    /**
     * Starts loading the list; the replies are expected to end in onCompleteRefresh().
     */
    protected abstract void loadData();

    protected abstract void onCompleteRefresh();

    protected abstract RecyclerView getRecyclerView();

    protected abstract PtrFrameLayout getPtrFrameLayout();

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getRecyclerView().setLayoutManager(layoutManager);

        getPtrFrameLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });

        // Posted, so the first load starts after the subclass's initView has finished (and has
        // registered for the replies).
        getPtrFrameLayout().post(new Runnable() {
            @Override
            public void run() {
                getPtrFrameLayout().autoRefresh();
            }
        });
    }
}
