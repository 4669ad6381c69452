/*
 * A recycler adapter that shows PhotoClasslyData rows as clickable titles, each with an underline
 * bar whose width follows the title's width. The bar is shown only on the row whose position
 * equals the adapter's index, and index is read each time a row is bound, so a change to index
 * through setIndex shows only on rows bound after it. Tapping a title that is not the selected one
 * reports its position, the tag "classly" and the row's id to the shared listener.
 */
package com.daldato.ciyuanxiu.isbuy;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.PhotoClasslyData;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class IsBuyClasslyAdapter extends AppRecyclerAdapter {

    public OnTriggerListenInView onTriggerListenInView;
    /**
     * Position of the selected row, read both when a row is bound and when a title is clicked; it
     * starts at 0, so the first row counts as selected until setIndex is called.
     */
    public int index;

    public void setIndex(int index) {
        this.index = index;
    }

    public IsBuyClasslyAdapter(Object activity,OnTriggerListenInView onTriggerListenInView) {
        super(activity);
        this.onTriggerListenInView=onTriggerListenInView;
        // Ties PhotoClasslyData items to IsBuyClasslyView, so each item of that class is drawn
        // with this holder's layout.
        addItemHolder(PhotoClasslyData.class, IsBuyClasslyView.class);
    }
    public static class IsBuyClasslyView extends ViewHolder<PhotoClasslyData>{
        @BoundView(R.id.isbuy_classly_tex)
        private TextView isbuy_classly_tex;
        @BoundView(R.id.isbuy_classly_bar)
        private TextView isbuy_classly_bar;

        public IsBuyClasslyView(AppRecyclerAdapter adapter, Context context, View root) {
            super(adapter, context, root);
        }

        @Override
        public void load(final int position, final PhotoClasslyData data) {
            isbuy_classly_tex.setText(data.title);

            // keep the underline bar as wide as the title text
            ViewTreeObserver vto2 = isbuy_classly_tex.getViewTreeObserver();
            vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The width is copied inside the layout callback because the title's width is
                    // only known once layout has run; read earlier, it would be 0.
                    isbuy_classly_bar.setWidth(isbuy_classly_tex.getWidth());
                }
            });
            // Visibility is set on every bind because holders are recycled: a row that was
            // selected before must hide its bar once index moves elsewhere.
            if(((IsBuyClasslyAdapter)adapter).index==position){
                isbuy_classly_bar.setVisibility(View.VISIBLE);
            }else{
                isbuy_classly_bar.setVisibility(View.GONE);
            }
            isbuy_classly_tex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the title that is already selected does nothing; other titles pass
                    // data.id rather than the whole data object.
                    if(((IsBuyClasslyAdapter)adapter).index!=position){
                        ((IsBuyClasslyAdapter)adapter).onTriggerListenInView.getPositon(position,"classly",data.id);
                    }
                }
            });

        }

        @Override
        public int resourceId() {
            return R.layout.isbuy_classly_item;
        }
    }
}
