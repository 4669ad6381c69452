/*
 * Binds the top row of the home list: a search bar, an auto-playing image carousel built from
 * decrypted banner URLs, and a looping pager of column cards. Every tap goes through the
 * onTriggerListenInView of the enclosing HomeFragmentAdapter, tagged "searchBar", "banner" or
 * "viewpager" with the matching data. All setup runs inside one try block, so a failure part way
 * stops the remaining steps and is only printed.
 */
package com.daldato.ciyuanxiu.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.BannerData;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.DepthPageTransformer;
import com.daldato.ciyuanxiu.view.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

public class HomeTopView extends AppRecyclerAdapter.ViewHolder<HomeTopItem> {
    @BoundView(R.id.home_banner_view)
    private Banner home_banner_view;
    @BoundView(R.id.home_viewpager_item)
    private ViewPager home_viewpager_item;
    @BoundView(R.id.home_searchbar_item_click)
    private LinearLayout home_searchbar_item_click;
    private Context context;
    private HomeViewPagerAdapter homeViewPagerAdapter;
    public static final String TAG = "HomeTopView:";

    public HomeTopView(AppRecyclerAdapter adapter, Context context, View view) {
        super(adapter, context, view);
        this.context = context;
    }

    @Override
    public int resourceId() {
        return R.layout.home_top_item;
    }


    @Override
    public void load(final int position, final HomeTopItem item) {
        try {
            home_searchbar_item_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HomeFragmentAdapter)adapter).onTriggerListenInView.getPositon(1,"searchBar","");
                }
            });
            // URLs are built in the same order as bannerModels, so a carousel index also indexes
            // bannerModels in the click handler below.
            ArrayList<String> urls = new ArrayList<>();
            for (BannerData data : item.bannerModels) {
                urls.add(""+Util.getInstense().decrypt(data.picurl));
            }
            home_banner_view.setImageLoader(new GlideImageLoader());
            //设置banner样式
            home_banner_view.setBannerStyle(1);
            //设置图片集合
            home_banner_view.setImages(urls);
            //设置自动轮播
            home_banner_view.isAutoPlay(true);
            //设置轮播时间
            home_banner_view.setDelayTime(3000);
            //设置指示器位置（当banner模式中有指示器时）
            home_banner_view.setIndicatorGravity(6);
            // The inner position is the carousel page index and hides the row position; the search
            // and banner events both pass a constant 1 as the first argument.
            home_banner_view.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    ((HomeFragmentAdapter)adapter).onTriggerListenInView.getPositon(1,"banner",item.bannerModels.get(position));
                }
            });

            //banner设置方法全部调用完毕时最后调用
            home_banner_view.start();

            AnimationSet set = new AnimationSet(true);
            ScaleAnimation fadeout = new ScaleAnimation(1, 1, 1,0.8f,
                    Animation.RELATIVE_TO_SELF, 0.5f,  Animation.RELATIVE_TO_SELF, 0.5f);
            fadeout.setDuration(300);

            set.addAnimation(fadeout);
            set.setFillAfter(true);
            // The transformer is set on every bind, even when the pager gets no adapter.
            home_viewpager_item.setPageTransformer(true, new DepthPageTransformer());
            // With one column or none the pager gets no new adapter, so only two or more columns
            // produce the looping strip.
            if (item.columnModels.size() > 1) {
                homeViewPagerAdapter = new HomeViewPagerAdapter(context,((HomeFragmentAdapter)adapter).onTriggerListenInView, item.columnModels);
                // The -20 passes through the screen-scale helper; a negative page margin makes
                // neighbouring pages overlap.
                home_viewpager_item.setPageMargin(ScaleScreenHelperFactory.getInstance().getWidthHeight(-20));
                home_viewpager_item.setAdapter(homeViewPagerAdapter);
                // Keeps two pages on each side of the current one attached.
                home_viewpager_item.setOffscreenPageLimit(2);
                // Starts far from the left edge of the hundredfold virtual count so the user can
                // swipe backwards; with 3 columns the pager opens at page 90 of 300, and 90 % 3 =
                // 0 shows the first column.
                home_viewpager_item.setCurrentItem(item.columnModels.size() * 30);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
