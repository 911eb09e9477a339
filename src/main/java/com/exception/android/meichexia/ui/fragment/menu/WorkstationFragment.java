/*
 * Shows the current user's orders for the day in two parts: a map and a vertical drawer holding
 * the list. A LoadOrderListTask tagged with RESULT_CODE brings orders back as a
 * LoadOrderListEvent. Each reply clears and redraws the map with the user's own marker. When the
 * reply succeeds, the list is then refilled newest first and a marker is added for each order that
 * is not complete. Loading runs at start, on the refresh button, on UpdateOrderListEvent and
 * whenever the fragment is shown again. The action-bar menu switches the user's work status on the
 * server after the user confirms a dialog.
 */
package com.exception.android.meichexia.ui.fragment.menu;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.helper.LocHelper;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.http.callback.ServerCallBack;
import com.exception.android.dmcore.ui.DMFragment;
import com.exception.android.dmcore.ui.widget.recyclerview.DividerItemDecoration;
import com.exception.android.dmcore.util.CalendarUtil;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.context.Current;
import com.exception.android.meichexia.context.config.JsonType;
import com.exception.android.meichexia.context.config.Server;
import com.exception.android.meichexia.domain.Order;
import com.exception.android.meichexia.domain.OrderStatus;
import com.exception.android.meichexia.domain.PrivacyUser;
import com.exception.android.meichexia.domain.WorkStatus;
import com.exception.android.meichexia.event.DesktopContentSwitchEvent;
import com.exception.android.meichexia.event.LoadOrderListEvent;
import com.exception.android.meichexia.event.UpdateOrderListEvent;
import com.exception.android.meichexia.event.UpdateUserInfoEvent;
import com.exception.android.meichexia.task.LoadOrderListTask;
import com.exception.android.meichexia.ui.adapter.WorkstationOrderListAdapter;
import com.exception.android.meichexia.ui.widget.VerticalDrawerLayout;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WorkstationFragment extends DMFragment implements VerticalDrawerLayout.OnBoundCallBack {
    @ViewInject(R.id.actionBarTitleTextView)
    private TextView actionBarTitleTextView;
    @ViewInject(R.id.actionBarMenuText)
    private TextView actionBarMenuText;
    @ViewInject(R.id.refreshView)
    private TextView refreshView;
    @ViewInject(R.id.dragViewLayout)
    private LinearLayout dragViewLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.emptyTextView)
    private TextView emptyTextView;
    @ViewInject(R.id.verticalDrawerLayout)
    private VerticalDrawerLayout verticalDrawerLayout;
    @ViewInject(R.id.mapLayout)
    private RelativeLayout mapLayout;
    @ViewInject(R.id.mapView)
    private MapView mapView;
    private WorkstationOrderListAdapter adapter;
    /**
     * Null until the first successful load. After that the same instance is cleared and refilled.
     */
    private List<Order> orderList;

    private BaiduMap baiduMap;
    /**
     * Tags this fragment's order requests, so LoadOrderListEvent replies meant for other
     * requesters are ignored.
     */
    public static final int RESULT_CODE = 10091;
    /**
     * Fixed once in initMap. Every reload redraws the own-position marker at this same point.
     */
    private LatLng latLng;
    /**
     * Makes sure the drawer and the map are revealed only on the first reply.
     */
    private boolean isInit = false;
    /**
     * Markers for orders that are not complete, rebuilt on each successful load.
     */
    private List<Marker> orderPosition;

    @Override
    protected void initView() {
        actionBarTitleTextView.setText(R.string.ui_menu_workstation);
        actionBarMenuText.setVisibility(View.VISIBLE);
        setWorkState();
        // initMap reads the drawer's start height and sets baiduMap, which setMapView needs later.
        initMap();
        initList();
        initPTR();
        // Registered before the first load, so a quick reply is not posted to no one.
        EventBus.getDefault().register(this);
        loadData();
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(
                ResourcesHelper.getDrawable(R.drawable.divider_horizontal_4)));
        adapter = new WorkstationOrderListAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setBackgroundColor(Color.WHITE);

        verticalDrawerLayout.setOnBoundCallBack(this);
    }

    private void initPTR() {

    }

    private void loadData() {
        // Asks for the current user's orders for the day, passing the current time and
        // RESULT_CODE.
        new LoadOrderListTask(
                String.format(Server.URL_ORDER_DAY, Current.getCurrentUser().getId()), System.currentTimeMillis(), RESULT_CODE).execute();
    }

    /**
     * The map is redrawn on every reply, failed or not, but order markers come back only on
     * success. A failed load therefore leaves only the own-position marker.
     */
    public void onEventMainThread(LoadOrderListEvent event) {
        if (isAdded() && event.getResultCode() == RESULT_CODE) {
            onCompleteRefresh();
            setMapView();
            if (event.isSuccess()) {
                setView(event.getData());
            }
        }
    }

    /**
     * Any UpdateOrderListEvent causes a full reload while the fragment is attached.
     */
    public void onEventMainThread(UpdateOrderListEvent event) {
        if (isAdded()) {
            loadData();
        }
    }

    private void setMapView() {
        if (!isInit) {
            isInit = true;
            verticalDrawerLayout.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.VISIBLE);
        }
        // clear() removes every overlay, including the old order markers. setView runs after this,
        // so the new markers are not wiped.
        baiduMap.clear();
        addMyPositionOverlay();
    }

    private void setView(List<Order> orders) {
        // Does nothing when the reply carries no list, so the previous list stays on screen.
        if (adapter != null && orders != null) {
            if (orderList == null) {
                orderList = new ArrayList<>();
            } else {
                orderList.clear();
            }
            orderList.addAll(orders);
            sort();
            adapter.changeData(orderList);
            // The empty message shows when the adapter has no items.
            UIUtil.setVisibleOrGone(emptyTextView, adapter.getItemCount() <= 0);
            LogUtils.i("get day order list " + orderList.size());
            if (orderPosition == null) {
                orderPosition = new ArrayList<>();
            } else {
                orderPosition.clear();
            }
            for (Order o : orderList) {
                // Markers are kept for orders whose status string differs from COMPLETE's name.
                // Each order's status must be non-null here.
                if (!o.getStatus().equals(OrderStatus.COMPLETE.name())) {
                    orderPosition.add(addOrderOverlay(o));
                }
            }
        }
    }

    /**
     * Sorts newest first. For example, create times 100, 300 and 200 become 300, 200, 100.
     * Long.compare avoids the overflow that subtracting two longs could cause.
     */
    private void sort() {
        Collections.sort(orderList, new Comparator<Order>() {
            @Override
            public int compare(Order lhs, Order rhs) {
                return Long.compare(rhs.getCreateTime(), lhs.getCreateTime());
            }
        });
    }

    @OnClick(R.id.refreshView)
    private void onRefreshView(View v) {
        loadData();
    }

    private void onCompleteRefresh() {
    }

    /**
     * Drawer callback: the drag handle is marked selected while the drawer sits at its top bound,
     * and unselected otherwise.
     */
    @Override
    public void onTop() {
        dragViewLayout.setSelected(true);
    }

    @Override
    public void notTop() {
        dragViewLayout.setSelected(false);
    }

    private void initMap() {
        // Map height is the screen height minus the drawer's start height. For example, 1920 - 600
        // gives 1320 px.
        int mapHeight = UIUtil.getHeight(context) - verticalDrawerLayout.getStartHeight();
        mapLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mapHeight));
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        // The device location goes through convertLatLon, the same conversion used for order
        // coordinates in addOrderOverlay. This way both kinds of marker share one coordinate
        // system.
        latLng = LocHelper.convertLatLon(LocHelper.getLoc().getLatitude(), LocHelper.getLoc().getLongitude());
        LogUtils.i("my loc: " + latLng.toString());
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 14f));

    }

    private Marker addMyPositionOverlay() {
        // The marker icon is an inflated layout rendered to a bitmap by fromView. It is never
        // attached, so it has no parent.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_position_marker, null);
        TextView locationTextView = (TextView) view.findViewById(R.id.locationTextView);
        ImageView locationImageView = (ImageView) view.findViewById(R.id.locationImageView);
        locationTextView.setText("我的位置");
        locationImageView.setImageResource(R.mipmap.ic_location_my);
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromView(view));
        return (Marker) baiduMap.addOverlay(option);
    }

    private Marker addOrderOverlay(Order order) {
        LatLng point = LocHelper.convertLatLon(order.getLatitude(), order.getLongitude());
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_position_marker, null);
        TextView locationTextView = (TextView) view.findViewById(R.id.locationTextView);
        ImageView locationImageView = (ImageView) view.findViewById(R.id.locationImageView);
        // The label is the service time plus 60,000 ms, formatted as HH:mm. For example, 09:30:00
        // shows as 09:31.
        locationTextView.setText(CalendarUtil.format(order.getServiceTime() + 60 * 1000L, "HH:mm"));
        locationImageView.setImageResource(R.mipmap.ic_location_normal);
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(BitmapDescriptorFactory.fromView(view));
        return (Marker) baiduMap.addOverlay(option);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment is shown again after being hidden.
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the fragment's lifecycle passed on to it. The null check covers calls made
        // before the views are injected.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.actionBarBackLayout)
    private void onActionBarBackLayout(View view) {
        onBack();
    }

    @OnClick(R.id.actionBarMenuLayout)
    private void onActionBarMenuLayout(View view) {
        onMenu();
    }

    protected void onMenu() {
        // The dialog text names the opposite of the user's current status. Only the positive
        // button sends the change.
        String msg = String.format("确定要%s吗？", WorkStatus.getOpposite(Current.getCurrentUser().getWorkStatus()).getString());
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(R.string.ui_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        changWorkState();
                    }
                })
                .setNegativeButton(R.string.ui_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    private void changWorkState() {
        // The URL carries the user id and the name of the opposite status. On success, the
        // returned user is posted as UpdateUserInfoEvent and the label is read again from the
        // current user. Nothing here handles failure.
        String url = String.format(Server.URL_UPDATE_WORK_STATE,
                Current.getCurrentUser().getId(),
                WorkStatus.getOpposite(Current.getCurrentUser().getWorkStatus()).name());
        HttpHelper.post(url, new ServerCallBack<PrivacyUser>() {
            @Override
            public void onSuccess(PrivacyUser data) {
                EventBus.getDefault().post(new UpdateUserInfoEvent(data));
                setWorkState();
            }

            @Override
            protected Type getType() {
                return JsonType.user();
            }
        });
    }

    private void setWorkState() {
        // The menu shows the opposite of the current status, meaning the action a tap would take
        // rather than the present state.
        actionBarMenuText.setText(WorkStatus.getOpposite(Current.getCurrentUser().getWorkStatus()).getString());
    }

    protected void onBack() {
        // Called from the back layout click, and posts DesktopContentSwitchEvent.
        EventBus.getDefault().post(new DesktopContentSwitchEvent());
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_workstation;
    }
}
