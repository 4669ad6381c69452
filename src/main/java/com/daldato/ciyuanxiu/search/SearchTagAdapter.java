/*
 * Binds a list of SearchTagInfo entries to grid cells that each show the entry's nickname, and
 * reports a tap on a cell to the shared OnTriggerListenInView. A new cell is inflated, scaled
 * through ScaleScreenHelperFactory, and its two views are cached in a ViewHolder stored as the
 * view's tag. Recycled cells reuse that holder, so the lookups and the scaling run only once per
 * cell. The adapter keeps the list reference handed to its constructor, so it reads that same list
 * on every call.
 */
package com.daldato.ciyuanxiu.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

public class SearchTagAdapter extends BaseAdapter {


    private final OnTriggerListenInView onTriggerListenInView;

    private ArrayList<SearchTagItem.SearchTagInfo> tagList;

    private Context context;

    private String type;

    public SearchTagAdapter(Context context, OnTriggerListenInView onTriggerListenInView, ArrayList<SearchTagItem.SearchTagInfo> tagList, String type) {
        this.tagList = tagList;
        this.onTriggerListenInView = onTriggerListenInView;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        return tagList.size();
    }

    @Override
    public Object getItem(int position) {
        return tagList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain list positions, so an id follows an index rather than a particular entry.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.search_gv_item, parent, false);
            // Scaling runs only on freshly inflated cells, because a recycled cell was already
            // scaled when it was first created.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
            holder.search_gv_tag_click = (LinearLayout) view.findViewById(R.id.search_gv_tag_click);
            holder.search_gv_tag = (TextView) view.findViewById(R.id.search_gv_tag_tex);
            view.setTag(holder);
        } else {
            view = convertView;
            // The holder comes back from the tag that was set when this cell was inflated.
            holder = (ViewHolder) view.getTag();
        }
        holder.search_gv_tag.setText(tagList.get(position).nickname);
        // The listener is replaced on every bind so that it captures this call's position;
        // otherwise a recycled cell would report the position it was first bound to.
        holder.search_gv_tag_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any type other than exactly "tag" is reported as "model", so for example a type
                // of "user" reaches the listener as "model".
                onTriggerListenInView.getPositon(position, !type.equals("tag") ? "model" : "tag", tagList.get(position));
            }
        });
        return view;
    }

    class ViewHolder {


        public LinearLayout search_gv_tag_click;

        public TextView search_gv_tag;
    }

}
