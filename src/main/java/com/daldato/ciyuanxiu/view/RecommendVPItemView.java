/*
 * A LinearLayout that inflates recommend_vp_item into itself; the shorter constructor forwards to
 * the full one with null attributes.
 */
package com.daldato.ciyuanxiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.RecommendData;

public class RecommendVPItemView extends LinearLayout {

    public RecommendVPItemView(Context context ,OnTriggerListenInView onTriggerListenInView  ,RecommendData data ,int postion ,int type) {
        this (context , null , onTriggerListenInView , data ,postion ,type) ;
    }

    public RecommendVPItemView(Context context, AttributeSet attrs , OnTriggerListenInView onTriggerListenInView , RecommendData data ,int postion , int type) {
        super(context, attrs );
        // With attachToRoot true the inflated layout is added under this view, so no further
        // addView call is needed.
        LayoutInflater.from(context).inflate(R.layout.recommend_vp_item, this, true);
    }

}
