/*
 * Builds one page of a horizontal pager from a column model. It inflates a fixed layout into
 * itself, shows the column title and picks one of three image arrangements by how many recommended
 * items the model holds. Each item's thumb string goes through Util's decrypt before GlideLoader
 * loads it into the matching ImageView. All binding happens once in the constructor, so showing
 * different data needs a new instance. The Glide listener callbacks only return false.
 */
package com.daldato.ciyuanxiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.ColumnModel;
import com.daldato.ciyuanxiu.utils.Util;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

public class ViewPagerItemView extends LinearLayout implements RequestListener<String, GlideDrawable> {
    private static final String TAG = "ViewPagerItemView:";
    /**
     * Scale applied to both axes when the page is built, so each page starts at 80% of its
     * laid-out size.
     */
    public static final float MIN_SCALE = 0.80f;
    /**
     * Single full image, used when the column has exactly one item.
     */
    private ImageView home_viewpager_item_justone;
    /**
     * Pair of images, used when the column has exactly two items.
     */
    private ImageView home_viewpager_item_double1;
    private ImageView home_viewpager_item_double2;
    /**
     * Rows holding the six grid slots for three or more items; all three are hidden in the one-
     * and two-item arrangements.
     */
    private LinearLayout first_layout;
    private LinearLayout sercet_layout;
    private LinearLayout thrid_layout;
    private TextView home_viewpager_item_title;
    /**
     * Grid slots: one, three and five are filled for every grid size, while two, four and six are
     * made visible only as the item count grows.
     */
    private ImageView home_viewpager_item_one;
    private ImageView home_viewpager_item_two;
    private ImageView home_viewpager_item_three;
    private ImageView home_viewpager_item_four;
    private ImageView home_viewpager_item_five;
    private ImageView home_viewpager_item_six;

    public Context context;

    /**
     * Constructor with no XML attributes; the model may be null.
     */
    public ViewPagerItemView(Context context,ColumnModel columnModel) {
        this(context, null,columnModel);
    }

