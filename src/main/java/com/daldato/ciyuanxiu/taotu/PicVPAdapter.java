/*
 * Builds ViewPager pages that each show one RecommendData picture, with an animated loading image
 * shown until the picture arrives. instantiateItem inflates and scales a page and hooks the
 * trigger listener onto its MyImageView. It then starts two Glide loads: the loading drawable, and
 * the picture from the decrypted picurl. The success and failure callbacks both hide the loader
 * and show the image view. Each page's key object is the inflated layout itself, which
 * isViewFromObject and destroyItem rely on.
 */
package com.daldato.ciyuanxiu.taotu;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.RecommendData;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.MyImageView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

public class PicVPAdapter extends PagerAdapter {
    private OnTriggerListenInView onTriggerListenInView;
    private String TAG = PicVPAdapter.class.getCanonicalName();
    private ArrayList<RecommendData> list;
    private Context context;
    private int w, h;
    private boolean isShow;
    private boolean toPay;

    public PicVPAdapter(Context context, ArrayList<RecommendData> list, OnTriggerListenInView onTriggerListenInView, int w, int h) {
        this.list = list;
        this.onTriggerListenInView = onTriggerListenInView;
        this.context = context;
        this.w = w;
        this.h = h;
    }

    public void setToPay(boolean toPay) {
        this.toPay = toPay;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page layout as its key object, so an identity check is the
        // match.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page layout that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.recommend_vp_item, container, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup(layout);
        final MyImageView view = (MyImageView) layout.findViewById(R.id.my_img_view);
        view.setOnTriggerListenInView(onTriggerListenInView);
        final ImageView loading = (ImageView) layout.findViewById(R.id.my_img_loading);
        ViewGroup.LayoutParams params = loading.getLayoutParams();
        // Makes the loader a 128 by 128 square in the scale helper's units, replacing the sizes
        // from the layout file.
        params.height = ScaleScreenHelperFactory.getInstance().getWidthHeight(128);
        params.width = ScaleScreenHelperFactory.getInstance().getWidthHeight(128);
        loading.setLayoutParams(params);
        try {
            Glide.with(context).load(R.drawable.loading_white).into(loading);
            // picurl goes through Util.decrypt before loading, and Glide fetches the result.
            Glide.with(context).load(Util.getInstense().decrypt(list.get(position).picurl)).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    loading.setVisibility(View.GONE);
                    Glide.clear(loading);
                    view.setVisibility(View.VISIBLE);
                    // Returning false lets Glide go on with its default handling of the failure.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    loading.setVisibility(View.GONE);
                    Glide.clear(loading);
                    view.setVisibility(View.VISIBLE);
                    // Returning false lets Glide put the drawable into the image view itself.
                    return false;
                }
            }).into(view);

            // The page is added to the container only after both loads have been started.
            container.addView(layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return layout;
    }
}
