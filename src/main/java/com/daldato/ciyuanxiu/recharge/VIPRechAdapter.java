/*
 * Adapter for a recharge screen that mixes five row kinds in one list: subtitles, recharge plans,
 * a state row, payment methods and a custom-amount row. Each row kind is registered as a pairing
 * of a data class with the holder that draws it. Holders read the shared rechIndex and payIndex to
 * mark the chosen plan and payment method whenever a row is bound. Every tap or amount change goes
 * out through the single onTriggerListenInView callback, tagged "rechType", "payType", "state" or
 * "money" so the owner can tell the events apart.
 */
package com.daldato.ciyuanxiu.recharge;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.PayTypeData;
import com.daldato.ciyuanxiu.model.RechTypeData;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.util.ArrayList;

public class VIPRechAdapter extends AppRecyclerAdapter {
    public OnTriggerListenInView onTriggerListenInView;

    /**
     * Each addItemHolder call tells the base adapter which holder draws items of that data class.
     * The listener should be non-null, since every holder calls it on a tap and the amount row
     * calls it on each edit.
     */
    public VIPRechAdapter(Object receiver,OnTriggerListenInView onTriggerListenInView) {
        super(receiver);
        this.onTriggerListenInView=onTriggerListenInView;
        addItemHolder(VIPSubtitleItem.class, VIPSubtitleView.class);
        addItemHolder(RechTypeData.class, RechTypeView.class);
        addItemHolder(RechStateItem.class, RechStateView.class);
        addItemHolder(PayTypeData.class, PayTypeView.class);
        addItemHolder(PointRechItem.class,PointRechView.class);
    }

    /**
     * Compared with RechTypeData.id when a plan row is bound, so the plan whose id is 1 shows as
     * selected before any choice is made.
     */
    public int rechIndex = 1;
    /**
     * Compared with PayTypeData.type, which holds one of the R.integer pay constants, not with the
     * row position.
     */
    public int payIndex=1;

    public void setPayIndex(int payIndex) {
        this.payIndex = payIndex;
    }

    public void setRechIndex(int rechIndex) {
        this.rechIndex = rechIndex;
    }

    /**
     * Only stored by its setter; no holder in this adapter reads it.
     */
    public int radio;

    public void setRadio(int radio) {
        this.radio = radio;
    }

    /**
     * moneyType supplies the preset amounts shown in the grid, and an itemType of "points"
     * switches the row's labels and hint.
     */
    public static class PointRechItem extends AppRecyclerAdapter.Item {
        public ArrayList<String> moneyType;
        public String itemType;
    }

    /**
     * Custom-amount row with an editable amount box, a read-only box showing the computed count,
     * and a grid of preset amounts. Presets are written into the amount box, so they take the same
     * path as typed input.
     */
    public static class PointRechView extends AppRecyclerAdapter.ViewHolder<PointRechItem> {
        @BoundView(R.id.point_money_tex)
        private TextView point_money_tex;
        @BoundView(R.id.point_coin_type)
        private TextView point_coin_type;
        @BoundView(R.id.point_money_edit)
        private EditText point_money_edit;
        @BoundView(R.id.point_coin_edit)
        private EditText point_coin_edit;
        @BoundView(R.id.point_item_recy)
        private GridView point_item_recy;
        private PointRechAdapter pointRechAdapter;

        public PointRechView(AppRecyclerAdapter adapter, Context context, View parentView) {
            super(adapter, context, parentView);
        }

