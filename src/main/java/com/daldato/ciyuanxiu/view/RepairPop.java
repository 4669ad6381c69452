/*
 * A popup that lists the given strings, one row per string in list order. Each row click goes to
 * the shared OnTriggerListenInView with its index, the tag "popwindow" and its text. The popup
 * itself closes only when the back area is clicked. The adapter keeps the listener so that row
 * holders can reach it through their adapter reference.
 */
package com.daldato.ciyuanxiu.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BasePopup;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.util.ArrayList;

public class RepairPop extends BasePopup implements View.OnClickListener {

    @BoundView(R.id.pop_back_click)
    private LinearLayout pop_back_click ;
    @BoundView(R.id.recycle_pop)
    private RecyclerView recycle_pop ;
    private ArrayList<String> list ;

    private RecyclePopAdapter recyclePopAdapter ;

    private OnTriggerListenInView onTriggerListenInView ;


    public RepairPop(Context context ,ArrayList<String> list ,OnTriggerListenInView onTriggerListenInView) {
        super(context, R.layout.repair_pop_layout);
        this.list = list ;
        this.onTriggerListenInView = onTriggerListenInView ;
        // The @BoundView fields are read right after super returns, so the BasePopup constructor
        // has to have bound them by then.
        pop_back_click.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recycle_pop.setLayoutManager(linearLayoutManager);
        recyclePopAdapter = new RecyclePopAdapter(context ,onTriggerListenInView) ;
        recycle_pop.setAdapter(recyclePopAdapter);

        // Rows are added in list order, so row position i matches list index i; an empty list
        // leaves the popup with no rows.
        for (int i = 0 ; i < list.size() ; i++){
            RecyclePopAdapter.PopItem popItem = new RecyclePopAdapter.PopItem() ;
            popItem.name = list.get(i) ;
            recyclePopAdapter.addItem(popItem);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pop_back_click){
            dismiss();
        }
    }

    /**
     * This class is static, so rows cannot reach the popup's fields; the listener is kept here
     * instead, and PopView reads it by casting its adapter reference.
     */
    public static class RecyclePopAdapter extends AppRecyclerAdapter {

        private final OnTriggerListenInView onTriggerListenInView ;
        private final Object object ;
        public RecyclePopAdapter(Object object , OnTriggerListenInView onTriggerListenInView) {
            super(object);
            this.object = object ;
            this.onTriggerListenInView = onTriggerListenInView ;
            addItemHolder(PopItem.class ,PopView.class);
        }

        public static class PopItem extends Item {
            public String name ;
        }

        public static class PopView extends ViewHolder<PopItem> {

            @BoundView(R.id.repair_pop_tex)
            private TextView repair_pop_tex ;

            public PopView(AppRecyclerAdapter adapter, Context context, View root) {
                super(adapter, context, root);
            }

            @Override
            public int resourceId() {
                return R.layout.repair_pop_item_layout;
            }

            @Override
            public void load(final int position ,final  PopItem item) {
                repair_pop_tex.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((RecyclePopAdapter) adapter).onTriggerListenInView.getPositon(position,"popwindow" ,item.name);
                    }
                });
                repair_pop_tex.setText(item.name);
            }
        }
    }

}
