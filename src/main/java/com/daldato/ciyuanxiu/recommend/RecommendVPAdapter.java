/*
 * Pager adapter over a list of views built ahead of time: each page adds its view to the container
 * and returns that same view as the page key, so isViewFromObject compares by identity.
 */
package com.daldato.ciyuanxiu.recommend;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecommendVPAdapter extends PagerAdapter{

    private ArrayList<View> list;
    public RecommendVPAdapter(ArrayList<View> list) {
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The modulo wraps the position onto the list, so position 5 with 3 views shows view 2.
        container.addView(list.get(position%list.size()));
        return list.get(position%list.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
}
