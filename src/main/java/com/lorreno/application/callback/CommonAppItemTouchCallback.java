/*
 * Lets the common apps list be reordered by dragging, with swiping turned off. It asks
 * CommonAppAdapter which holders may move, forwards each accepted move with both adapter
 * positions, and reports when a drag starts and ends. A drag starts on long press only after
 * setLongPressDragEnabled(true).
 */
package com.lorreno.application.callback;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.application.adapter.CommonAppAdapter;
import com.zennomex.baselibrary.utils.LogUtils;

public class CommonAppItemTouchCallback extends ItemTouchHelper.Callback {
    private static final String TAG = "CommonAppItemTouchCallb";

    private CommonAppAdapter iItemTouchAdapter;
    /**
     * False by default, so a long press alone starts no drag until the setter enables it.
     */
    private boolean longPressDragEnabled = false;

    public CommonAppItemTouchCallback(CommonAppAdapter iItemTouchAdapter) {
        this.iItemTouchAdapter = iItemTouchAdapter;
    }

    /**
     * 当Item被滑动删除或者移动的时候的flag标志
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A holder the adapter marks as fixed gets no drag and no swipe flags, so it cannot be
        // picked up.
        if (!iItemTouchAdapter.isMoveEnable(viewHolder)) {
            return makeMovementFlags(0, 0);
        }
        //允许上下左右的拖动
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags are zero in every case, so swipes never start and onSwiped stays empty.
        return makeMovementFlags(dragFlags, 0);
    }

    /**
     * 当我们拖动item时会回调此方法
     *
     * @param recyclerView     :
     * @param viewHolder       ：拖动的ViewHolder
     * @param targetViewHolder ：目标位置的ViewHolder
     * @return :
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder targetViewHolder) {
        LogUtils.e(TAG, viewHolder.getAdapterPosition() + "--------" + targetViewHolder.getAdapterPosition());
        // The dragged holder passed getMovementFlags, so only the target is checked; returning
        // false keeps a fixed item from being displaced.
        if (!iItemTouchAdapter.isMoveEnable(targetViewHolder)) {//此VH上下左右不支持拖动
            return false;
        }
        //将数据交换
        iItemTouchAdapter.onItemMove(viewHolder,viewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * 是否支持长按拖动
     *
     * @return :
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        //item选中了
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            iItemTouchAdapter.onItemSelect(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // RecyclerView rejects adapter changes while it is computing layout, so in that case
        // onItemClear is not sent for this clear.
        if (!recyclerView.isComputingLayout()) { //布局计算过程中不回调
            iItemTouchAdapter.onItemClear(viewHolder);
        }
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }
}