    /**
     * Scales the page, inflates the layout, looks up its views, then binds the model's title and
     * thumbs.
     */
    public ViewPagerItemView(Context context, AttributeSet attrs,ColumnModel columnModel) {
        super(context, attrs);
        // Scaling is about the view's pivot, which defaults to its centre.
        setScaleX(MIN_SCALE);
        setScaleY(MIN_SCALE);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // view here is the page itself.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.home_viewpager_item_fragment, this);
        ScaleScreenHelperFactory.getInstance().loadViewGroup(view);
        // These lookups must follow inflation, since the ids exist in this hierarchy only after
        // it.
        home_viewpager_item_justone = view.findViewById(R.id.home_viewpager_item_justone);
        home_viewpager_item_double1 = view.findViewById(R.id.home_viewpager_item_double1);
        home_viewpager_item_double2 = view.findViewById(R.id.home_viewpager_item_double2);
        first_layout = view.findViewById(R.id.first_layout);
        sercet_layout = view.findViewById(R.id.sercet_layout);
        thrid_layout = view.findViewById(R.id.thrid_layout);
        home_viewpager_item_title = view.findViewById(R.id.home_viewpager_item_title);
        home_viewpager_item_one = view.findViewById(R.id.home_viewpager_item_one);
        home_viewpager_item_two = view.findViewById(R.id.home_viewpager_item_two);
        home_viewpager_item_three = view.findViewById(R.id.home_viewpager_item_three);
        home_viewpager_item_four = view.findViewById(R.id.home_viewpager_item_four);
        home_viewpager_item_five = view.findViewById(R.id.home_viewpager_item_five);
        home_viewpager_item_six = view.findViewById(R.id.home_viewpager_item_six);
        ArrayList<ImageView> imageViews = new ArrayList<>();
        ArrayList<LinearLayout> ll=new ArrayList<>();
        // With a null model no text or images are set, and every visibility stays as the layout
        // defines it.
        if (columnModel!=null) {
            // A null title shows as "null>>" because of string concatenation.
            home_viewpager_item_title.setText(columnModel.title + ">>");
            // Any exception while decrypting or loading, such as from a null tuijian list, is
            // printed and stops the remaining loads; the view is still created.
            try {
                // An empty list matches none of the branches, so only the title is shown.
                if (columnModel.tuijian.size()==1){
                    home_viewpager_item_justone.setVisibility(VISIBLE);
                    GlideLoader.getInstance().get( Util.getInstense().decrypt(columnModel.tuijian.get(0).thumb), home_viewpager_item_justone);
                    home_viewpager_item_double1.setVisibility(GONE);
                    home_viewpager_item_double2.setVisibility(GONE);
                    first_layout.setVisibility(GONE);
                    sercet_layout.setVisibility(GONE);
                    thrid_layout.setVisibility(GONE);
                }else if (columnModel.tuijian.size()==2){
                    GlideLoader.getInstance().get( Util.getInstense().decrypt(columnModel.tuijian.get(0).thumb), home_viewpager_item_double1);
                    GlideLoader.getInstance().get( Util.getInstense().decrypt(columnModel.tuijian.get(1).thumb), home_viewpager_item_double2);
                    home_viewpager_item_double1.setVisibility(VISIBLE);
                    home_viewpager_item_double2.setVisibility(VISIBLE);
                    home_viewpager_item_justone.setVisibility(GONE);
                    first_layout.setVisibility(GONE);
                    sercet_layout.setVisibility(GONE);
                    thrid_layout.setVisibility(GONE);
                }else if (columnModel.tuijian.size()>2){
                    // Three or more items switch to the grid: both single-image arrangements are
                    // hidden, and the three rows keep their layout visibility.
                    home_viewpager_item_justone.setVisibility(GONE);
                    home_viewpager_item_double1.setVisibility(GONE);
                    home_viewpager_item_double2.setVisibility(GONE);
                    switch (columnModel.tuijian.size()){

                        case 3:
                            // Three items go to slots one, three and five; the "" + prefix turns a
                            // null decrypt result into the text "null" rather than passing null.
                            GlideLoader.getInstance().get( "" + Util.getInstense().decrypt(columnModel.tuijian.get(0).thumb), home_viewpager_item_one);
                            GlideLoader.getInstance().get( "" + Util.getInstense().decrypt(columnModel.tuijian.get(1).thumb), home_viewpager_item_three);
                            GlideLoader.getInstance().get( "" + Util.getInstense().decrypt(columnModel.tuijian.get(2).thumb), home_viewpager_item_five);
                            break;
                        // Four items: item 0 goes to one, 1 to two, 2 to three and 3 to five, and
                        // slot two is shown.
                        case 4:
                            GlideLoader.getInstance().get( "" + Util.getInstense().decrypt(columnModel.tuijian.get(0).thumb), home_viewpager_item_one);
                            GlideLoader.getInstance().get( "" + Util.getInstense().decrypt(columnModel.tuijian.get(1).thumb), home_viewpager_item_two);
                            GlideLoader.getInstance().get( "" + Util.getInstense().decrypt(columnModel.tuijian.get(2).thumb), home_viewpager_item_three);
                            GlideLoader.getInstance().get( "" + Util.getInstense().decrypt(columnModel.tuijian.get(3).thumb), home_viewpager_item_five);
                            home_viewpager_item_two.setVisibility(VISIBLE);
                            break;
                        // Five items fill slots one to five in order, and slots two and four are
                        // shown.
                        case 5:
                            GlideLoader.getInstance().get( "" + Util.getInstense().decrypt(columnModel.tuijian.get(0).thumb), home_viewpager_item_one);
                            GlideLoader.getInstance().get( "" + Util.getInstense().decrypt(columnModel.tuijian.get(1).thumb), home_viewpager_item_two);
                            GlideLoader.getInstance().get( "" + Util.getInstense().decrypt(columnModel.tuijian.get(2).thumb), home_viewpager_item_three);
                            GlideLoader.getInstance().get( "" + Util.getInstense().decrypt(columnModel.tuijian.get(3).thumb), home_viewpager_item_four);
                            GlideLoader.getInstance().get( "" + Util.getInstense().decrypt(columnModel.tuijian.get(4).thumb), home_viewpager_item_five);
                            home_viewpager_item_four.setVisibility(VISIBLE);
                            home_viewpager_item_two.setVisibility(VISIBLE);
                            break;
                        // Six or more items use only the first six, one per slot, and show the
                        // even slots; with 8 items, items 6 and 7 are dropped.
                        default:
                            GlideLoader.getInstance().get( "" + Util.getInstense().decrypt(columnModel.tuijian.get(0).thumb), home_viewpager_item_one);
                            GlideLoader.getInstance().get( "" + Util.getInstense().decrypt(columnModel.tuijian.get(1).thumb), home_viewpager_item_two);
                            GlideLoader.getInstance().get( "" + Util.getInstense().decrypt(columnModel.tuijian.get(2).thumb), home_viewpager_item_three);
                            GlideLoader.getInstance().get( "" + Util.getInstense().decrypt(columnModel.tuijian.get(3).thumb), home_viewpager_item_four);
                            GlideLoader.getInstance().get( "" + Util.getInstense().decrypt(columnModel.tuijian.get(4).thumb), home_viewpager_item_five);
                            GlideLoader.getInstance().get( "" + Util.getInstense().decrypt(columnModel.tuijian.get(5).thumb), home_viewpager_item_six);
                            home_viewpager_item_four.setVisibility(VISIBLE);
                            home_viewpager_item_two.setVisibility(VISIBLE);
                            home_viewpager_item_six.setVisibility(VISIBLE);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Returning false lets Glide handle a failed load itself when this listener is attached to a
     * request.
     */
    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        return false;
    }

    /**
     * Returning false lets Glide put the loaded image on the target as usual.
     */
    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
