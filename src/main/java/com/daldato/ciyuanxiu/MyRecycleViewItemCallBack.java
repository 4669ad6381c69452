/*
 * Drives drag-to-reorder for a RecyclerView of UpPicData items through ItemTouchHelper. Long-press
 * dragging is off, so drags must be started elsewhere, and swiping is disabled by passing 0 swipe
 * flags. On each move the list given to the constructor is reordered in place and the adapter is
 * notified, so that list and the adapter's data must be the same object. The dragged row is tinted
 * light gray while held and reset to transparent when dropped.
 */
package com.daldato.ciyuanxiu;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.daldato.ciyuanxiu.model.UpPicData;
import com.daldato.ciyuanxiu.upimg.UpImgAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class MyRecycleViewItemCallBack extends ItemTouchHelper.Callback {
    private boolean mEdit;
    private UpImgAdapter myAdapter;
    private ArrayList<UpPicData> datas;

    public MyRecycleViewItemCallBack(UpImgAdapter adapter, ArrayList<UpPicData> data) {
        myAdapter = adapter;
        datas = data;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean isLongPressDragEnabled() {
//        返回false，Touch事件和LongClick事件就不管了，长按事件需要自己来写
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grid layouts may drag in all four directions, and any other layout only vertically.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {  // 网格布局
            return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP, 0);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        //得到viewholder的原始位置
        int fromPostion = viewHolder.getAdapterPosition();
        //得到target最终所在的位置
        int toPosition = target.getAdapterPosition();
        // Adjacent swaps shift the items in between by one and keep their order. Moving index 1 to
        // 3 swaps (1,2) and then (2,3), so A B C D becomes A C D B, which matches what
        // notifyItemMoved shows.
        if (fromPostion < toPosition) {
            for (int i = fromPostion; i < toPosition; i++) {
                Collections.swap(datas, i, i + 1);
            }
        } else {
            for (int i = fromPostion; i > toPosition; i--) {
                Collections.swap(datas, i, i - 1);
            }
        }
        myAdapter.notifyItemMoved(fromPostion, toPosition);
        return true;
    }

    /* 当拖拽选中时调用，viewHolder：拖拽的view */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        /*
            ACTION_STATE_IDLE 静止状态
            ACTION_STATE_SWIPE 滑动状态
            ACTION_STATE_DRAG 拖拽状态
         */
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {  // 不是静止状态
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    /* 当用户拖拽完成后调用，viewHolder：放下之前拖拽选中的view*/
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
    }

}
