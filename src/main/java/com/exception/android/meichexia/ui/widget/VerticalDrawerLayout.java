/*
 * Layout whose second child is a handle the user drags vertically between a resting position,
 * startHeight above the bottom, and a top position where its bottom meets titleHeight; the third
 * child is relaid out below the handle on every move. A ViewDragHelper gets the touch events, its
 * callback clamps positions and picks a destination on release, and computeScroll advances the
 * settle animation. A registered OnBoundCallBack hears after each move whether the handle is at
 * the top.
 */
package com.exception.android.meichexia.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.meichexia.R;
import com.lidroid.xutils.util.LogUtils;

public class VerticalDrawerLayout extends LinearLayout {

  private ViewDragHelper dragHelper;
  private View mDragView;
  private View contentView;
  /**
   * Set in init to four tenths of UIUtil.getHeight, e.g. 1920 gives 768.
   */
  private int startHeight = 0;
  private int titleHeight = 0;
  private int dragRange;
  private OnBoundCallBack onTopCallBack;
  /**
   * Picks which position onLayout uses; onPositionChanged only updates it when a callback is
   * registered.
   */
  private boolean isTop = false;

  private ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
      return child == mDragView;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
      contentView.layout(0, mDragView.getHeight() + top, getWidth(), getHeight());
      LogUtils.i(String.format("content layout: %d,%d - %d,%d", 0, mDragView.getHeight() + top, getWidth(), getHeight()));
      onPositionChanged(top);
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
      LogUtils.i("on clamp view pos ver top:" + top + " dy:" + dy);
      // Dragging down within startHeight of the bottom snaps to the resting top: with height 1800
      // and startHeight 720, a top of 1200 leaves 600, so 1080 is returned; other moves stay
      // between 0 and the lowest top that keeps the handle inside.
      if (dy > 0 && getHeight() - top <= startHeight) {
        return getHeight() - startHeight;
      } else {
        final int topBound = 0;
        final int bottomBound = getHeight() - mDragView.getHeight();
        return Math.min(Math.max(topBound, top), bottomBound);
      }
    }

    @Override
    public int getViewVerticalDragRange(View child) {
      return dragRange;
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
      super.onViewReleased(releasedChild, xvel, yvel);
      // A release with zero vertical speed starts no animation, so the handle stays where it was
      // let go.
      if (yvel > 0) {
        smoothToBottom();
      } else if (yvel < 0) {
        smoothToTop();
      }
    }
  };

  public VerticalDrawerLayout(Context context) {
    super(context);
    init();
  }

  public VerticalDrawerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public VerticalDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public VerticalDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {
    titleHeight = ResourcesHelper.getDimensionPixelSize(R.dimen.default_item_height);
    startHeight = UIUtil.getHeight(getContext()) * 4 / 10;
    dragHelper = ViewDragHelper.create(this, callback);
  }

  public int getStartHeight() {
    return startHeight;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Children are taken by index, so the layout needs at least three; index 0 keeps
    // LinearLayout's placement.
    mDragView = getChildAt(1);
    contentView = getChildAt(2);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    dragRange = contentView.getMeasuredHeight();
    LogUtils.i("on measure " + dragRange);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if (isTop) {
      mDragView.layout(0, titleHeight - mDragView.getHeight(), getWidth(), titleHeight);
      contentView.layout(0, titleHeight, getWidth(), getHeight());
    } else {
      mDragView.layout(0, getHeight() - startHeight, getWidth(), getHeight() - startHeight + mDragView.getHeight());
      contentView.layout(0, getHeight() - startHeight + mDragView.getHeight(), getWidth(), getHeight());
      LogUtils.i("onLayout " + contentView.getHeight());
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    final int action = MotionEventCompat.getActionMasked(event);
    final boolean interceptTap;
    switch (action) {
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        dragHelper.cancel();
        interceptTap = false;
        break;
      default:
        interceptTap = dragHelper.shouldInterceptTouchEvent(event);
    }
    return interceptTap;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    dragHelper.processTouchEvent(event);
    LogUtils.i(String.format("on touch y:%f top:%d height:%d", event.getY(), mDragView.getTop(), mDragView.getHeight()));
    // Returning false for a down event above the handle means the rest of that gesture is not
    // delivered here.
    return event.getY() >= mDragView.getTop();
  }

  private void smoothToTop() {
    // A true result means movement remains; the invalidate leads to computeScroll, which keeps
    // calling continueSettling each frame.
    if (dragHelper.smoothSlideViewTo(mDragView, getPaddingLeft(), titleHeight - mDragView.getHeight())) {
      ViewCompat.postInvalidateOnAnimation(this);
    }
  }

  private void smoothToBottom() {
    if (dragHelper.smoothSlideViewTo(mDragView, getPaddingLeft(), getHeight() - startHeight)) {
      ViewCompat.postInvalidateOnAnimation(this);
    }
  }

  @Override
  public void computeScroll() {
    if (dragHelper.continueSettling(true)) {
      ViewCompat.postInvalidateOnAnimation(this);
    }
  }

  private void onPositionChanged(int top) {
    if (onTopCallBack != null) {
      // The top position puts the handle's top at titleHeight minus its height, e.g. 120 and 150
      // give -30.
      if (top <= titleHeight - mDragView.getHeight()) {
        isTop = true;
        onTopCallBack.onTop();
      } else {
        isTop = false;
        onTopCallBack.notTop();
      }
    }
  }

  public void setOnBoundCallBack(OnBoundCallBack onTopCallBack) {
    this.onTopCallBack = onTopCallBack;
  }


  public interface OnBoundCallBack {

    void onTop();

    void notTop();
  }
}
