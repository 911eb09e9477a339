/*
 * Shows a walking route from the position returned by LocHelper.getLoc() to an order's
 * coordinates. The Order comes in as a serializable intent extra. initMap converts both points
 * with LocHelper.convertLatLon, centres the map on the start and prepares RoutePlanSearch, and
 * onSearch then asks for a walking route. The answer arrives in onGetWalkingRouteResult, which
 * draws the first route line with MyWalkingRouteOverlay and writes its distance and duration into
 * routeDetailTextView. initView must call initMap before onSearch, because the search uses the
 * positions and the search object set there. MapView lifecycle calls are forwarded from onResume,
 * onPause and onDestroy.
 */
package com.exception.android.meichexia.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.exception.android.dmcore.helper.LocHelper;
import com.exception.android.dmcore.ui.DMActivity;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.domain.Order;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

public class OrderLocationActivity extends DMActivity implements OnGetRoutePlanResultListener {

    public static final String ARG_ORDER = "ARG_ORDER";

    /**
     * Stays false in this class, so both marker getters in MyWalkingRouteOverlay return null.
     */
    private boolean useDefaultIcon = false;

    @ViewInject(R.id.actionBarTitleTextView)
    private TextView actionBarTitleTextView;
    @ViewInject(R.id.actionBarMenuText)
    private TextView actionBarMenuText;
    @ViewInject(R.id.mapView)
    private MapView mapView;
    @ViewInject(R.id.routeDetailTextView)
    private TextView routeDetailTextView;


    private Order order;

    private BaiduMap baiduMap;
    // 搜索相关
    private RoutePlanSearch mSearch;    // 搜索模块
    private OverlayManager routeOverlay;

    private LatLng startPosition;
    private LatLng endPosition;

    @Override
    protected void initIntentAndFinishOnError() {
        super.initIntentAndFinishOnError();
        // The order read here is dereferenced in initMap for its latitude and longitude.
        this.order = (Order) getIntent().getSerializableExtra(ARG_ORDER);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBarTitleTextView.setText("订单位置");
        actionBarMenuText.setVisibility(View.VISIBLE);
        actionBarMenuText.setText("其它地图");

        initMap();
        onSearch();
    }

    private void setRouteDetail(String result) {
        routeDetailTextView.setText(result);
    }

    private void initMap() {
        baiduMap = mapView.getMap();
        // Hides the map's built-in zoom buttons; the zoom level is set in code below.
        mapView.showZoomControls(false);
        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        // The activity is its own listener, so route results come back through the three
        // onGet...RouteResult methods.
        mSearch.setOnGetRoutePlanResultListener(this);


        // The start point reads LocHelper.getLoc() twice, once for latitude and once for
        // longitude, and passes both through the same conversion as the order's point.
        startPosition = LocHelper.convertLatLon(LocHelper.getLoc().getLatitude(), LocHelper.getLoc().getLongitude());
        endPosition = LocHelper.convertLatLon(order.getLatitude(), order.getLongitude());

        // Centres the camera on the start point at zoom level 14 before any route is drawn.
        baiduMap.setMapStatus(MapStatusUpdateFactory
                .newLatLngZoom(startPosition, 14));

    }

    private void onSearch() {
        PlanNode stNode = PlanNode.withLocation(startPosition);
        PlanNode enNode = PlanNode.withLocation(endPosition);
        mSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {

        // A null result, or any error other than NO_ERROR, ends here with only a log line, and the
        // route text keeps its layout default.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            LogUtils.i("未找到结果");
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {

            // A new overlay is built for each successful result, and the field keeps the latest
            // one; only the first route line is drawn.
            routeOverlay = new MyWalkingRouteOverlay(baiduMap);

            ((MyWalkingRouteOverlay) routeOverlay).setData(result.getRouteLines().get(0));
            ((MyWalkingRouteOverlay) routeOverlay).addToMap();

            StringBuilder builder = new StringBuilder();
            // For example, getDistance() of 2345 gives 2345 / 1000f = 2.345, shown as "2.3公里";
            // getDuration() of 754 gives 754 / 60 = 12 by integer division, shown as " 12分钟", so
            // minutes are cut off rather than rounded.
            builder.append("订单位置距你: ")
                    .append("\n")
                    .append(String.format("%.1f公里", result.getRouteLines().get(0).getDistance() / 1000f))
                    .append(String.format(" %d分钟", result.getRouteLines().get(0).getDuration() / 60));
            setRouteDetail(builder.toString());
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The null guard protects the MapView forwarding in case a lifecycle call runs before view
        // injection has filled the field.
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
        // The search module is released after the map view, so no route callback can reach a
        // destroyed screen.
        mSearch.destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Route overlay whose start and end marker getters consult the outer useDefaultIcon flag.
     */
    private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            // When the flag is set, the start and terminal markers both use the same icon_marka
            // resource.
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.icon_marka);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.icon_marka);
            }
            return null;
        }
    }

    @OnClick({R.id.actionBarBackLayout})
    private void onActionBarBackLayout(View view) {
        onBack();
    }

    private void onBack() {
        onGoBack();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_ordre_location;
    }
}
