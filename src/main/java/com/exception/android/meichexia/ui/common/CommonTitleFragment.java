/*
 * Base fragment that wraps a subclass's content layout inside a shared title-bar layout. addView
 * inflates the child layout named by getChildContentLayout and injects the subclass's @ViewInject
 * fields from that child view. It then appends the child to the rootView container of
 * fragment_common_title. Finally it looks up the bar's back, title and menu views and routes their
 * clicks to onBack, onTitle and onMenu, which subclasses override. The menu area starts disabled
 * and only setMenuText enables it. The setters use the bar views found in addView, so they work
 * only after addView has run.
 */
package com.exception.android.meichexia.ui.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exception.android.dmcore.ui.DMFragment;
import com.exception.android.meichexia.R;
import com.lidroid.xutils.ViewUtils;

/**
 * 公共的标题
 */
public abstract class CommonTitleFragment extends DMFragment {
    /**
     * Container inside the title layout that holds the child content; set in addView and visible
     * to subclasses.
     */
    protected LinearLayout rootView;

    /**
     * Layout resource inflated as the body under the title bar.
     */
    protected abstract int getChildContentLayout();

    private View childContentView;

    private LinearLayout actionBarBackLayout;
    private TextView actionBarTitleTextView;
    private LinearLayout actionBarMenuLayout;
    private ImageView actionBarMenuIcon;
    private TextView actionBarMenuText;

    @Override
    protected void addView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with no parent, so match-parent LinearLayout params are applied next so it
        // fills rootView.
        childContentView = inflater.inflate(getChildContentLayout(), null);
        childContentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Injection searches only the child view, so subclass @ViewInject ids must live in the
        // child layout, not in the title bar.
        ViewUtils.inject(this, childContentView);

        rootView = (LinearLayout) contentView.findViewById(R.id.rootView);
        rootView.addView(childContentView);

        actionBarBackLayout = (LinearLayout) contentView.findViewById(R.id.actionBarBackLayout);
        actionBarTitleTextView = (TextView) contentView.findViewById(R.id.actionBarTitleTextView);
        actionBarMenuLayout = (LinearLayout) contentView.findViewById(R.id.actionBarMenuLayout);
        actionBarMenuIcon = (ImageView) contentView.findViewById(R.id.actionBarMenuIcon);
        actionBarMenuText = (TextView) contentView.findViewById(R.id.actionBarMenuText);

        actionBarBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        actionBarTitleTextView.setClickable(true);
        actionBarTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitle();
            }
        });

        actionBarMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenu();
            }
        });

        // A disabled view delivers no clicks, so onMenu stays silent on screens that never call
        // setMenuText.
        actionBarMenuLayout.setEnabled(false);
    }

    public void onTitle() {

    }

    /**
     * 设置返回是否可点
     *
     * @param enable
     */
    public void setBackEnable(boolean enable) {
        // Hiding and disabling happen together, so a hidden back area also ignores clicks; GONE
        // also frees its space in the bar.
        actionBarBackLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
        actionBarBackLayout.setEnabled(enable);
    }

    /**
     * 返回点击事件
     */
    protected void onBack() {

    }

    /**
     * 菜单点击事件
     */
    protected void onMenu() {

    }

    /**
     * 设定标题
     *
     * @param resId
     */
    public void setTitle(int resId) {
        actionBarTitleTextView.setText(resId);
    }

    /**
     * 设置标题
     *
     * @param text
     */
    public void setTitle(String text) {
        actionBarTitleTextView.setText(text);
    }

    /**
     * 设定菜单文字
     *
     * @param resId
     */
    public void setMenuText(int resId) {
        // Enabling the menu area here is what lets onMenu fire; the icon is hidden so the text
        // takes its place.
        actionBarMenuLayout.setEnabled(true);
        actionBarMenuIcon.setVisibility(View.GONE);
        actionBarMenuText.setVisibility(View.VISIBLE);
        actionBarMenuText.setText(resId);
    }

    /**
     * 设定菜单文本
     *
     * @param text
     */
    public void setMenuText(String text) {
        // Same switch as the resource overload, but taking literal text.
        actionBarMenuLayout.setEnabled(true);
        actionBarMenuIcon.setVisibility(View.GONE);
        actionBarMenuText.setVisibility(View.VISIBLE);
        actionBarMenuText.setText(text);
    }


    @Override
    protected int getContentLayout() {
        // Outer layout holding the title bar and rootView; subclasses supply only the child body.
        return R.layout.fragment_common_title;
    }
}