        @Override
        public void load(int position, PointRechItem data) {
            // itemType is compared with equals, so it must be non-null before the row is bound.
            point_coin_type.setText(data.itemType.equals("points") ? "次元钻" : "次元币");
            point_money_tex.setText(data.itemType.equals("points") ? "金　额" : "金　额");
            // Only afterTextChanged does any work; the other two callbacks are required by
            // TextWatcher and left empty.
            point_money_edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty input, or anything but a whole number that fits an int, clears the coin
                    // box and sends 0. Otherwise the points are amount × VIPRechActivity.ratio, so
                    // "5" with a ratio of 10 gives 50. Both branches then report position 1, tag
                    // "money" and the points as a string.
                    money = point_money_edit.getText().toString().trim();
                    if (money.equals("") || money == null || !money.matches("\\d{1,9}")) {
                        point_coin_edit.setText("");
                        point = 0;
                    } else {
                        point = Integer.parseInt(money) * VIPRechActivity.ratio;
                        point_coin_edit.setText(String.valueOf(point));
                    }
                    ((VIPRechAdapter) adapter).onTriggerListenInView.getPositon(1, "money", point + "");
                }
            });
            // The hint follows the same itemType test as the currency label above.
            SpannableString ss = new SpannableString(data.itemType.equals("points") ? "次元钻数量" : "次元币数量");
            point_coin_edit.setHint(ss);
            // Disabled so the count can only change through the amount watcher.
            point_coin_edit.setEnabled(false);
            point_item_recy.setNumColumns(3);
            // A new grid adapter is built on each bind, with a callback that copies the tapped
            // preset into the amount box.
            pointRechAdapter = new PointRechAdapter(context, data.moneyType, new OnClickInPointItem());
            point_item_recy.setAdapter(pointRechAdapter);
        }

        /**
         * Setting the amount text fires afterTextChanged, which recomputes the points and reports
         * them. For example, tapping a "30" preset with a ratio of 10 shows 300 and sends "300"
         * tagged "money".
         */
        private class OnClickInPointItem implements OnTriggerListenInView{

            @Override
            public void getPositon(int position, String param, Object obj) {
                point_money_edit.setText(obj.toString());
            }
        }

        /**
         * Hold the last trimmed input and its computed points; point falls back to 0 whenever the
         * input fails the digit check.
         */
        private String money;
        private int point;

        @Override
        public int resourceId() {
            return R.layout.viprech_point_item;
        }
    }

    public static class PayTypeView extends AppRecyclerAdapter.ViewHolder<PayTypeData> {
        @BoundView(R.id.viprech_paytype_click)
        private LinearLayout viprech_paytype_click;
        @BoundView(R.id.viprech_paytype_img)
        private ImageView viprech_paytype_img;
        @BoundView(R.id.viprech_paytype)
        private TextView viprech_paytype;
        @BoundView(R.id.viprech_paytype_select)
        private ImageView viprech_paytype_select;

        public PayTypeView(AppRecyclerAdapter adapter, Context context, View parentView) {
            super(adapter, context, parentView);
        }

        @Override
        public void load(int position, PayTypeData data) {
            // A type that matches none of the three pay constants leaves the icon and label
            // untouched.
            switch (data.type) {
                case R.integer.ZHIFUBAO_PAY:
                    viprech_paytype_img.setImageResource(R.mipmap.zhifubaopay);
                    viprech_paytype.setText("支付宝");
                    break;
                case R.integer.WEIXIN_PAY:
                    viprech_paytype_img.setImageResource(R.mipmap.weixinpay);
                    viprech_paytype.setText("微信");
                    break;
                case R.integer.WAP_PAY:
                    viprech_paytype_img.setImageResource(R.mipmap.qrcode);
                    viprech_paytype.setText("扫码支付");
                    break;
            }
            // Selection is decided by the pay type constant, so the same method stays marked even
            // if rows are reordered.
            if (((VIPRechAdapter) adapter).payIndex == data.type) {
                viprech_paytype_select.setImageResource(R.mipmap.select_fen);
            } else {
                viprech_paytype_select.setImageResource(R.mipmap.normal_fen);
            }
            // The whole PayTypeData is sent with the position. Changing the mark is left to the
            // owner, through setPayIndex and a rebind.
            viprech_paytype_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((VIPRechAdapter) adapter).onTriggerListenInView.getPositon(position, "payType", data);
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.viprech_paytype_item;
        }
    }

    public static class RechStateItem extends AppRecyclerAdapter.Item {

    }

    /**
     * Row with one tappable text that reports a fixed position of 1, tag "state" and an empty
     * payload, whatever its place in the list.
     */
    public static class RechStateView extends AppRecyclerAdapter.ViewHolder<RechStateItem> {

        public RechStateView(AppRecyclerAdapter adapter, Context context, View parentView) {
            super(adapter, context, parentView);
        }

        @BoundView(R.id.viprech_state_click)
        private TextView viprech_state_click;

        @Override
        public void load(int position, RechStateItem data) {
            viprech_state_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((VIPRechAdapter) adapter).onTriggerListenInView.getPositon(1, "state", "");
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.viprech_state_item;
        }
    }

    /**
     * Plain heading row; load only copies subtitle into its text view.
     */
    public static class VIPSubtitleItem extends AppRecyclerAdapter.Item {
        public String subtitle;
    }

    public static class VIPSubtitleView extends AppRecyclerAdapter.ViewHolder<VIPSubtitleItem> {
        public VIPSubtitleView(AppRecyclerAdapter adapter, Context context, View parentView) {
            super(adapter, context, parentView);
        }

        @BoundView(R.id.viprech_subtitle)
        private TextView viprech_subtitle;

        @Override
        public void load(int position, VIPSubtitleItem data) {
            viprech_subtitle.setText(data.subtitle);
        }

        @Override
        public int resourceId() {
            return R.layout.viprech_subtitle_item;
        }
    }

    /**
     * Plan row showing the name and the price after a yuan sign, so an amount of 30 reads "￥30".
     * It is marked as chosen when data.id equals the adapter's rechIndex.
     */
    public static class RechTypeView extends AppRecyclerAdapter.ViewHolder<RechTypeData> {
        @BoundView(R.id.viprech_rechtype)
        private TextView viprech_rechtype;
        @BoundView(R.id.viprech_vipprice)
        private TextView viprech_vipprice;
        @BoundView(R.id.viprech_rechtype_select)
        private ImageView viprech_rechtype_select;
        @BoundView(R.id.viprech_rechtype_click)
        private LinearLayout viprech_rechtype_click;

        public RechTypeView(AppRecyclerAdapter adapter, Context context, View parentView) {
            super(adapter, context, parentView);
        }

        @Override
        public void load(int position, RechTypeData data) {
            viprech_rechtype.setText(data.name);
            viprech_vipprice.setText("￥" + data.amount);
            if (((VIPRechAdapter) adapter).rechIndex == data.id) {
                viprech_rechtype_select.setImageResource(R.drawable.shape_rechtype_select);
            } else {
                viprech_rechtype_select.setImageResource(R.drawable.shape_rechtype_unselect);
            }
            // Sends the tapped RechTypeData tagged "rechType"; the owner updates rechIndex through
            // setRechIndex.
            viprech_rechtype_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((VIPRechAdapter) adapter).onTriggerListenInView.getPositon(position, "rechType", data);
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.viprech_rechtype_item;
        }
    }
}
