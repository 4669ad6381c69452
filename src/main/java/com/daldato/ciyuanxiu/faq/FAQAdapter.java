/*
 * Binds the FAQ question rows: each row shows the question text, an arrow and the answer. A tap on
 * the question area reports the position and item to the listener with type "select". The listener
 * decides which item is open and passes that in through setSelect and setShow. The adapter reads
 * those two fields only while binding, so changes appear only after a redraw.
 */
package com.daldato.ciyuanxiu.faq;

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
import com.daldato.ciyuanxiu.model.FAQData;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.ViewHolder> {

    private ArrayList<FAQData> list;
    private Context context;
    private OnTriggerListenInView onTriggerListenInView;
    /**
     * Id of the question to show expanded, compared against each row's id rather than its list
     * position.
     */
    private int select;
    private boolean isShow;

    public void setSelect(int select) {
        this.select = select;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public FAQAdapter(Context context, ArrayList<FAQData> list, OnTriggerListenInView onTriggerListenInView) {
        this.context = context;
        this.list = list;
        this.onTriggerListenInView = onTriggerListenInView;
    }

    @Override
    public FAQAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.activity_faq_item, parent, false);
        // The inflated row goes through ScaleScreenHelperFactory's loadViewGroup before the holder
        // looks up its child views.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The listener is set on every bind, replacing the one from the row's previous position.
        // It reports the position captured at bind time.
        holder.faq_item_q_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTriggerListenInView.getPositon(position, "select", list.get(position));
            }
        });
        holder.faq_item_q_tex.setText("Q : " + list.get(position).problem);
        // The arrow and the answer area use the same test, so they always agree. With select=5 and
        // isShow true, the row with id 5 shows the down arrow and its answer, and every other row
        // shows the gray arrow with its answer gone.
        holder.faq_item_q_img.setImageResource(select == list.get(position).id && isShow ? R.mipmap.down_arrow : R.mipmap.gray_arrow);
        holder.faq_item_a_layout.setVisibility(select == list.get(position).id && isShow ? View.VISIBLE : View.GONE);
        holder.faq_item_a_tex.setText(list.get(position).answer);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout faq_item_q_click;

        private TextView faq_item_q_tex;
        private ImageView faq_item_q_img;

        private LinearLayout faq_item_a_layout;
        private TextView faq_item_a_tex;

        public ViewHolder(View itemView) {
            super(itemView);

            faq_item_q_click = (LinearLayout) itemView.findViewById(R.id.faq_item_q_click);

            faq_item_q_tex = (TextView) itemView.findViewById(R.id.faq_item_q_tex);
            faq_item_q_img = (ImageView) itemView.findViewById(R.id.faq_item_q_img);

            faq_item_a_layout = (LinearLayout) itemView.findViewById(R.id.faq_item_a_layout);
            faq_item_a_tex = (TextView) itemView.findViewById(R.id.faq_item_a_tex);

        }
    }
}
