/*
 * Pager adapter that inflates one page per UpPicData and loads its picurl into a MyImageView with
 * Glide, handing the listener on to each image view. It holds the list by reference, so a caller
 * that edits that list and calls notifyDataSetChanged sees the change.
 */
package com.daldato.ciyuanxiu.upimg;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.UpPicData;
import com.daldato.ciyuanxiu.view.MyImageView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

public class ShowImgAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<UpPicData> list;
    private OnTriggerListenInView onTriggerListenInView;

    public void setList(ArrayList<UpPicData> list) {
        this.list = list;
    }

    public ShowImgAdapter(Context context, ArrayList<UpPicData> list, OnTriggerListenInView onTriggerListenInView) {
        this.context = context;
        this.onTriggerListenInView = onTriggerListenInView;
        this.list= list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard and rebuild every page on notifyDataSetChanged,
        // which keeps the pages correct after an item is removed and the rest shift down.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        RelativeLayout view = null;
        try{
            view = (RelativeLayout) LayoutInflater.from(context)
                    .inflate(R.layout.activity_showimg_vp_item, container,
                            false);

            // The inflated page goes through the screen scaling helper before its image view is
            // looked up.
            ScaleScreenHelperFactory.getInstance().loadViewGroup(view);

            MyImageView showimg_vp_img = (MyImageView)view.findViewById(R.id.simg_vp_item_img);

            showimg_vp_img.setOnTriggerListenInView(onTriggerListenInView);

            try {
                Glide.with(context).load(list.get(position).picurl).into(showimg_vp_img);
                container.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity, because instantiateItem returns the page view itself as
        // the key.
        return view == object;
    }
}
