/*
 * Renders a model's home page as one recycler list: a ModelHomeData row becomes the profile
 * header, each ModelItemData row becomes a post card, and a NoDataItem row becomes the empty view.
 * Holders read the shared listener and the isJin and from settings back through their adapter
 * reference, so setJin and setFrom belong before rows are bound. Every tap, and the header's
 * measured height, goes out through the one OnTriggerListenInView.getPositon call. Calls are told
 * apart by a tag string such as "backimg", "getY", "fail", "video", "sc", "fx" or "setItem", sent
 * with the position and the item or view.
 */
package com.daldato.ciyuanxiu.modelhome;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.base.NoDataView;
import com.daldato.ciyuanxiu.model.ModelHomeData;
import com.daldato.ciyuanxiu.model.ModelItemData;
import com.daldato.ciyuanxiu.newest.NewestGridViewAdapter;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.CostomGridview;
import com.daldato.ciyuanxiu.view.RoundImageView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

public class ModelHomeAdapter extends AppRecyclerAdapter {
    /**
     * Receives every tap from both row types; the header holder reads this field directly, while
     * the post holder mostly goes through the getter.
     */
    private OnTriggerListenInView onTriggerListenInView;

    public OnTriggerListenInView getOnTriggerListenInView() {
        return onTriggerListenInView;
    }

    /**
     * Read on every post bind rather than stored per row, so a change shows only on rows bound
     * afterwards.
     */
    public void setJin(int isJin) {
        this.isJin = isJin;
    }

    /**
     * Post rows treat 1 and 2 as one mode that decrypts the avatar and shows the name field; 2
     * also shows the review status label. Any other value shows the avatar as given and the
     * nickname.
     */
    public int isJin;
    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Post rows call equals on this, so it must be set before any post row binds. "godness" and
     * "business" both hide the collect and share controls, and "godness" also shows the set
     * control on rejected posts.
     */
    public String from;
    /**
     * Each registration ties an item class to a holder, so the class of an added item picks the
     * layout it is shown with.
     */
    public ModelHomeAdapter(Object activity, OnTriggerListenInView onTriggerListenInView){
        super(activity);
        this.onTriggerListenInView=onTriggerListenInView;
        addItemHolder(ModelHomeData.class,ModelHomeTopView.class);
        addItemHolder(ModelItemData.class,ModelHomeItemView.class);
        addItemHolder(NoDataItem.class, NoDataView.class);
    }
    public static class ModelHomeTopView extends ViewHolder<ModelHomeData>{

