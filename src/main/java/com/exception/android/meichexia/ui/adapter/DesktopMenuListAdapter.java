/*
 * Drives a home menu list made of one user header row followed by one row per DesktopMenu. Adapter
 * positions are offset by HEADER_VIEW_COUNT, and getIndex and getPosition convert between a
 * position and a list index. A click on either kind of row posts a DesktopMenuSelectEvent carrying
 * the adapter position on the default EventBus. onMenuSelected takes a position, marks that menu
 * selected, clears every other selected menu, and refreshes only the rows that changed.
 */
package com.exception.android.meichexia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.context.Current;
import com.exception.android.meichexia.domain.DesktopMenu;
import com.exception.android.meichexia.domain.PrivacyUser;
import com.exception.android.meichexia.event.DesktopMenuSelectEvent;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 主页菜单列表
 */
public class DesktopMenuListAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private static final int VIEW_TYPE_HEAD = 1;
    private static final int VIEW_TYPE_ITEM = 2;
    private static final int VIEW_TYPE_FOOT = 3;

    /**
     * Number of rows ahead of the menus; every position-to-index conversion subtracts it, so
     * position 3 maps to menuList index 2.
     */
    public static final int HEADER_VIEW_COUNT = 1;

    private List<DesktopMenu> menuList;
    private Context context;
    private PrivacyUser user;

    public DesktopMenuListAdapter(Context context, PrivacyUser user, List<DesktopMenu> menuList) {
        this.user = user;
        this.context = context;
        this.menuList = menuList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getItemView(parent.getContext(), viewType);
        return buildViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Positions 1 to size are menu rows and position 0 is the header, which is bound without
        // data; with four menus, positions 1–4 bind menuList indexes 0–3.
        if (position >= HEADER_VIEW_COUNT && position <= menuList.size()) {
            holder.display(menuList.get(getIndex(position)));
        } else {
            holder.display();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gives a negative index, so it alone is the header and every other
        // position is a menu item.
        return getIndex(position) < 0 ? VIEW_TYPE_HEAD : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The header is counted on top of the menus, so an empty list still shows one row.
        return menuList.size() + HEADER_VIEW_COUNT;
    }

    protected View getItemView(Context context, int viewType) {
        // Inflating with a null parent drops the layout root's own params, so full width and
        // wrapped height are set explicitly afterwards.
        View mView = LayoutInflater.from(context).inflate(getItemViewLayout(viewType), null);
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return mView;
    }

    protected int getItemViewLayout(int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEAD:
                return R.layout.item_desktop_menu_head;
            default:
                return R.layout.item_desktop_menu;
        }
    }

    /**
     * The foot type and any unknown type reuse the menu item holder.
     */
    protected RecyclerViewHolder buildViewHolder(View view, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_FOOT:
            case VIEW_TYPE_ITEM:
                return new MenuItemViewHolder(view);
            case VIEW_TYPE_HEAD:
                return new MenuHeaderViewHolder(view);
            default:
                return new MenuItemViewHolder(view);
        }
    }

    public boolean isHead(int position) {
        return position < HEADER_VIEW_COUNT;
    }

    public int getIndex(int position) {
        return position - HEADER_VIEW_COUNT;
    }

    public int getPosition(int index) {
        return index + HEADER_VIEW_COUNT;
    }

    /**
     * Example: selecting position 2 while position 4 is selected sets index 1 true and refreshes
     * row 2, then the loop clears index 3 and refreshes row 4. Rows that were already unselected
     * get no extra refresh.
     */
    public void onMenuSelected(int position) {
        int index = getIndex(position);
        menuList.get(index).setSelected(true);
        notifyItemChanged(position);
        for (int i = HEADER_VIEW_COUNT; i < getItemCount(); i++) {
            if (i == position) {
                continue;
            }
            if (menuList.get(getIndex(i)).isSelected()) {
                menuList.get(getIndex(i)).setSelected(false);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * 菜单项
     */
    class MenuItemViewHolder extends RecyclerViewHolder<DesktopMenu> {

        @ViewInject(R.id.menuIconImageView)
        private ImageView menuIconImageView;
        @ViewInject(R.id.menuTitleTextView)
        private TextView menuTitleTextView;
        @ViewInject(R.id.dynamicCountTextView)
        private TextView dynamicCountTextView;
        @ViewInject(R.id.menuSelectImageView)
        private ImageView menuSelectImageView;

        public MenuItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            // The menu's selected flag becomes the row's view selected state, so state-based
            // backgrounds and colors follow it.
            itemView.setSelected(data.isSelected());
            menuIconImageView.setImageResource(data.getIcon());
            menuTitleTextView.setText(data.getTitle());
        }

        @Override
        public void onClick(View v) {
            LogUtils.i("on click " + ResourcesHelper.getString(data.getTitle()));
            // The posted value is the layout position, header included, so getIndex turns it back
            // into a list index.
            EventBus.getDefault().post(new DesktopMenuSelectEvent(getLayoutPosition()));
        }
    }

    /**
     * 个人信息头部
     */
    class MenuHeaderViewHolder extends RecyclerViewHolder {

        @ViewInject(R.id.avatarImageView)
        private RoundedImageView avatarImageView;
        @ViewInject(R.id.menuTitleTextView)
        private TextView menuTitleTextView;
        @ViewInject(R.id.starImageView)
        private ImageView starImageView;
        @ViewInject(R.id.starCountTextView)
        private TextView starCountTextView;

        public MenuHeaderViewHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void display() {
            // The name shown comes from Current.getCurrentUser() at bind time.
            menuTitleTextView.setText(Current.getCurrentUser().getName());
        }

        @Override
        public void onClick(View v) {
            // The header sits at position 0, so its click posts 0.
            EventBus.getDefault().post(new DesktopMenuSelectEvent(getLayoutPosition()));
        }
    }
}
