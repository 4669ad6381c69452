/*
 * Draws each day cell of the sign-in grid from a SignData: the isSign value picks the mark image
 * and the label colour, and day gives the label text.
 */
package com.daldato.ciyuanxiu.qiandao;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.SignData;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class SignActivityAdapter extends AppRecyclerAdapter {
    public SignActivityAdapter(Object object) {
        super(object);
        addItemHolder(SignData.class, SignDateListView.class);
    }

    public static class SignDateListView extends ViewHolder<SignData> {
        @BoundView(R.id.sign_select_img)
        private ImageView sign_select_img;

        @BoundView(R.id.sign_select_tex)
        private TextView sign_select_tex;

        public SignDateListView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        /**
         * Status 1 shows the gou mark and 2 the cha mark; any other value, such as the -1 of
         * padding cells, gets a plain colorWhite fill. Labels of cells with 1 or 2 use
         * colorGray_33 and all others colorGray_99.
         */
        @Override
        public void load(int position, SignData item) {
            if (item.isSign == 1) {
                sign_select_img.setImageResource(R.mipmap.gou);
            } else if (item.isSign == 2) {
                sign_select_img.setImageResource(R.mipmap.cha);
            } else {
                // Setting a colour resource as the image also replaces any mark left over from a
                // recycled cell.
                sign_select_img.setImageResource(R.color.colorWhite);
            }
            if (item.isSign == 1 || item.isSign == 2) {
                sign_select_tex.setTextColor(ContextCompat.getColor(context, R.color.colorGray_33));
            } else {
                sign_select_tex.setTextColor(ContextCompat.getColor(context, R.color.colorGray_99));
            }
            sign_select_tex.setText(item.day);
        }

        @Override
        public int resourceId() {
            return R.layout.sign_activity_item;
        }
    }
}
