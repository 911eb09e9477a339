/*
 * Drives an order's detail screen as three kinds of rows. Position 0 is the order header. Position
 * 1 shows the status the order moves to next, with a clock ticking each second. Positions 2 onward
 * show past snapshots, newest first, with photo grids for the look statuses. onSetData stores the
 * OrderVo and rebuilds the snapshot list, image map and next status that the holders read. Swiping
 * row 1 sends that next status to OrderStateOptionCallback. The clock is a self-reposting
 * Runnable, so onChangeData and onDestroy remove it, and onDestroy must be the last call.
 */
package com.exception.android.meichexia.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.dmcore.util.CalendarUtil;
import com.exception.android.dmcore.util.CollectionUtil;
import com.exception.android.dmcore.util.PhoneUtil;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.domain.OrderImage;
import com.exception.android.meichexia.domain.OrderImageType;
import com.exception.android.meichexia.domain.OrderSnapshot;
import com.exception.android.meichexia.domain.OrderStatus;
import com.exception.android.meichexia.domain.OrderVo;
import com.exception.android.meichexia.util.UriUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkstationOrderDetailAdapter extends RecyclerViewAdapter<RecyclerViewHolder> implements
                                                                                           OrderDetailItemTouchHelperAdapter {

    public static final int VIEW_TYPE_HEADER = 1;
    public static final int VIEW_TYPE_PROGRESSING = 2;
    public static final int VIEW_TYPE_COMPLETE = 3;

    /**
     * Photos per row in a snapshot's image grid, and also the divisor when imageWidth is worked
     * out.
     */
    private static final int NUM_COLUMNS = 3;

    private int imagePadding = 0;
    private int imageWidth = 0;

    private Context context;
    private OrderVo orderVo;

    /**
     * The status after the order's current one; it is shown in row 1 and passed to the callback
     * when that row is swiped.
     */
    private OrderStatus progressingOrderStatus;

    /**
     * Created in the constructor with no Looper argument, so it posts to the Looper of the thread
     * that built the adapter; onDestroy sets it to null.
     */
    private Handler updateProgressingTimeHandler;

    /**
     * Whatever TextView this points at is overwritten with the current time on each tick; row 1
     * points it at its own timeTextView.
     */
    private TextView progressingTextView;

    private OrderStateOptionCallback callback;

    /**
     * Writes the current time to the second and posts itself again one second later, so once
     * started it keeps running until removeCallbacks takes it off the handler.
     */
    private Runnable updateProgressingTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (progressingTextView != null) {
                progressingTextView.setText(CalendarUtil.format("yyyy-MM-dd HH:mm:ss"));
            }
            updateProgressingTimeHandler.postDelayed(updateProgressingTimeRunnable, 1000);
        }
    };

    /**
     * Snapshots for rows 2 onward, with duplicates removed and sorted by createTime descending;
     * row n reads element n - 2.
     */
    private List<OrderSnapshot> orderStatusList;
    /**
     * Photo file names keyed by image index, read by the snapshot rows that show photos.
     */
    private Map<Integer, String> imageMap = new HashMap<>();

    public WorkstationOrderDetailAdapter(Context context, OrderStateOptionCallback callback, OrderVo orderVo) {
        updateProgressingTimeHandler = new Handler();

        // onSetData only touches order data, so it can run before the context fields below are
        // assigned.
        onSetData(orderVo);

        this.context = context;
        this.callback = callback;
        imagePadding = UIUtil.dip2px(context, 8);
        // Each photo is a square whose side is one third of the width left after a 100 dp margin
        // and padding on both sides of all three columns; with a width of 1080, 8 dp as 24 and 100
        // dp as 300, that is (1080 - 300 - 24 * 3 * 2) / 3 = 212.
        imageWidth = (UIUtil.getWidth(context) - UIUtil.dip2px(context, 100) - imagePadding * NUM_COLUMNS * 2) / NUM_COLUMNS;
    }

    /**
     * Points the ticking clock at a different TextView; the progressing row calls this each time
     * it displays.
     */
    public void setProgressingTextView(TextView progressingTextView) {
        this.progressingTextView = progressingTextView;
    }

    public void onChangeData(OrderVo orderVo) {
        // The pending tick is removed first because row 1 posts it again when notifyDataSetChanged
        // rebinds that row; removeCallbacks drops every pending post of the runnable.
        onRemoveCallbacks();
        onSetData(orderVo);
        notifyDataSetChanged();
    }

    public void onDestroy() {
        // After the tick is removed, the runnable and handler are dropped, so a second call skips
        // the removal. Row 1 must not be displayed again after this, because it posts through the
        // handler.
        onRemoveCallbacks();
        updateProgressingTimeRunnable = null;
        updateProgressingTimeHandler = null;
    }

    private void onRemoveCallbacks() {
        if (updateProgressingTimeHandler != null) {
            updateProgressingTimeHandler.removeCallbacks(updateProgressingTimeRunnable);
        }
    }

    /**
     * Every data change goes through here, so the snapshot list, image map and next status stay
     * matched to the stored OrderVo.
     */
    private void onSetData(OrderVo orderVo) {
        this.orderVo = orderVo;
        buildOderStateList();
    }

    @Override
    protected RecyclerViewHolder buildViewHolder(View itemView, int viewType) {
        RecyclerViewHolder viewHolder;
        // Any view type other than header or progressing gets the snapshot row holder.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                viewHolder = new WorkstationOrderHeaderViewHolder(itemView);
                break;
            case VIEW_TYPE_PROGRESSING:
                viewHolder = new WorkstationOrderProgressingViewHolder(itemView);
                break;
            default:
                viewHolder = new WorkstationOrderCompleteViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        holder.display();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Only the position sets the type: 0 is the header, 1 is the progressing row and every
        // later position is a snapshot row.
        switch (position) {
            case 0:
                viewType = VIEW_TYPE_HEADER;
                break;

            case 1:
                viewType = VIEW_TYPE_PROGRESSING;
                break;

            default:
                viewType = VIEW_TYPE_COMPLETE;
        }
        return viewType;
    }

    @Override
    protected int getItemViewLayout(int viewType) {
        int layout;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                layout = R.layout.item_order_detail_head;
                break;
            case VIEW_TYPE_PROGRESSING:
                layout = R.layout.item_order_detail_progressing;
                break;
            default:
                layout = R.layout.item_order_detail_complete;
        }

        return layout;
    }

    @Override
    public int getItemCount() {
        // header and progressing rows come before the snapshot rows
        return orderStatusList == null ? 2 : orderStatusList.size() + 2;
    }

    /**
     * Derives what the rows read from orderVo: the next status from the current one, then the
     * deduplicated snapshots sorted newest first, then the image map.
     */
    private void buildOderStateList() {
        if (orderStatusList == null) {
            orderStatusList = new ArrayList<>();
        } else {
            orderStatusList.clear();
        }

        OrderStatus lastState = OrderStatus.convert(orderVo.getStatus());
        // Row 1 shows the step after the current status, not the current status itself.
        progressingOrderStatus = lastState.getNext();

        if (orderVo.getOrderSnapshotList() != null && orderVo.getOrderSnapshotList().size() != 0) {
            for (OrderSnapshot status : orderVo.getOrderSnapshotList()) {
                // contains relies on OrderSnapshot's equals; the first equal snapshot seen is kept
                // and later ones are dropped.
                if (!orderStatusList.contains(status)) {
                    orderStatusList.add(status);
                }
            }

            Collections.sort(orderStatusList, new Comparator<OrderSnapshot>() {
                @Override
                public int compare(OrderSnapshot lhs, OrderSnapshot rhs) {
                    // The arguments are swapped so the larger createTime sorts first; times 100,
                    // 300 and 200 come out as 300, 200, 100.
                    return Long.compare(rhs.getCreateTime(), lhs.getCreateTime());
                }
            });

            imageMap.clear();

            if (orderVo.getOrderImageList() != null && orderVo.getOrderImageList().size() != 0) {
                for (OrderImage image : orderVo.getOrderImageList()) {
                    // When images share an index, each put overwrites the last, so the last one in
                    // the list wins.
                    imageMap.put(image.getImageIndex(), image.getNewName());
                }
            }
        }
    }

    @Override
    public boolean canItemSwipe(int position) {
        // Only row 1 can be swiped, and only while the next status is not COMPLETED.
        return position == 1 && progressingOrderStatus != OrderStatus.COMPLETED;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

    }

    @Override
    public void onItemSwipe(int position) {
        // The position check repeats canItemSwipe's rule; with a null callback a swipe does
        // nothing.
        if (position == 1 && callback != null) {
            // OLD_LOOK and NEW_LOOK each get their own callback; every other next status goes to
            // onChangeState along with that status.
            switch (progressingOrderStatus) {
                case OLD_LOOK:
                    callback.onOldLook();
                    break;

                case NEW_LOOK:
                    callback.onNewLook();
                    break;

                default:
                    callback.onChangeState(progressingOrderStatus);
            }
        }
    }

    /**
     * Receives the adapter's user actions. The look callbacks and onChangeState come from swiping
     * row 1, and onAddress comes from tapping the header's address area.
     */
    public interface OrderStateOptionCallback {
        void onOldLook();

        void onNewLook();

        void onChangeState(OrderStatus orderStatus);

        void onAddress(OrderVo orderVo);
    }

    class WorkstationOrderHeaderViewHolder extends RecyclerViewHolder {
        @ViewInject(R.id.customerNameTextView)
        private TextView customerNameTextView;
        @ViewInject(R.id.addressTextView)
        private TextView addressTextView;
        @ViewInject(R.id.parkPlaceTextView)
        private TextView parkPlaceTextView;
        @ViewInject(R.id.remarkTextView)
        private TextView remarkTextView;
        @ViewInject(R.id.carTypeTextView)
        private TextView carTypeTextView;
        @ViewInject(R.id.plateNumberTextView)
        private TextView plateNumberTextView;
        @ViewInject(R.id.orderTimeTextView)
        private TextView orderTimeTextView;
        @ViewInject(R.id.serviceTextView)
        private TextView serviceTextView;

        public WorkstationOrderHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            customerNameTextView.setText(orderVo.getCustomerName());
            serviceTextView.setText(orderVo.getOrderService().getService());
            // Service time is shown with date and minutes, while snapshot rows show only the time
            // of day.
            orderTimeTextView.setText(CalendarUtil.format(orderVo.getServiceTime(), "yyyy-MM-dd HH:mm"));
            serviceTextView.setText(orderVo.getOrderService().getService());
            carTypeTextView.setText(orderVo.getCarInfo());
            plateNumberTextView.setText(orderVo.getCarCard());
            addressTextView.setText(orderVo.getAddress());
            parkPlaceTextView.setText(orderVo.getParkAddress());
            remarkTextView.setText(orderVo.getRemark());
        }

        @OnClick(R.id.phoneLayout)
        private void onPhone(View view) {
            // Passes the order's phone number and the adapter's context to PhoneUtil's call
            // dialog.
            PhoneUtil.showCallDialog(context, orderVo.getPhone());
        }

        @OnClick(R.id.addressLayout)
        private void onAddress(View view) {
            if (callback != null) {
                callback.onAddress(orderVo);
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Row 1 shows the next status and a clock, and it decides whether the adapter's tick is
     * started or stopped.
     */
    class WorkstationOrderProgressingViewHolder extends RecyclerViewHolder {
        @ViewInject(R.id.progressingTextView)
        private TextView progressingTextView;
        @ViewInject(R.id.timeTextView)
        private TextView timeTextView;

        public WorkstationOrderProgressingViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            // Fresh layout params are set on each bind, leaving a 4 dp gap below this row.
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemLayoutParams.setMargins(0, 0, 0, UIUtil.dip2px(context, 4));
            itemView.setLayoutParams(itemLayoutParams);

            progressingTextView.setText(progressingOrderStatus.getString());

            // The holder's own progressingTextView field shadows the adapter's field, so this call
            // is what points the adapter's clock at timeTextView.
            setProgressingTextView(timeTextView);

            // When no step is left, the clock is stopped and hidden; otherwise the time appears at
            // once and the first tick follows one second later.
            if (progressingOrderStatus == OrderStatus.COMPLETED) {
                onRemoveCallbacks();
                timeTextView.setText("");
                timeTextView.setVisibility(View.GONE);
            } else {
                timeTextView.setVisibility(View.VISIBLE);
                timeTextView.setText(CalendarUtil.format("yyyy-MM-dd HH:mm:ss"));
                updateProgressingTimeHandler.postDelayed(updateProgressingTimeRunnable, 1000);
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Each row from 2 onward shows one status snapshot: its icon, its time of day and, for look
     * statuses, a grid of photos.
     */
    class WorkstationOrderCompleteViewHolder extends RecyclerViewHolder {

        @ViewInject(R.id.timeTextView)
        private TextView timeTextView;
        @ViewInject(R.id.progressTextView)
        private TextView progressTextView;
        @ViewInject(R.id.orderStateImageView)
        private ImageView orderStateImageView;
        @ViewInject(R.id.imagesLayout)
        private LinearLayout imagesLayout;

        public WorkstationOrderCompleteViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {

            // Subtracting 2 skips the header and progressing rows, so position 2 reads the newest
            // snapshot.
            OrderSnapshot orderSnapshot = orderStatusList.get(getLayoutPosition() - 2);
            orderStateImageView.setImageResource(OrderStatus.convert(orderSnapshot.getStatus()).getFace());
            timeTextView.setText(CalendarUtil.format(orderSnapshot.getCreateTime(), "HH:mm"));
            progressTextView.setText(OrderStatus.convert(orderSnapshot.getStatus()).getString());

            // Holders are recycled, so photos from the previously bound snapshot are cleared
            // before any are added.
            imagesLayout.removeAllViews();

            boolean hasImages = false;
            // OLD_LOOK photos start at one resource-defined index and NEW_LOOK photos at another;
            // any other status shows no photos.
            int startIndex = ResourcesHelper.getInteger(R.integer.order_image_start_index_old);

            if (OrderStatus.OLD_LOOK.name().equals(orderSnapshot.getStatus())) {
                hasImages = true;
            }

            if (OrderStatus.NEW_LOOK.name().equals(orderSnapshot.getStatus())) {
                hasImages = true;
                startIndex = ResourcesHelper.getInteger(R.integer.order_image_start_index_new);
            }

            if (hasImages && !CollectionUtil.isEmpty(imageMap)) {
                LinearLayout line = null;

                // Each OrderImageType value gives one key, startIndex + index, so with start s and
                // four types the keys s to s + 3 are tried. Keys with no file name are skipped, so
                // missing photos leave no empty cells.
                for (int index = 0; index < OrderImageType.values().length; index++) {
                    if (!TextUtils.isEmpty(imageMap.get(index + startIndex))) {
                        // A new row starts with the first photo and whenever the current row is full.
                        if (line == null || line.getChildCount() == NUM_COLUMNS) {
                            line = new LinearLayout(context);
                            line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            line.setOrientation(LinearLayout.HORIZONTAL);
                            // A weight sum of 3 with weight 1 per photo keeps every cell a third
                            // wide, so a short last row still lines up; five photos give rows of
                            // three and two.
                            line.setWeightSum(NUM_COLUMNS);
                            imagesLayout.addView(line);
                        }

                        // Inflated without a parent, so its layout params are set by hand right
                        // after.
                        View item = LayoutInflater.from(context).inflate(R.layout.item_order_state_image, null);
                        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        itemLayoutParams.weight = 1;
                        item.setLayoutParams(itemLayoutParams);

                        ImageView photoImageView = (ImageView) item.findViewById(R.id.photoImageView);
                        TextView tagTextView = (TextView) item.findViewById(R.id.tagTextView);

                        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                        imageLayoutParams.setMargins(imagePadding, imagePadding, imagePadding, imagePadding);
                        photoImageView.setLayoutParams(imageLayoutParams);

                        // Picasso scales the photo to the same square size given to the ImageView.
                        Picasso.with(context).load(UriUtil.getUri(imageMap.get(index + startIndex))).resize(imageWidth, imageWidth).into(photoImageView);
                        tagTextView.setText(OrderImageType.get(index).getString());

                        line.addView(item);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {

        }
    }
}
