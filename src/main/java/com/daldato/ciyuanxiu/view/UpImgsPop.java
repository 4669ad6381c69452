/*
 * A popup that lists the given strings. Tapping a row reports its index, the tag "UpImgsItem" and
 * its text to the OnTriggerListenInView and then closes the popup. The inner adapter reads the
 * outer list, context, listener and dismiss directly, and its item count follows list.size() each
 * time it is asked. The first row hides its divider line, so lines appear only between rows.
 */
package com.daldato.ciyuanxiu.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BasePopup;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

public class UpImgsPop extends BasePopup{

    @BoundView(R.id.upimg_recy)
    private RecyclerView upimg_recy ;
    private ArrayList<String> list ;
    private Context context ;
    private UpImgsPopAdapter upImgsPopAdapter ;
    private OnTriggerListenInView onTriggerListenInView ;

    public UpImgsPop(Context context,ArrayList<String> list  ,OnTriggerListenInView onTriggerListenInView) {
        super(context, R.layout.upimg_pop_layout);
        this.list = list ;
        this.context = context ;
        this.onTriggerListenInView = onTriggerListenInView ;
        // The window takes focus and touches so its rows can receive clicks, and
        // setOutsideTouchable(false) leaves touches outside the popup unhandled by it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) ;
        upimg_recy.setLayoutManager(linearLayoutManager);
        upImgsPopAdapter = new UpImgsPopAdapter();
        upimg_recy.setAdapter(upImgsPopAdapter);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(new ColorDrawable());
    }

    private class UpImgsPopAdapter extends RecyclerView.Adapter<UpImgsPopAdapter.ViewHolder>{

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with a null parent, so its root takes no layout params from the
            // RecyclerView; the scaling helper then adjusts the new view.
            View view = LayoutInflater.from(context).inflate(R.layout.upimg_pop_item ,null) ;
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
            return new UpImgsPopAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Position 0 hides the divider and every other row shows it; both branches are needed
            // because holders are recycled between positions.
            if (position == 0){
                holder.upimgs_item_line.setVisibility(View.GONE);
            } else {
                holder.upimgs_item_line.setVisibility(View.VISIBLE);
            }
            holder.upimgs_item_tex.setText(list.get(position));
            holder.upimgs_item_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called before dismiss, so it runs while the popup is still
                    // showing.
                    onTriggerListenInView.getPositon(position , "UpImgsItem",list.get(position));
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView upimgs_item_tex ;
            private TextView upimgs_item_line ;
            private LinearLayout upimgs_item_click ;

            public ViewHolder(View itemView) {
                super(itemView);
                upimgs_item_tex = (TextView) itemView.findViewById(R.id.upimgs_item_tex);
                upimgs_item_click = (LinearLayout) itemView.findViewById(R.id.upimgs_item_click);
                upimgs_item_line = (TextView) itemView.findViewById(R.id.upimgs_item_line);
            }
        }
    }

}
