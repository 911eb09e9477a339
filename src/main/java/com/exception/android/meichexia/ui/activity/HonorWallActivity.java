/*
 * Loads the current user's honors from the server, sorts them by ranking and groups them by
 * HonorType into a map that HonorWallListAdapter renders. loadData posts the request, and its
 * success callback passes the parsed list to setList, which builds a new adapter on each call.
 * Every HonorType gets a key, with an empty list if it has no honors, so the adapter receives all
 * the types.
 */
package com.exception.android.meichexia.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.http.callback.ServerCallBack;
import com.exception.android.dmcore.ui.DMActivity;
import com.exception.android.dmcore.ui.widget.recyclerview.DividerItemDecoration;
import com.exception.android.dmcore.util.CollectionUtil;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.context.Current;
import com.exception.android.meichexia.context.config.JsonType;
import com.exception.android.meichexia.context.config.Server;
import com.exception.android.meichexia.domain.HonorType;
import com.exception.android.meichexia.domain.HonorVo;
import com.exception.android.meichexia.ui.adapter.HonorWallListAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HonorWallActivity extends DMActivity {
    @ViewInject(R.id.actionBarBackLayout)
    private LinearLayout actionBarBackLayout;
    @ViewInject(R.id.actionBarTitleTextView)
    private TextView actionBarTitleTextView;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBarTitleTextView.setText(R.string.ui_honor_wall);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(ResourcesHelper.getDrawable(R.drawable.divider_horizontal_4)));
        loadData();
    }

    private void setList(List<HonorVo> honorList) {
        // A reply that CollectionUtil.isEmpty reports as empty, or a finishing screen, leaves the
        // list without an adapter, so nothing is shown.
        if (isFinishing() || CollectionUtil.isEmpty(honorList)) {
            return;
        }
        Collections.sort(honorList, new Comparator<HonorVo>() {
            @Override
            public int compare(HonorVo lhs, HonorVo rhs) {
                // Sorts by ranking ascending (first place first), and each ranking is cast to int
                // before subtracting. Collections.sort is stable, so each per-type list below keeps
                // this order.
                return (int) lhs.getRanking() - (int) rhs.getRanking();
            }
        });
        // Filling every key first lets the loop append without creating lists, and gives each type
        // with no honors an empty list.
        Map<HonorType, List<HonorVo>> honorMap = new HashMap<>();
        for (HonorType type : HonorType.values()) {
            honorMap.put(type, new ArrayList<HonorVo>());
        }
        for (HonorVo honor : honorList) {
            // HonorType.convert maps the raw type value to the enum. An honor whose converted
            // value is not a key, as a null result would be, is left out.
            if (honorMap.containsKey(HonorType.convert(honor.getHonorType()))) {
                honorMap.get(HonorType.convert(honor.getHonorType())).add(honor);
            }
        }
        HonorWallListAdapter adapter = new HonorWallListAdapter(context, honorMap);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // The URL template takes the user id and no form is sent; the reply is parsed as a list of
        // HonorVo through JsonType.honorList.
        HttpHelper.post(String.format(Server.URL_USER_HONOR, Current.getCurrentUser().getId()), new ServerCallBack<List<HonorVo>>() {
            @Override
            public void onSuccess(List<HonorVo> data) {
                setList(data);
            }

            @Override
            protected Type getType() {
                return JsonType.honorList();
            }
        });
    }

    @OnClick(R.id.actionBarBackLayout)
    private void onBack(View view) {
        onGoBack();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_honor_wall;
    }
}
