/*
 * Draws a divider drawable between RecyclerView items and reserves room for it. Each DividerType
 * constant carries its own drawing and offset logic. The decoration only stores the drawable,
 * thickness and type, and passes them to that constant on every callback. In a vertical list the
 * divider is a strip under each item, and in a horizontal list it is a strip to the right of each
 * item. getItemOffsets and onDraw use the same size, so each strip fills the gap left for it.
 */
package com.exception.android.dmcore.ui.widget.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/*
 * 类似于ListView中的divider属性，DividerItemDecoration定制RecycleView item项的间隔线
 * 只需要在创建LayoutManager之后调用 mRecycleView.addItemDecoration(new DividerItemDecoration(Drawable));
 *
 * */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public enum DividerType {
        VERTICAL_LIST {
            @Override
            protected void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state, Drawable drawable,int size) {
                // 首先计算各边界（左、上、右、下）的坐标
                int left = parent.getPaddingLeft();
                // The strip spans the list's width inside its left and right padding, and this is
                // the same for every child.
                final int right = parent.getWidth() - parent.getPaddingRight();

                int top,bottom;
                //通过ChildView计算各边界坐标
                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The strip starts just below the child's bottom margin: for a child ending at
                    // 200 with an 8 bottom margin and size 2, it covers 208 to 210.
                    top = child.getBottom() + params.bottomMargin;
                    bottom = top + size;
                    drawable.setBounds(left, top, right, bottom);
                    drawable.draw(c);
                }
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state,Drawable drawable, int size) {
                // Leaves size pixels free under every item, including the last, and onDraw paints
                // the strip in that space.
                outRect.set(0, 0, 0,size);
            }
        },
        HORIZONTAL_LIST {
            @Override
            protected void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state, Drawable drawable, int size) {
                // 首先计算各边界（左、上、右、下）的坐标
                int left,right;
                final int top = parent.getPaddingTop();
                final int bottom = parent.getHeight() - parent.getPaddingBottom();

                //通过ChildView计算各边界坐标
                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Mirrors the vertical case on the x axis: the strip starts after the child's
                    // right margin, is size wide and spans the padded height.
                    left = child.getRight() + params.rightMargin;
                    right = left + size;
                    drawable.setBounds(left, top, right, bottom);
                    drawable.draw(c);
                }
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state,Drawable drawable,int size) {
                outRect.set(0, 0, size, 0);
            }
        };

        protected abstract void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state,Drawable drawable,int size);

        protected abstract void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state,Drawable drawable,int size);
    }

    private int size;
    private Drawable drawable;
    private DividerType dividerType;

    public DividerItemDecoration(Drawable mDrawable) {
        this(DividerType.VERTICAL_LIST,mDrawable,-1);
    }

    public DividerItemDecoration(Drawable mDrawable,int size) {
        this(DividerType.VERTICAL_LIST,mDrawable,size);
    }

    public DividerItemDecoration(DividerType dividerType ,Drawable mDrawable,int size) {
        if (dividerType == null){
            throw new IllegalArgumentException("divider type must not null.");
        }
        if (dividerType != DividerType.VERTICAL_LIST && dividerType != DividerType.HORIZONTAL_LIST) {
            throw new IllegalArgumentException("invalid orientation.");
        }
        this.dividerType = dividerType;
        this.drawable = mDrawable;
        // A size of -1, which the one-argument constructor passes, means the thickness comes from
        // the drawable: its intrinsic height for vertical lists, or its intrinsic width for
        // horizontal ones.
        if(size==-1){
            if (dividerType==DividerType.VERTICAL_LIST){
                size = drawable.getIntrinsicHeight();
            }else{
                size = drawable.getIntrinsicWidth();
            }
        }
        this.size = size;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        dividerType.onDraw(c,parent,state,drawable,size);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        dividerType.getItemOffsets(outRect, view, parent, state, drawable, size);
    }
}
