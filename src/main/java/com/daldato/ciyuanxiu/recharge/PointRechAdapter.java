/*
 * Feeds a list of amount strings to an AdapterView, showing each one with "元" appended and
 * reporting a tap on its row to the OnTriggerListenInView. Rows reuse their views through
 * ViewHolder, stored in the row's tag. The tap reports the row position, the tag "moneyType" and
 * the raw amount string, without the suffix.
 */
package com.daldato.ciyuanxiu.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

public class PointRechAdapter extends BaseAdapter {

     private Context context;
     /**
      * The constructor replaces this empty list with the caller's list reference, so the caller's
      * later changes show up after a notifyDataSetChanged.
      */
     private ArrayList<String> list = new ArrayList<String>();

     public OnTriggerListenInView onTriggerListenInView;

     public PointRechAdapter(Context context,ArrayList<String> list,OnTriggerListenInView onTriggerListenInView) {
          this.onTriggerListenInView = onTriggerListenInView;
          this.list = list;
          this.context = context;
     }

     @Override
     public int getCount() {
          return list.size();
     }

     @Override
     public Object getItem(int position) {
          return list.get(position);
     }

     @Override
     public long getItemId(int position) {
          // The position doubles as the id, so ids are not stable if the list is reordered.
          return position;
     }

     @Override
     public View getView(final int position, View convertView, ViewGroup parent) {
          ViewHolder vh;
          if (convertView == null) {
               vh = new ViewHolder();
               convertView = LayoutInflater.from(context).inflate(R.layout.money_type_item, parent, false);
               // Screen scaling runs only on a freshly inflated row, so a recycled row is not
               // scaled a second time.
               ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);

               vh.money_type_tex = convertView.findViewById(R.id.money_type_tex);
               vh.money_type_click = convertView.findViewById(R.id.money_type_click);

               convertView.setTag(vh);
          } else {
               vh = (ViewHolder) convertView.getTag();
          }

          // For example, the string "6" is shown as "6元".
          vh.money_type_tex.setText(list.get(position) + "元");

          // The listener is set again on every bind so that a recycled row reports its current
          // position and amount, not those of the row it first showed.
          vh.money_type_click.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    onTriggerListenInView.getPositon(position,"moneyType",list.get(position));
               }
          });

          return convertView;
     }

     class ViewHolder {
          public TextView money_type_tex;
          public LinearLayout money_type_click;
     }

}
