/*
 * Shows one order's details in a list and drives its status changes. The order comes from the
 * intent. Its detail is restored from saved state or fetched from the server, and setView builds
 * or refreshes the adapter, which calls back through OrderStateOptionCallback. Status changes and
 * photo steps require the user to be online. A photo step opens TakePhotoActivity, and a RESULT_OK
 * return requests the OLD_LOOK or NEW_LOOK state. State results arrive as OrderStateChangeEvent
 * and either replace the shown detail or reset the first two rows.
 */
package com.exception.android.meichexia.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.http.callback.ServerCallBack;
import com.exception.android.dmcore.ui.DMActivity;
import com.exception.android.dmcore.util.PhoneUtil;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.context.Current;
import com.exception.android.meichexia.context.config.JsonType;
import com.exception.android.meichexia.context.config.Server;
import com.exception.android.meichexia.domain.Order;
import com.exception.android.meichexia.domain.OrderStatus;
import com.exception.android.meichexia.domain.OrderVo;
import com.exception.android.meichexia.domain.WorkStatus;
import com.exception.android.meichexia.event.OrderStateChangeEvent;
import com.exception.android.meichexia.task.ChangeOrderStateTask;
import com.exception.android.meichexia.ui.adapter.OrderDetailItemTouchHelperCallback;
import com.exception.android.meichexia.ui.adapter.WorkstationOrderDetailAdapter;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

/**
 * 工作台订单详情
 */
