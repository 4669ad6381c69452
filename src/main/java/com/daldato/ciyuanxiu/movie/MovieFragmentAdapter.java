/*
 * Lays out the movie tab as one list: a banner carousel, a category grid, a subtitle, movie
 * entries and an empty row, each picked by the class of the added item. The listener and the
 * selected category index live here. MovieClasslyView reads both when it binds and passes them to
 * its inner adapter, so setIndex takes effect on that row's next bind. Banner taps go to the same
 * listener with tag "banner".
 */
package com.daldato.ciyuanxiu.movie;

import android.content.Context;
import android.view.View;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.base.NoDataView;
import com.daldato.ciyuanxiu.model.BannerData;
import com.daldato.ciyuanxiu.model.BannerListData;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.util.ArrayList;

public class MovieFragmentAdapter extends AppRecyclerAdapter {
    private OnTriggerListenInView onTriggerListenInView;

    public OnTriggerListenInView getOnTriggerListenInView() {
        return onTriggerListenInView;
    }

    /**
     * Position of the highlighted category, read by the category row each time it binds.
     */
    public int index;
    private static final String TAG="MovieFragmentAdapter:";
    public void setIndex(int index) {
        this.index = index;
    }
    public MovieFragmentAdapter(Object activity, OnTriggerListenInView onTriggerListenInView) {
        super(activity);
        this.onTriggerListenInView=onTriggerListenInView;
        addItemHolder(BannerListData.class, MovieBannerView.class);
        addItemHolder(MovieClasslyItem.class, MovieClasslyView.class);
        addItemHolder(MovieSubtitleItem.class, MovieSubtitleView.class);
        addItemHolder(MovieDada.class,MovieListView.class);
        addItemHolder(NoDataItem.class, NoDataView.class);
    }
    public static class MovieBannerView extends AppRecyclerAdapter.ViewHolder<BannerListData> {
        @BoundView(R.id.activity_banner)
        private Banner activity_banner;
        private ArrayList<String> urls=new ArrayList<>();
        public MovieBannerView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }
        @Override
        public void load(int position, final BannerListData item) {
            try {
                // Cleared first because this holder is reused; without this, a rebind would append
                // the new urls after the old ones.
                urls.clear();
                for (BannerData data:item.banner){
                    // Urls are decrypted in the order of item.banner, so carousel page n matches
                    // item.banner entry n.
                    urls.add(Util.getInstense().decrypt(data.picurl));
                }
                activity_banner.setImageLoader(new GlideImageLoader());
                activity_banner.setBannerStyle(1);
                activity_banner.setImages(urls);
                // Turns on autoplay with a delay of 1500 between pages; the style and gravity
                // values go to the library as given.
                activity_banner.isAutoPlay(true);
                activity_banner.setDelayTime(1500);
                activity_banner.setIndicatorGravity(6);
                activity_banner.start();
                // The click position indexes item.banner directly, which works because urls was
                // built in the same order.
                activity_banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        ((MovieFragmentAdapter)adapter).getOnTriggerListenInView().getPositon(position,"banner",item.banner.get(position));
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public int resourceId() {
            return R.layout.activity_banner_item;
        }
    }

}
