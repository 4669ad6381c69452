/*
 * Builds a share popup that shows five share targets in one row of a five-column grid and passes
 * each tap back to the caller's OnTriggerListenInView. The constructor fills the item list with
 * initData, attaches a FenxiangPopAdapter to the recycler, and then wires the two close areas.
 * Each FenxiangPopView shows one FenxiangPopItem and, when tapped, reaches the listener through
 * its adapter, so every tap reports to the listener given at construction. Dismissing resets
 * popupType.
 */
package com.daldato.ciyuanxiu.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BasePopup;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.util.ArrayList;

public class FenxiangPopWindow extends BasePopup {

    /**
     * Public flag that dismiss() clears, so it reads false after any close that goes through that
     * method.
     */
    public boolean popupType;
    @BoundView(R.id.fenxiang_pop_recy)
    private RecyclerView fenxiang_pop_recy;
    @BoundView(R.id.fenxiang_back_click)
    private LinearLayout fenxiang_back_click;
    @BoundView(R.id.fenxiang_pop_click)
    private LinearLayout fenxiang_pop_click;
    private OnTriggerListenInView onTriggerListenInView;
    private FenxiangPopAdapter fenxiangPopAdapter;
    private FenxiangPopItem item;
    /**
     * Filled only once, by initData in the constructor, so its entries are not duplicated.
     */
    private ArrayList<FenxiangPopItem> items = new ArrayList<>();

    /**
     * Ignores the requested mode and passes SOFT_INPUT_ADJUST_RESIZE to the base popup, whatever a
     * caller asks for.
     */
    @Override
    public void setSoftInputMode(int mode) {
        super.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public FenxiangPopWindow(Context context, OnTriggerListenInView onTriggerListenInView) {
        super(context, R.layout.fenxiang_pop_layout);
        this.onTriggerListenInView = onTriggerListenInView;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        // Must run before addList below; otherwise the adapter would get an empty list and the
        // grid would show nothing.
        initData();
        // Five columns match the five entries from initData, so all targets fit on a single row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        fenxiang_pop_recy.setLayoutManager(gridLayoutManager);
        fenxiangPopAdapter = new FenxiangPopAdapter(context, onTriggerListenInView);
        fenxiang_pop_recy.setAdapter(fenxiangPopAdapter);
        fenxiangPopAdapter.addList(items);
        setOnClickInFenxiangPop();
    }

    public OnTriggerListenInView getOnTriggerListenInView() {
        return onTriggerListenInView;
    }

    /**
     * Each loop index picks one switch case, so the list ends up with five entries in a fixed
     * order: pengyouquan, weixin, QQkongjian, QFriend, weibo. The type string is what a tap
     * reports, and the name is only the visible label.
     */
    private void initData() {
        for (int i = 0; i < 5; i++) {
            switch (i) {
                case 0:
                    item = new FenxiangPopItem();
                    item.img = R.mipmap.pyqshare;
                    item.name = "朋友圈";
                    item.type = "pengyouquan";
                    items.add(item);
                    break;
                case 1:
                    item = new FenxiangPopItem();
                    item.img = R.mipmap.wxshare;
                    item.name = "微信好友";
                    item.type = "weixin";
                    items.add(item);
                    break;
                case 2:
                    item = new FenxiangPopItem();
                    item.img = R.mipmap.qzoneshare;
                    item.name = "QQ空间";
                    item.type = "QQkongjian";
                    items.add(item);
                    break;
                case 3:
                    item = new FenxiangPopItem();
                    item.img = R.mipmap.qqshare;
                    item.name = "QQ好友";
                    item.type = "QFriend";
                    items.add(item);
                    break;
                case 4:
                    item = new FenxiangPopItem();
                    item.img = R.mipmap.wbshare;
                    item.name = "微博";
                    item.type = "weibo";
                    items.add(item);
                    break;
            }
        }
    }

    /**
     * The back area and the outer area both just close the popup; neither one reports to the
     * listener.
     */
    private void setOnClickInFenxiangPop() {
        fenxiang_back_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        fenxiang_pop_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        popupType = false;
    }

    /**
     * Keeps its own reference to the listener so that view holders, which only see the adapter,
     * can report clicks through it.
     */
    private class FenxiangPopAdapter extends AppRecyclerAdapter {

        private OnTriggerListenInView onTriggerListenInView;

        public FenxiangPopAdapter(Object context, OnTriggerListenInView onTriggerListenInView) {
            super(context);
            this.onTriggerListenInView = onTriggerListenInView;
            // Registers FenxiangPopView as the holder used for every FenxiangPopItem added to this
            // adapter.
            addItemHolder(FenxiangPopItem.class, FenxiangPopView.class);
        }
    }

    /**
     * Holds an icon resource, a visible label and the type key sent on tap; the enclosing classes
     * read its private fields directly.
     */
    public class FenxiangPopItem extends AppRecyclerAdapter.Item {
        private int img;
        private String name;
        private String type;
    }

    public static class FenxiangPopView extends AppRecyclerAdapter.ViewHolder<FenxiangPopItem> {
        @BoundView(R.id.fenxiang_pop_item_img)
        private ImageView fenxiang_pop_item_img;
        @BoundView(R.id.fenxiang_pop_item_tex)
        private TextView fenxiang_pop_item_tex;
        @BoundView(R.id.fenxiang_pop_item_click)
        private LinearLayout fenxiang_pop_item_click;

        public FenxiangPopView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        /**
         * Sets the icon and label, then attaches a new click listener each time the holder is
         * bound, so a tap reports the position and type of the item shown now. For example,
         * tapping the second cell reports position 1 with "weixin".
         */
        @Override
        public void load(final int position, final FenxiangPopItem item) {
            fenxiang_pop_item_img.setImageResource(item.img);
            fenxiang_pop_item_tex.setText(item.name);
            fenxiang_pop_item_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FenxiangPopAdapter) adapter).onTriggerListenInView.getPositon(position, item.type, item.type);
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.fenxiang_pop_item;
        }
    }
}
