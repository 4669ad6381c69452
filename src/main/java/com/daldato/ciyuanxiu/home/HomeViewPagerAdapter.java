/*
 * Feeds the column pager a virtual page count 100 times the column count and maps each page to a
 * column by position modulo size, so the strip appears to loop. Each page is a new
 * ViewPagerItemView whose tap reports the real column index and model as a "viewpager" event.
 */
package com.daldato.ciyuanxiu.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.model.ColumnModel;
import com.daldato.ciyuanxiu.view.ViewPagerItemView;

import java.util.ArrayList;

public class HomeViewPagerAdapter extends PagerAdapter {
    private ArrayList<ColumnModel> columnModels;
    private Context context;
    private OnTriggerListenInView onTriggerListenInView;

    public HomeViewPagerAdapter(Context context, OnTriggerListenInView onTriggerListenInView, ArrayList<ColumnModel> columnModels) {
        this.columnModels = columnModels;
        this.context = context;
        this.onTriggerListenInView = onTriggerListenInView;
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    @Override
    public int getCount() {
        // Null or empty data gives zero pages, which also keeps instantiateItem from taking a
        // modulo by zero.
        if (columnModels == null || columnModels.size() < 1) {
            return 0;
        }
        return columnModels.size() * 100;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, since instantiateItem returns the view it adds.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ViewPagerItemView) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // For example, with 3 columns page 95 shows column 95 % 3 = 2, and a tap on it reports
        // index 2.
        ViewPagerItemView view = new ViewPagerItemView(context, columnModels.get(position % columnModels.size()));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTriggerListenInView.getPositon(position % columnModels.size(), "viewpager", columnModels.get(position % columnModels.size()));
            }
        });

        container.addView(view);
        return view;
    }
}
