/*
 * Puts a MovieSubtitleItem title into a single TextView and picks one of two gray colors by
 * comparing the title text.
 */
package com.daldato.ciyuanxiu.movie;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.daldato.ciyuanxiu.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class MovieSubtitleView extends AppRecyclerAdapter.ViewHolder<MovieSubtitleItem> {

    @BoundView(R.id.movie_subtitle)
    private TextView movie_subtitle;

    public MovieSubtitleView(AppRecyclerAdapter adapter, Context context, View rootView) {
        super(adapter, context, rootView);
    }

    @Override
    public void load(int position, MovieSubtitleItem data) {
        // Only an exact match with this literal gets colorGray_bc, and every other title gets
        // colorGray_33. The color is set in both branches because holders are recycled. title must
        // not be null, since equals is called on it.
        if(data.title.equals("已经没有更多了")){
            movie_subtitle.setTextColor(ContextCompat.getColor(context,R.color.colorGray_bc));
        }else{
            movie_subtitle.setTextColor(ContextCompat.getColor(context,R.color.colorGray_33));
        }
        movie_subtitle.setText(data.title);
    }

    @Override
    public int resourceId() {
        return R.layout.movie_suttilte_item;
    }
}
