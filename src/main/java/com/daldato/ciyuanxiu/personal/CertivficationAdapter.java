/*
 * Binds certification rows: each StringData item is drawn by CerItemView. It reads the adapter's
 * status label and chosen kind to decide whether to show a status, and it forwards row taps to the
 * listener given at construction.
 */
package com.daldato.ciyuanxiu.personal;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.StringData;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class CertivficationAdapter extends AppRecyclerAdapter {
    /**
     * Gets each row tap with the position, the view id "item" and the row's StringData.
     */
    public OnTriggerListenInView onTriggerListenInView;
    /**
     * Status label to display; null hides the status on every row.
     */
    public String type;

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Row text that receives the status label. It must be set whenever type is non-null, because
     * load calls equals on it.
     */
    public String cerType;

    public void setCerType(String cerType) {
        this.cerType = cerType;
    }

    public CertivficationAdapter(Object context,OnTriggerListenInView onTriggerListenInView) {
        super(context);
        this.onTriggerListenInView = onTriggerListenInView;
        // Registers CerItemView as the holder used for StringData items.
        addItemHolder(StringData.class, CerItemView.class);
    }

    public static class CerItemView extends ViewHolder<StringData>{
        @BoundView(R.id.cer_item_line)
        private TextView cer_item_line;
        @BoundView(R.id.cer_item_tex)
        private TextView cer_item_tex;
        @BoundView(R.id.cer_item_click)
        private LinearLayout cer_item_click;
        @BoundView(R.id.cer_item_status)
        private TextView cer_item_status;

        public CerItemView(AppRecyclerAdapter adapter, Context context, View root) {
            super(adapter, context, root);
        }

        @Override
        public int resourceId() {
            return R.layout.activity_cer_item;
        }

        @Override
        public void load(int position, StringData data) {
            // The divider is hidden only on the row with id 0.
            if(data.id == 0){
                cer_item_line.setVisibility(View.GONE);
            }else {
                cer_item_line.setVisibility(View.VISIBLE);
            }
            if(((CertivficationAdapter)adapter).type == null){
                cer_item_status.setVisibility(View.GONE);
            }else {
                // The status appears only on the row whose text equals cerType. For example, a
                // business cerType puts the label on row 1 alone.
                if(((CertivficationAdapter)adapter).cerType.equals(data.string)){
                    cer_item_status.setVisibility(View.VISIBLE);
                    cer_item_status.setText(((CertivficationAdapter)adapter).type);
                }
            }
            cer_item_tex.setText(data.string);
            cer_item_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CertivficationAdapter)adapter).onTriggerListenInView.getPositon(position,"item",data);
                }
            });
        }
    }
}