public class WorkstationOrderDetailActivity extends DMActivity implements WorkstationOrderDetailAdapter
        .OrderStateOptionCallback {
    public static final String ARG_ORDER = "ARG_ORDER";
    public static final String SAVED_ORDER_DETAIL = "SAVED_ORDER_DETAIL";

    /**
     * Request codes for TakePhotoActivity. onActivityResult maps each one to the state it requests
     * next.
     */
    public static final int REQUEST_CODE_OLD = 10000;
    public static final int REQUEST_CODE_NEW = 10010;

    @ViewInject(R.id.actionBarTitleTextView)
    private TextView actionBarTitleTextView;

    @ViewInject(R.id.actionBarMenuText)
    private TextView actionBarMenuText;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private WorkstationOrderDetailAdapter adapter;
    /**
     * Attached together with the adapter, so touch gestures on the rows are handled by
     * OrderDetailItemTouchHelperCallback.
     */
    private ItemTouchHelper itemTouchHelper;

    /**
     * order supplies the id used in every URL here; orderVo is the detail that is shown and saved.
     */
    private Order order;
    private OrderVo orderVo;

    @Override
    protected void initIntentAndFinishOnError() {
        super.initIntentAndFinishOnError();
        order = (Order) getIntent().getSerializableExtra(ARG_ORDER);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        initActionBar();
        initList();
        initData(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    private void initActionBar() {
        actionBarTitleTextView.setText("订单详情");
        actionBarMenuText.setVisibility(View.VISIBLE);
        actionBarMenuText.setText("改派");
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundColor(ResourcesHelper.getColor(R.color.default_gray));
    }

    private void initData(Bundle bundle) {
        // A saved detail avoids a new request after recreation; the detail is fetched only when
        // none was saved.
        if (bundle != null && bundle.getSerializable(SAVED_ORDER_DETAIL) != null) {
            orderVo = (OrderVo) bundle.getSerializable(SAVED_ORDER_DETAIL);
            setView();
        } else {
            loadOderDetail();
        }
    }

    private void setView() {
        // The first call creates the adapter and attaches the touch helper. Later calls only hand
        // over the new orderVo, so the helper is attached only once.
        if (adapter == null) {
            adapter = new WorkstationOrderDetailAdapter(context, this, orderVo);
            recyclerView.setAdapter(adapter);

            ItemTouchHelper.Callback callback = new OrderDetailItemTouchHelperCallback(adapter);
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        } else {
            adapter.onChangeData(orderVo);
        }
    }

    private void resetList() {
        // Redraws the first two rows from the current data, which undoes what a refused or failed
        // action left on screen. It needs at least two items.
        if (adapter != null && adapter.getItemCount() > 1) {
            adapter.notifyItemChanged(0);
            adapter.notifyItemChanged(1);
        }
    }

    private void loadOderDetail() {
        // The URL template is filled with the order id. On success the detail is stored and shown.
        HttpHelper.post(String.format(Server.URL_ORDER_DETAIL, order.getId()), Current.tokenForm(), new
                ServerCallBack<OrderVo>() {
                    @Override
                    public void onSuccess(OrderVo data) {
                        orderVo = data;
                        setView();
                    }

                    @Override
                    protected Type getType() {
                        return JsonType.orderVo();
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(SAVED_ORDER_DETAIL, orderVo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onChangeState(OrderStatus status) {
        // Only an online user may change state. Otherwise a warning is shown and the rows are
        // reset.
        if (WorkStatus.convert(Current.getCurrentUser().getWorkStatus()).isOnline()) {
            // For example, for OLD_LOOK the template receives the order id and the text OLD_LOOK.
            String url = String.format(Server.URL_UPDATE_ORDER_STATE, order.getId(), status.name());
            // No result is read here. The list updates when an OrderStateChangeEvent arrives in
            // onEventMainThread.
            new ChangeOrderStateTask().execute(url);
        } else {
            CroutonHelper.warn("亲你还没有上线！不能操作");
            resetList();
        }
    }

    @Override
    public void onAddress(OrderVo orderVo) {
        Intent intent = new Intent(context, OrderLocationActivity.class);
        intent.putExtra(OrderLocationActivity.ARG_ORDER, order);
        context.startActivity(intent);
    }

    @Override
    public void onOldLook() {
        // The old and new photo sets start at server indexes taken from integer resources, so
        // TakePhotoActivity numbers the two sets apart.
        onTakePhoto(ResourcesHelper.getInteger(R.integer.order_image_start_index_old), REQUEST_CODE_OLD);
    }

    @Override
    public void onNewLook() {
        onTakePhoto(ResourcesHelper.getInteger(R.integer.order_image_start_index_new), REQUEST_CODE_NEW);
    }

    private void onTakePhoto(int index, int requestCode) {
        if (WorkStatus.convert(Current.getCurrentUser().getWorkStatus()).isOnline()) {
            Intent intent = new Intent(context, TakePhotoActivity.class);
            intent.putExtra(TakePhotoActivity.ARG_ORDER_ID, order.getId());
            intent.putExtra(TakePhotoActivity.ARG_START_INDEX, index);
            // requestCode tells onActivityResult which state should follow the upload.
            startActivityForResult(intent, requestCode);
        } else {
            CroutonHelper.warn("亲你还没有上线！不能操作");
            resetList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK means the photos were uploaded, so the matching look state is requested. Any
        // other result, such as backing out, resets the rows.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_OLD:
                    onChangeState(OrderStatus.OLD_LOOK);
                    break;
                case REQUEST_CODE_NEW:
                    onChangeState(OrderStatus.NEW_LOOK);
                    break;
            }
        } else {
            resetList();
        }
    }

    public void onEventMainThread(OrderStateChangeEvent event) {
        // Events that arrive after the screen has started finishing are ignored.
        if (!isFinishing()) {
            if (event.isSuccess()) {
                LogUtils.i("on event change state success ");
                orderVo = event.getData();
                setView();
            } else {
                CroutonHelper.warn(event.getMessage());
                resetList();
            }
        }
    }

    @OnClick(R.id.actionBarBackLayout)
    private void onActionBarBackLayout(View view) {
        onBack();
    }

    @OnClick(R.id.actionBarMenuLayout)
    private void onActionBarMenuLayout(View view) {
        onMenu();
    }


    protected void onBack() {
        onGoBack();
    }

    protected void onMenu() {
        // Offers a call to the customer-service number taken from the string resources.
        PhoneUtil.showCallDialog(context, ResourcesHelper.getString(R.string.mcx_custom_service));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter is still null if the detail never loaded.
        if (adapter != null) {
            adapter.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_workstation_order_detail;
    }
}
