/*
 * Backs a RecyclerView of danmu entries, each showing an avatar and a line of text, and animates
 * rows as they are added or removed. addData and removeData change the shared list and send the
 * matching insert or remove notification. That notification is what makes the item animator run
 * the holder's fade and slide animations. Row clicks go to a listener kept in a static field that
 * all instances share.
 */
package com.daldato.ciyuanxiu.taotu;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.RecommendData;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.RoundImageView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

public class PicAdapter extends RecyclerView.Adapter<PicAdapter.MyViewHolder> {
    public Context context;
    /**
     * Static, so constructing another PicAdapter replaces the listener that clicks on every
     * existing instance report to.
     */
    public static OnTriggerListenInView onTriggerListenInView;
    /**
     * list is what the adapter shows; oldList keeps the reference passed to the constructor and
     * setList does not change it.
     */
    public ArrayList<RecommendData.DanmuData> list, oldList;

    /**
     * Swaps the reference only and sends no notification, so nothing is redrawn until the caller
     * notifies the adapter.
     */
    public void setList(ArrayList<RecommendData.DanmuData> list) {
        this.list = list;
    }

    public PicAdapter(Context context, OnTriggerListenInView onTriggerListenInView, ArrayList<RecommendData.DanmuData> list) {
        this.context = context;
        PicAdapter.onTriggerListenInView = onTriggerListenInView;
        this.list = list;
        oldList = list;
    }

    /**
     * Appends at the end and notifies only that index: a list of 4 becomes 5, and index 4 is
     * reported as inserted.
     */
    public void addData(RecommendData.DanmuData danmuData) {
        list.add(danmuData);
        notifyItemInserted(list.size() - 1);

    }

    /**
     * Returns false only when the list is empty; otherwise it removes the element at position and
     * reports that index as removed.
     */
    public boolean removeData(int position) {
        if (list.size() >= 1) {
            list.remove(position);
            notifyItemRemoved(position);
            return true;
        } else
            return false;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.recommend_danmu_item, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup(view);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final RecommendData.DanmuData danmuData = list.get(position);
        // Appending an empty string makes the avatar a String, so a null avatar becomes the text
        // "null".
        Util.getInstense().loadImage(context, danmuData.avatar + "", holder.roundImageView);
        holder.textView.setText(danmuData.content);
        // The click reports the holder's current position, the tag "item" and the danmu's name.
        holder.click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time instead of the bound position, so a row
                // shifted by later inserts or removes reports its current index.
                onTriggerListenInView.getPositon(holder.getAdapterPosition(), "item", danmuData.name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Implements AnimateViewHolder, so the animator library asks each holder for its own add and
     * remove animations.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements AnimateViewHolder {

        private RoundImageView roundImageView;
        private TextView textView;
        private LinearLayout click;

        public MyViewHolder(View itemView) {
            super(itemView);
            roundImageView = (RoundImageView) itemView.findViewById(R.id.recommend_danmu_head);
            textView = (TextView) itemView.findViewById(R.id.recommend_danmu_tex);
            click = (LinearLayout) itemView.findViewById(R.id.recommend_danmu_item_click);
        }

        @Override
        public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
            // New rows start fully transparent so that animateAddImpl can fade them in.
            ViewCompat.setAlpha(itemView, 0);
        }

        @Override
        public void animateAddImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
            // Fades the row to full opacity over 300 ms, passing the given listener so the
            // animator learns when the add ends.
            ViewCompat.animate(itemView).alpha(1).setDuration(300)
                    .setListener(listener).start();
        }

        @Override
        public void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {
        }

        @Override
        public void animateRemoveImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
            // Moves the row up by 30% of its height while fading it out over 300 ms; a 100 px row
            // rises 30 px.
            ViewCompat.animate(itemView)
                    .translationY(-itemView.getHeight() * 0.3f)
                    .alpha(0)
                    .setDuration(300)
                    .setListener(listener)
                    .start();
        }
    }
}
