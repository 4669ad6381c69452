/*
 * Pages through a fragment list the caller builds, by index, and holds that list by reference;
 * FragmentPagerAdapter asks getItem for a fragment only when the page is first created, so later
 * swaps in the list do not replace pages that already exist.
 */
package com.daldato.ciyuanxiu.photo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> list;

    public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
