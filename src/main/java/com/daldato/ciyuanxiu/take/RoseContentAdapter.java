/*
 * Lists rose entries in a RecyclerView, one row per RoseContentData, showing its type, its amount
 * and its rose count. Rows of the silver rose type get an arrow and a click area that reports the
 * row back through OnTriggerListenInView with the tag "showItem". The owner can then call setShow
 * and refresh, so that silver rows open a breakdown panel with a down arrow and hide the sum line.
 * The adapter keeps the caller's list reference, so changes to that list appear on the next bind.
 */
package com.daldato.ciyuanxiu.take;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.RoseContentData;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

class RoseContentAdapter extends RecyclerView.Adapter<RoseContentAdapter.ViewHolder>{
    private ArrayList<RoseContentData> list;
    private Context context;
    /**
     * Shared by all rows: when true, every silver rose row is drawn expanded; rows of other types
     * ignore it.
     */
    private boolean isShow;
    private OnTriggerListenInView onTriggerListenInView;
    /**
     * Only stores the flag; rows already on screen keep their old look until they are bound again.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    public RoseContentAdapter(Context context, ArrayList<RoseContentData> list, OnTriggerListenInView onTriggerListenInView) {
        this.onTriggerListenInView = onTriggerListenInView;
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_rosecon_item, parent, false);
        // The inflated row goes through the scale helper once per holder, not once per bind.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.rosecon_type_tex.setText(list.get(position).type);
        // Values get their unit appended, e.g. rmb 30 gives "￥30" and rosSum 5 gives "5支".
        holder.rosecon_rmb_tex.setText("￥"+list.get(position).rmb);
        holder.rosecon_sum_tex.setText(list.get(position).rosSum+"支");
        // Only the silver rose type gets the arrow and the click handler; other types get an
        // invisible arrow that still takes up its space.
        if (list.get(position).type.equals("银玫瑰")){
            holder.rosecon_show_img.setVisibility(View.VISIBLE);
            holder.rosecon_show_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the bind-time position and the row object, so the receiver need not
                    // look the row up.
                    onTriggerListenInView.getPositon(position,"showItem",list.get(position));
                }
            });
        }else {
            holder.rosecon_show_img.setVisibility(View.INVISIBLE);
        }
        // Expanding needs both the silver type and the flag; the else branch resets the panel, the
        // arrow and the line, because holders are reused between rows.
        if (list.get(position).type.equals("银玫瑰")&&isShow){
            holder.rosecon_from_layout.setVisibility(View.VISIBLE);
            holder.rosecon_show_img.setImageResource(R.mipmap.down);
            holder.rosecon_sum_line.setVisibility(View.GONE);
        }else {
            holder.rosecon_from_layout.setVisibility(View.GONE);
            holder.rosecon_show_img.setImageResource(R.mipmap.upward);
            holder.rosecon_sum_line.setVisibility(View.VISIBLE);
        }
        // The four breakdown counts are filled on every row, even when the panel is hidden, so an
        // expanded row never shows numbers left over from an earlier row.
        holder.rosecon_frompic_tex.setText(list.get(position).fromPic+"支");
        holder.rosecon_fromvip_tex.setText(list.get(position).fromVIP+"支");
        holder.rosecon_norcord_tex.setText(list.get(position).noRcord+"支");
        holder.rosecon_rcord_tex.setText(list.get(position).rcord+"支");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView rosecon_type_tex;//金玫瑰  银玫瑰  红玫瑰
        private TextView rosecon_rmb_tex;//金额
        private TextView rosecon_sum_tex;//玫瑰支数
        private ImageView rosecon_show_img;//小三角图标
        private TextView rosecon_frompic_tex;
        private TextView rosecon_fromvip_tex;
        private TextView rosecon_norcord_tex;
        private TextView rosecon_rcord_tex;
        private LinearLayout rosecon_show_click;
        private LinearLayout rosecon_from_layout;
        private TextView rosecon_sum_line;
        public ViewHolder(View itemView) {
            super(itemView);
            rosecon_sum_line= ((TextView) itemView.findViewById(R.id.rosecon_sum_line));
            rosecon_type_tex = ((TextView) itemView.findViewById(R.id.rosecon_type_tex));
            rosecon_rmb_tex = ((TextView) itemView.findViewById(R.id.rosecon_rmb_tex));
            rosecon_sum_tex = ((TextView) itemView.findViewById(R.id.rosecon_sum_tex));
            rosecon_from_layout = ((LinearLayout) itemView.findViewById(R.id.rosecon_from_layout));
            rosecon_frompic_tex = ((TextView) itemView.findViewById(R.id.rosecon_frompic_tex));
            rosecon_fromvip_tex = ((TextView) itemView.findViewById(R.id.rosecon_fromvip_tex));
            rosecon_norcord_tex = ((TextView) itemView.findViewById(R.id.rosecon_norcord_tex));
            rosecon_rcord_tex = ((TextView) itemView.findViewById(R.id.rosecon_rcord_tex));
            rosecon_show_click = ((LinearLayout) itemView.findViewById(R.id.rosecon_show_click));
            rosecon_show_img = ((ImageView) itemView.findViewById(R.id.rosecon_show_img));
        }
    }
}