        @BoundView(R.id.modelhome_top_name)
        private TextView modelhome_top_name;
        @BoundView(R.id.modelhome_top_shengao)
        private TextView modelhome_top_shengao;
        @BoundView(R.id.modelhome_top_sanwei)
        private TextView modelhome_top_sanwei;
        @BoundView(R.id.modelhome_top_head)
        private RoundImageView modelhome_top_head;
        @BoundView(R.id.modelhome_top_type)
        private TextView modelhome_top_type;
        @BoundView(R.id.modelhome_back_img)
        private ImageView modelhome_back_img;
        @BoundView(R.id.modelhome_top_mname_tex)
        private TextView modelhome_top_mname_tex;
        public ModelHomeTopView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }
        /**
         * Fills the header, then sends the background image's height with tag "getY"; if the image
         * has not been laid out yet, getHeight returns 0.
         */
        @Override
        public void load(final int position, final ModelHomeData item) {
            // Any exception is caught and printed, so a step that throws leaves the header's later
            // views as they were before this bind.
            try {
                // INVISIBLE rather than GONE keeps the label's space, so the header layout does
                // not shift when the model name is empty or null.
                if (item.modelName!=null&&!item.modelName.equals("")){
                    modelhome_top_mname_tex.setVisibility(View.VISIBLE);
                    modelhome_top_mname_tex.setText(item.modelName);
                }else {
                    modelhome_top_mname_tex.setVisibility(View.INVISIBLE);
                }
                // facePic goes through decrypt before loading, while the avatar further down is
                // loaded as given.
                GlideLoader.getInstance().get(Util.getInstense().decrypt(item.facePic), modelhome_back_img);
                // Always reports position 0 and the tapped view, not the item.
                modelhome_back_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ModelHomeAdapter) adapter).onTriggerListenInView.getPositon(0,"backimg",v);
                    }
                });
                modelhome_top_name.setText(item.nickname);
                modelhome_top_shengao.setText("身高:"+item.height);
                // A zero in any one of the three measures replaces the whole line with the notice.
                // For example, 86, 0, 90 shows the notice, while 86, 60, 90 shows "三围:86/60/90".
                if (item.xiong==0||item.yao==0||item.tun==0){
                    modelhome_top_sanwei.setText("该模特暂未公开三围信息");
                }else {
                    modelhome_top_sanwei.setText("三围:"+item.xiong+"/"+item.yao+"/"+item.tun);
                }
                modelhome_top_type.setText(item.type);
                Util.getInstense().loadImage(context,item.avatar,modelhome_top_head);
                ((ModelHomeAdapter) adapter).onTriggerListenInView.getPositon(0,"getY",modelhome_back_img.getHeight());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        @Override
        public int resourceId() {
            return R.layout.modelhome_top_item;
        }
    }
    public static class ModelHomeItemView extends ViewHolder<ModelItemData>{

        @BoundView(R.id.newest_activity_item_head)
        private RoundImageView newest_activity_item_head;
        @BoundView(R.id.newest_activity_item_gv)
        private CostomGridview newest_activity_item_gv;
        @BoundView(R.id.newest_activity_item_img)
        private ImageView newest_activity_item_img;
        @BoundView(R.id.newest_activity_item_name)
        private TextView newest_activity_item_name;
        @BoundView(R.id.newest_activity_item_time)
        private TextView newest_activity_item_time;
        @BoundView(R.id.newest_activity_item_type)
        private TextView newest_activity_item_type;
        @BoundView(R.id.newest_activity_item_pictype)
        private TextView newest_activity_item_pictype;
        @BoundView(R.id.newest_activity_item_content)
        private TextView newest_activity_item_content;
        @BoundView(R.id.newest_activity_item_sc)
        private TextView newest_activity_item_sc;
        @BoundView(R.id.newest_activity_item_sc_click)
        private LinearLayout newest_activity_item_sc_click;
        @BoundView(R.id.newest_activity_item_fx)
        private TextView newest_activity_item_fx;
        @BoundView(R.id.newest_activity_item_fx_click)
        private LinearLayout newest_activity_item_fx_click;
        @BoundView(R.id.newest_activity_item_set_click)
        private LinearLayout newest_activity_item_set_click;
        public ModelHomeItemView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }
        private NewestGridViewAdapter gridViewAdapter;
        /**
         * Binds one post card; as in the header, an exception is caught and printed, leaving the
         * rest of the card unbound.
         */
        @Override
        public void load(final int position, final ModelItemData item) {
            try {
                // Example: isJin 2 loads decrypt(avatar) and shows name, while isJin 0 loads the
                // avatar as given and shows nickname.
                if (((ModelHomeAdapter) adapter).isJin==1||((ModelHomeAdapter) adapter).isJin==2){
                    Util.getInstense().loadImage(context,Util.getInstense().decrypt(item.avatar),newest_activity_item_head);
                    newest_activity_item_name.setText(item.name);
                }else {
                    Util.getInstense().loadImage(context,item.avatar,newest_activity_item_head);
                    newest_activity_item_name.setText(item.nickname);
                }
                if (((ModelHomeAdapter) adapter).isJin==2){
                    newest_activity_item_pictype.setVisibility(View.VISIBLE);
                    // is_check maps 0 to pending review, 1 to approved and 2 to rejected; any
                    // other value leaves the label empty.
                    int check=item.is_check;
                    String text="";
                    if (check==0){
                        text="待审核";
                    }else if (check==1){
                        text="审核通过";
                    }else if (check==2){
                        text="驳回(查看原因)";
                    }
                    newest_activity_item_pictype.setText(text);
                    // The set control shows only for a rejected post when from is "godness"; in
                    // this mode it is hidden for every other post.
                    if (item.is_check==2&&((ModelHomeAdapter) adapter).from.equals("godness")){
                        newest_activity_item_set_click.setVisibility(View.VISIBLE);
                    }else {
                        newest_activity_item_set_click.setVisibility(View.GONE);
                    }
            }
                // Only rejected items get a click on the status label, which sends "fail" with the
                // item. Other items clear the one a recycled row may still hold.
                if (item.is_check==2){
                    newest_activity_item_pictype.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ModelHomeAdapter) adapter).getOnTriggerListenInView().getPositon(position,"fail",item);
                        }
                    });
                }else {
                    newest_activity_item_pictype.setOnClickListener(null);
                }
                // Only "1" shows the album label; any other value shows the video label.
                String type=item.type;
                if (type.equals("1")){
                    newest_activity_item_type.setText("专辑");
                }else {
                    newest_activity_item_type.setText("视频");
                }
                newest_activity_item_content.setText(item.descript);
                // Zero or one thumbnail uses the single image, loaded from the decrypted picurl,
                // and a tap sends "video". Two or more fill a three-column grid, so five
                // thumbnails give one row of three and one of two.
                if (item.thumb_picarr.size()<=1){
                    newest_activity_item_img.setVisibility(View.VISIBLE);
                    newest_activity_item_gv.setVisibility(View.GONE);
                    GlideLoader.getInstance().get(Util.getInstense().decrypt(item.picurl), newest_activity_item_img);
                    newest_activity_item_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ModelHomeAdapter) adapter).getOnTriggerListenInView().getPositon(position,"video",item);
                        }
                    });
                }else {
                    if (item.picurl==null||item.picurl.equals("")){
                        // Writes the first thumbnail into the item itself, so the grid adapter,
                        // which also receives the item, and any later reader see a non-empty
                        // picurl.
                        item.picurl=item.thumb_picarr.get(0);
                    }
                    newest_activity_item_img.setVisibility(View.GONE);
                    newest_activity_item_gv.setVisibility(View.VISIBLE);
                    newest_activity_item_gv.setNumColumns(3);
                    // A new grid adapter is built on each bind, so the grid holds only this post's
                    // thumbnails; the field keeps the latest one.
                    gridViewAdapter = new NewestGridViewAdapter(context,((ModelHomeAdapter) adapter).getOnTriggerListenInView(),item.thumb_picarr,item);
                    newest_activity_item_gv.setAdapter(gridViewAdapter);
                }
                newest_activity_item_time.setText(item.timer);
                newest_activity_item_sc.setText(item.shoucang);
                newest_activity_item_fx.setText(item.fenxiang);
                // In the "godness" and "business" views the collect and share controls are hidden
                // and get no listener. Elsewhere a tap sends "sc" or "fx" with the position and
                // item.
                if (((ModelHomeAdapter) adapter).from.equals("godness")||((ModelHomeAdapter) adapter).from.equals("business")){
                    newest_activity_item_sc_click.setVisibility(View.GONE);
                    newest_activity_item_fx_click.setVisibility(View.GONE);
                }else {
                    newest_activity_item_sc_click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ModelHomeAdapter) adapter).getOnTriggerListenInView().getPositon(position,"sc",item);
                        }
                    });
                    newest_activity_item_fx_click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ModelHomeAdapter) adapter).getOnTriggerListenInView().getPositon(position,"fx",item);
                        }
                    });
                }
                // Attached on every bind, whether or not the set control is visible; a tap sends
                // "setItem" with the position and item.
                newest_activity_item_set_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ModelHomeAdapter) adapter).onTriggerListenInView.getPositon(position,"setItem",item);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        @Override
        public int resourceId() {
            return R.layout.newest_activity_item;
        }
    }
}
