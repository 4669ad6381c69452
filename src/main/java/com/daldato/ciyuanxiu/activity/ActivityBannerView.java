/*
 * Binds one banner row of the activity list. load decrypts each banner's picurl into a URL list,
 * then sets up and starts an auto-playing carousel with those URLs. Taps go back to the owning
 * ActivityFragmentAdapter's listener with the tapped index, the tag "banner" and the matching
 * BannerData.
 */
package com.daldato.ciyuanxiu.activity;

import android.content.Context;
import android.view.View;

import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.BannerData;
import com.daldato.ciyuanxiu.model.BannerListData;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.util.ArrayList;

public class ActivityBannerView extends AppRecyclerAdapter.ViewHolder<BannerListData> {
	@BoundView(R.id.activity_banner)
	private Banner activity_banner;

	/**
	 * Reused across binds, so load clears it first; otherwise a recycled holder would keep the
	 * URLs of earlier rows.
	 */
	private ArrayList<String> urls = new ArrayList<>();

	public ActivityBannerView(AppRecyclerAdapter adapter, Context context, View root) {
		super(adapter, context, root);
	}

	@Override
	public void load(int position, BannerListData data) {
		try {
			urls.clear();
			for (BannerData bannerData : data.banner) {
				urls.add(Util.getInstense().decrypt(bannerData.picurl));
			}

			activity_banner.setImageLoader(new GlideImageLoader());
			activity_banner.setBannerStyle(1);
			//设置图片集合
			activity_banner.setImages(urls);
			activity_banner.isAutoPlay(true);
			// Each slide stays 1500 ms before the carousel moves on.
			activity_banner.setDelayTime(1500);
			activity_banner.setIndicatorGravity(6);
			activity_banner.start();

			// The carousel index matches data.banner because urls is built from that list in the
			// same order. The cast means this holder works only inside an ActivityFragmentAdapter.
			activity_banner.setOnBannerListener(new OnBannerListener() {
				@Override
				public void OnBannerClick(int bannerPosition) {
					((ActivityFragmentAdapter) adapter).onTriggerListenInView.getPositon(bannerPosition, "banner", data.banner.get(bannerPosition));
				}
			});
		} catch (Exception e) {
			// Any failure, such as a null banner list or a decrypt error, is only printed, so the
			// row can be left partly set up.
			e.printStackTrace();
		}
	}

	@Override
	public int resourceId() {
		return R.layout.activity_banner_item;
	}
}
