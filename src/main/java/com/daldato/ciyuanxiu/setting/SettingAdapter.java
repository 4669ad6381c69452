/*
 * Recycler adapter for settings rows, each backed by a StringData that shows its text. The row
 * with id 1 also shows version details. A single on/off flag held by the adapter picks the switch
 * icon for every row, and every row tap goes to the shared listener under the type "item" together
 * with its position and data.
 */
package com.daldato.ciyuanxiu.setting;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.StringData;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class SettingAdapter extends AppRecyclerAdapter {

    /**
     * This flag is shared by all rows. setOpen does not refresh them, so a new value shows only
     * when rows are next loaded.
     */
    private boolean isOpen;

    public boolean getIsOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public OnTriggerListenInView onTriggerListenInView;

    public SettingAdapter(Object context, OnTriggerListenInView onTriggerListenInView) {
        super(context);
        this.onTriggerListenInView = onTriggerListenInView;
        // Registers StringData as the only item type, so only StringData items get a row holder
        // here.
        addItemHolder(StringData.class, SettingItemView.class);
    }


    public static class SettingItemView extends AppRecyclerAdapter.ViewHolder<StringData> {

        @BoundView(R.id.setting_item_click)
        private LinearLayout setting_item_click;

        @BoundView(R.id.setting_item_tex)
        private TextView setting_item_tex;

        @BoundView(R.id.setting_item_tex2)
        private TextView setting_item_tex2;

        @BoundView(R.id.setting_item_img)
        private ImageView setting_item_img;

        @BoundView(R.id.setting_item_line)
        private TextView setting_item_line;

        public SettingItemView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public void load(final int position,final StringData data) {
            // Visibility is reset on every bind because holders are recycled and may carry state
            // from another row.
            setting_item_line.setVisibility(View.VISIBLE);
            setting_item_img.setVisibility(View.GONE);
            // item with id 1 shows the app version, build number and channel
            if(data.id==1){
                try {
                    setting_item_tex2.setText(context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName+"."+context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionCode + App.completeChannelName);
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package lookup fails, the secondary text is left as it was and the
                    // row still binds.
                    e.printStackTrace();
                }
            }
            setting_item_tex.setText(data.string);
            // The icon follows the adapter-wide flag, so every row gets the same on or off image.
            setting_item_img.setImageResource(((SettingAdapter) adapter).isOpen ? R.mipmap.on: R.mipmap.off);
            setting_item_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SettingAdapter) adapter).onTriggerListenInView.getPositon(position, "item", data);

                }
            });

        }

        @Override
        public int resourceId() {
            return R.layout.settint_activity_item;
        }
    }
}
