/*
 * Callbacks that let a touch helper move order-detail rows, ask whether a row can be swiped, and
 * handle a swipe.
 */
package com.exception.android.meichexia.ui.adapter;

public interface OrderDetailItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);

    boolean canItemSwipe(int position);

    void onItemSwipe(int position);
}
