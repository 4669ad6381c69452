/*
 * Binds each TaskData row of a recycler list into a task card showing the name, a one-line
 * description, a reward label, progress text, a proportional progress bar and a background picked
 * by task id. The adapter registers TaskItemView as the holder for TaskData and keeps the listener
 * that clicks are reported to. A click on ids 4 to 6 goes straight to that listener with a
 * resource code and a tag. Any other id flips the card between its first and second panels, then
 * reports position 1 with tag "other".
 */
package com.daldato.ciyuanxiu.task;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.TaskData;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class TaskAdapter extends AppRecyclerAdapter {

    /**
     * Shared by all holders; each holder reaches it by casting its adapter back to TaskAdapter, so
     * the holder only works inside this adapter.
     */
    public OnTriggerListenInView onTriggerListenInView;


    public TaskAdapter(Object object, OnTriggerListenInView onTriggerListenInView) {
        super(object);
        this.onTriggerListenInView = onTriggerListenInView;
        // Maps TaskData items to TaskItemView, so rows of that class are built and bound by this
        // holder.
        addItemHolder(TaskData.class, TaskItemView.class);
    }


    public static class TaskItemView extends ViewHolder<TaskData>{

        @BoundView(R.id.task_click)
        private LinearLayout task_click;
        @BoundView(R.id.task_first)
        private LinearLayout task_first;
        @BoundView(R.id.task_second)
        private LinearLayout task_second;
        @BoundView(R.id.task_item_bg)
        private LinearLayout task_item_bg;
        @BoundView(R.id.task_name)
        private TextView task_name;
        @BoundView(R.id.task_content)
        private TextView task_content;
        @BoundView(R.id.task_reward)
        private TextView task_reward;
        @BoundView(R.id.task_doing)
        private TextView task_doing;
        @BoundView(R.id.task_second_bar_back)
        private LinearLayout task_second_bar_back;
        @BoundView(R.id.task_second_bar)
        private ImageView task_second_bar;
        @BoundView(R.id.task_second_doing)
        private TextView task_second_doing;
        @BoundView(R.id.task_second_tex)
        private TextView task_second_tex;

        /**
         * Panel toggle for this holder; it lives on the holder rather than on the TaskData, and
         * load resets neither it nor the panel visibility.
         */
        private boolean isShow;

        public TaskItemView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        public int resourceId() {
            return R.layout.task_activity_item;
        }

        @Override
        public void load(int i, final TaskData data) {

            task_name.setText(data.name);
            // Carriage returns and newlines are removed so the description renders as a single
            // line.
            task_content.setText(data.description.replaceAll("\r","").replaceAll("\n","").trim());

            // Id 4 shows a fixed reward label; every other id shows the amount followed by the
            // currency suffix.
            if (data.id == 4){
                task_reward.setText("专辑两套");
            }else{
                task_reward.setText(data.amount+"次元钻");
            }

            // Percentages use integer division and truncate: count 3 and sum 7 give 300 / 7 = 42,
            // shown as 42%.
            task_doing.setText("("+data.count+"/"+data.sum+")任务进度"+(100*data.count/data.sum)+"%");
            task_second_doing.setText("任务完成"+(100*data.count/data.sum)+"%");

            // The cast to float comes first so the ratio keeps its fraction; 3 / 7 gives about
            // 0.43 instead of 0.
            float ratio = (float) data.count / data.sum;

            // Reads the track's declared layout width, not its measured width, so the bar only
            // scales to pixels when the layout gives the track a fixed width.
            int barback_widht = task_second_bar_back.getLayoutParams().width;

            ViewGroup.LayoutParams layoutParams = task_second_bar.getLayoutParams();
            // Fill width is the ratio times the track width, truncated; with a 300 px track and 3
            // of 7 done, the bar becomes 128 px.
            layoutParams.width = (int) (ratio*barback_widht);
            task_second_bar.setLayoutParams(layoutParams);

            // Total earned is count times amount, so 3 completions at 10 each give 30.
            task_second_tex.setText("完成"+data.count+"次,获得"+(data.count*data.amount)+"次元钻");

            // Ids outside 1 to 6 keep whatever background the recycled view last had.
            switch (data.id){
                case 1:
                    task_item_bg.setBackgroundResource(R.mipmap.task_qiandao);
                    break;
                case 2:
                    task_item_bg.setBackgroundResource(R.mipmap.task_dianzan);
                    break;
                case 3:
                    task_item_bg.setBackgroundResource(R.mipmap.task_fenxiang);
                    break;
                case 4:
                    task_item_bg.setBackgroundResource(R.mipmap.task_pinglun);
                    break;
                case 5:
                    task_item_bg.setBackgroundResource(R.mipmap.task_newuser);
                    break;
                case 6:
                    task_item_bg.setBackgroundResource(R.mipmap.task_qiandao);
                    break;
            }

            task_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (data.id){
                        // Ids 4, 5 and 6 do not toggle panels; they only pass a resource id, a tag
                        // and the item to the listener.
                        case 4:
                            ((TaskAdapter) (adapter)).onTriggerListenInView.getPositon(R.integer.QIANDAO, "qiandao", data);
                            break;
                        case 5:
                            ((TaskAdapter) (adapter)).onTriggerListenInView.getPositon(R.integer.XINREN, "xinren", data);
                            break;
                        case 6:
                            ((TaskAdapter) (adapter)).onTriggerListenInView.getPositon(R.integer.BANGDING, "bangding", data);
                            break;
                        // Flipping isShow swaps the visible panel: the first panel when it is
                        // false, the second when it is true.
                        default:
                            isShow = !isShow;
                            if (!isShow){
                                task_first.setVisibility(View.VISIBLE);
                                task_second.setVisibility(View.GONE);
                            }else{
                                task_second.setVisibility(View.VISIBLE);
                                task_first.setVisibility(View.GONE);
                            }

                            ((TaskAdapter) (adapter)).onTriggerListenInView.getPositon(1, "other", data);
                            break;
                    }
                }
            });
        }
    }
}
