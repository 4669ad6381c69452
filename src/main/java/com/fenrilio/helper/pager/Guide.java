/*
 * A ViewPager whose pages come from layout resources. addLayoutId inflates each layout, scales it
 * with the shared ScaleScreenHelper and installs an adapter over that fixed list of views. Every
 * page selection, whether from a swipe or from setCurrentItem, reaches the overridable
 * onPageSelected.
 */
package com.fenrilio.helper.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of guide pages, one per layout; subclasses hear its page changes through
 * onPageSelected.
 */
public class Guide extends ViewPager {

    public Guide(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A listener of its own: ViewPager's protected onPageScrolled already has the listener's
        // name, so this view cannot listen to itself.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Guide.this.onPageSelected(position);
            }
        });
    }

    /**
     * Each call builds a new list and a new adapter, so it replaces earlier pages instead of
     * adding to them; with no ids the pager has no pages.
     */
    public void addLayoutId(int... layoutIds) {
        final List<View> pages = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int layoutId : layoutIds) {
            // Inflating against this pager without attaching gives each page layout params, which
            // the scaler needs for width, height and margins; the adapter attaches the pages
            // later.
            pages.add(ScaleScreenHelperFactory.getInstance().loadViewGroup(inflater.inflate(layoutId, this, false)));
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * An empty hook that subclasses override. It is called through the listener added in the
     * constructor.
     */
    public void onPageSelected(int position) {
    }
}
