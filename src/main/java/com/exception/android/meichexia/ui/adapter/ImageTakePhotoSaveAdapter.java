/*
 * Shows a three-column grid of photo slots, one for each entry in an integer-keyed map of image
 * URIs. An empty slot shows a camera icon, and tapping it posts a TakePhotoEvent with the slot
 * position. A filled slot shows its photo cropped to a square the width of one column, plus a
 * delete button that clears the slot. setImageUris must run before the list asks for its count,
 * because getItemCount reads the map.
 */
package com.exception.android.meichexia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.domain.OrderImageType;
import com.exception.android.meichexia.event.TakePhotoEvent;
import com.exception.android.meichexia.util.UriUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class ImageTakePhotoSaveAdapter extends RecyclerViewAdapter {

    private Context context;
    private HashMap<Integer, String> images;
    private int itemWidth;

    public static final int NUM_COLUMNS = 3;

    public ImageTakePhotoSaveAdapter(Context context) {
        this.context = context;
        // The width from UIUtil.getWidth split across three columns; 1080 gives 360-pixel square
        // thumbnails.
        itemWidth = UIUtil.getWidth(context) / NUM_COLUMNS;
    }

    /**
     * The adapter keeps this map reference, and onAdd and onDelete write into it.
     */
    public void setImageUris(HashMap<Integer, String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        holder.display();
    }

    @Override
    protected RecyclerViewHolder buildViewHolder(View view, int viewType) {
        return new ImageTakePhotoSaveViewHolder(view);
    }

    @Override
    protected int getItemViewLayout(int viewType) {
        return R.layout.item_imager_take_photo_save;
    }

    @Override
    public int getItemCount() {
        // Cleared slots keep their key with a null value, so they still count.
        return images.size();
    }

    /**
     * The key doubles as the adapter position, so only that slot is redrawn.
     */
    public void onAdd(int key, String uri) {
        images.put(key, uri);
        notifyItemChanged(key);
    }

    private void onDelete(int position) {
        // Putting null instead of removing the key keeps the count and the other slots' positions
        // unchanged.
        images.put(position, null);
        notifyItemChanged(position);
    }

    class ImageTakePhotoSaveViewHolder extends RecyclerViewHolder {

        @ViewInject(R.id.photoImageView)
        private ImageView photoImageView;
        @ViewInject(R.id.deleteImageView)
        private ImageView deleteImageView;
        @ViewInject(R.id.tagTextView)
        private TextView tagTextView;

        public ImageTakePhotoSaveViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            // The slot's type, and therefore its label, is chosen from its position in the grid.
            OrderImageType type = OrderImageType.get(getLayoutPosition());
            tagTextView.setText(type.getString());
            // An empty or null URI means the slot has no photo yet.
            if (TextUtils.isEmpty(images.get(type.index))) {
                photoImageView.setScaleType(ImageView.ScaleType.CENTER);
                Picasso.with(context).load(R.mipmap.ic_camera).into(photoImageView);
                deleteImageView.setVisibility(View.GONE);
            } else {
                photoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The photo is resized to one column's width on both sides and center-cropped to
                // fill the square.
                Picasso.with(context).load(UriUtil.getUri(images.get(getLayoutPosition())))
                        .resize(itemWidth, itemWidth)
                        .into(photoImageView);
                deleteImageView.setVisibility(View.VISIBLE);
            }
        }

        @OnClick(R.id.deleteImageView)
        private void onDeleteImageView(View view) {
            // Wired to the delete icon through the xUtils OnClick annotation, separate from the
            // row click.
            onDelete(getLayoutPosition());
        }

        @Override
        public void onClick(View v) {
            // Only an empty slot starts a capture; tapping a filled slot does nothing.
            if (TextUtils.isEmpty(images.get(getLayoutPosition()))) {
                EventBus.getDefault().post(new TakePhotoEvent(getLayoutPosition()));
            }
        }
    }
}
