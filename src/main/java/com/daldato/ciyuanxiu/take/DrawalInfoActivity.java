/*
 * Runs the withdrawal form for one payout channel, picked by the "id" extra ("1" bank card, "2"
 * WeChat, "3" Alipay). onAsyLayoutInit first sets up the title, then calls getInfoPost. The
 * takeMoneyInfoAsyPost callback stores the saved accounts and the rose balances, then builds three
 * rose rows (initData) and binds them to the list (initXrecy). Taps from views, popups and the
 * adapter are handled in onClick and getPositon. Submit checks the amount, account and rose
 * selection, then opens PasswordPop; its "passClick" reply calls doSubPost, and a successful
 * withdrawal sets a result code and closes the screen.
 */
package com.daldato.ciyuanxiu.take;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.Code;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.conn.DrawalAsyPost;
import com.daldato.ciyuanxiu.conn.TakeMoneyInfoAsyPost;
import com.daldato.ciyuanxiu.model.CardCheckData;
import com.daldato.ciyuanxiu.model.CardData;
import com.daldato.ciyuanxiu.model.MoneyModel;
import com.daldato.ciyuanxiu.utils.StautBarUtils;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.CheckCardPop;
import com.daldato.ciyuanxiu.view.PasswordPop;
import com.daldato.ciyuanxiu.view.UpImgsPop;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

public class DrawalInfoActivity extends BaseActivity implements View.OnClickListener, OnTriggerListenInView {
    @BoundView(R.id.dinfo_title_name)
    private TextView dinfo_title_name;
    @BoundView(R.id.dinfo_right_click)
    private LinearLayout dinfo_right_click;
    @BoundView(R.id.dinfo_left_click)
    private LinearLayout dinfo_left_click;
    @BoundView(R.id.dinfo_drawalto_tex)
    private TextView dinfo_drawalto_tex;
    @BoundView(R.id.dinfo_cardnum_tex)
    private TextView dinfo_cardnum_tex;
    @BoundView(R.id.dinfo_money_edit)
    private EditText dinfo_money_edit;
    @BoundView(R.id.dinfo_xrecy)
    private XRecyclerView dinfo_xrecy;
    @BoundView(R.id.dinfo_addcard_click)
    private LinearLayout dinfo_addcard_click;
    @BoundView(R.id.dinfo_status)
    private TextView dinfo_status;
    @BoundView(R.id.dinfo_submit_click)
    private LinearLayout dinfo_submit_click;
    private Intent intent;

    /**
     * Cash value for each rose kind from the last info response; copied into each row's money.
     */
    private float goldCash, silverCash, redCash;
    /**
     * Remaining count for each rose kind from the last info response; copied into each row's
     * count.
     */
    private int goldLeft, silverLeft, redLeft;
    /**
     * Rebuilt by initData as three rows with ids 1 (gold), 2 (silver) and 3 (red); their select
     * flags are toggled by "item" taps and read at submit.
     */
    private ArrayList<CardData> cards = new ArrayList<>();
    private CardAdapter cardAdapter;
    private int count = 0;
    /**
     * Channel label from initTitle; it stays empty when the id is not 1 to 3, so the labels built
     * from it show no channel name.
     */
    private String text = "";
    /**
     * Saved accounts for the current channel plus one blank entry appended after them; handed to
     * CheckCardPop as its choices.
     */
    private ArrayList<CardCheckData> datas = new ArrayList<>();
    /**
     * Withdrawal type sent to the server: 0 means nothing selected, 1 to 3 is a single rose id,
     * and 4 means two roses together.
     */
    private int type = 0;
    private PasswordPop passwordPop;
    /**
     * Id of the account picked through "checkCard"; sent as accountId.
     */
    private int cardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_dinfo_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        // An exception from either step is printed and swallowed, for example parseInt on a
        // missing "id" in getInfoPost; the screen then stays without rows.
        try {
            initTitle();
            getInfoPost(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTitle() {
        // Labels and every click listener are set only inside this check, so without the "id"
        // extra no button on the screen responds.
        if (getIntent().getStringExtra("id") != null) {
            switch (getIntent().getStringExtra("id")) {
                case "1":
                    text = "银行卡";
                    break;
                case "2":
                    text = "微信";
                    break;
                case "3":
                    text = "支付宝";
                    break;
            }
            // The spacer view takes the status bar's height, which pushes the title bar below the
            // status bar.
            dinfo_status.setHeight(StautBarUtils.getInstense().getStatusBarHeight(getBaseContext()));
            dinfo_title_name.setText(getIntent().getStringExtra("title"));
            dinfo_drawalto_tex.setText("可提现至" + text);
            dinfo_cardnum_tex.setText("+添加" + text);
            dinfo_left_click.setOnClickListener(this);
            dinfo_right_click.setOnClickListener(this);
            dinfo_addcard_click.setOnClickListener(this);
            dinfo_submit_click.setOnClickListener(this);
        }
    }

    private TakeMoneyInfoAsyPost takeMoneyInfoAsyPost = new TakeMoneyInfoAsyPost(new AsyCallBack<MoneyModel>() {
        @Override
        public void onSuccess(String toast, int type, MoneyModel moneyModel) throws Exception {
            // Selects the account list with the same id switch used by initTitle; datas is then
            // replaced by the model's list.
            datas.clear();
            switch (getIntent().getStringExtra("id")) {
                case "1":
                    datas = moneyModel.card;
                    break;
                case "2":
                    datas = moneyModel.wx;
                    break;
                case "3":
                    datas = moneyModel.ali;
                    break;
            }
            // One blank CardCheckData is appended after the saved accounts before the list goes to
            // CheckCardPop.
            datas.add(new CardCheckData());
            goldCash = moneyModel.goldCash;
            goldLeft = moneyModel.goldLeft;
            silverCash = moneyModel.silverCash;
            silverLeft = moneyModel.silverLeft;
            redCash = moneyModel.redCash;
            redLeft = moneyModel.redLeft;
            // Every successful load builds new rows and a new adapter, so a reload after adding an
            // account clears any rose selection.
            initData();
            initXrecy();
        }

        @Override
        public void onFail(String toast, int code) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * isProgress is passed to execute: true on the first load, false on the reload from
     * onActivityResult.
     */
    private void getInfoPost(boolean isProgress) {
        takeMoneyInfoAsyPost.sessionId = App.prAccess.readUserId();
        takeMoneyInfoAsyPost.token = App.prAccess.readToken();
        // The numeric channel id is sent as type; parseInt throws NumberFormatException when the
        // extra is missing or not numeric.
        takeMoneyInfoAsyPost.type = Integer.parseInt(getIntent().getStringExtra("id"));
        takeMoneyInfoAsyPost.execute(isProgress);
    }

    /**
     * Fills cards with three rows in a fixed order: gold id 1, silver id 2, red id 3. The row ids
     * are what submit later sends as type.
     */
    private void initData() {
        cards.clear();
        for (int i = 0; i < 3; i++) {
            switch (i) {
                case 0:
                    CardData cardData = new CardData();
                    cardData.id = 1;
                    cardData.type = "金玫瑰";
                    cardData.count = goldLeft;
                    cardData.money = goldCash;
                    cards.add(cardData);
                    break;
                case 1:
                    CardData cardData1 = new CardData();
                    cardData1.id = 2;
                    cardData1.type = "银玫瑰";
                    cardData1.count = silverLeft;
                    cardData1.money = silverCash;
                    cards.add(cardData1);
                    break;
                case 2:
                    CardData cardData2 = new CardData();
                    cardData2.id = 3;
                    cardData2.type = "红玫瑰";
                    cardData2.count = redLeft;
                    cardData2.money = redCash;
                    cards.add(cardData2);
                    break;
            }
        }
    }

    private void initXrecy() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        dinfo_xrecy.setLayoutManager(layoutManager);
        cardAdapter = new CardAdapter(this, cards, this);
        dinfo_xrecy.setAdapter(cardAdapter);
        // Pull-to-refresh and load-more are both off, so the rows change only when a new info
        // response arrives.
        dinfo_xrecy.setPullRefreshEnabled(false);
        dinfo_xrecy.setLoadingMoreEnabled(false);
    }

    /**
     * Reuses the single drawalAsyPost: amount, type and account come from the last submit, and the
     * password comes from PasswordPop.
     */
    private void doSubPost(String psd) {
        drawalAsyPost.sessionId = App.prAccess.readUserId();
        drawalAsyPost.count = count;
        drawalAsyPost.type = type;
        drawalAsyPost.accountId = cardId;
        drawalAsyPost.token = App.prAccess.readToken();
        drawalAsyPost.paypassword = psd;
        drawalAsyPost.execute();
    }

    private DrawalAsyPost drawalAsyPost = new DrawalAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String toast, int type, BaseModle baseModle) throws Exception {
            // On success the password popup is dismissed and Code.DrawalInfoActivity is returned
            // to the caller before the screen closes.
            UtilToast.show(toast);
            passwordPop.dismiss();
            setResult(Code.DrawalInfoActivity);
            finish();
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
        }

        // A failure only shows the server message; the password popup stays open so the user can
        // try again.
        @Override
        public void onFail(String toast, int code) throws Exception {
            UtilToast.show(toast);
        }
    });
    /**
     * Account string chosen in CheckCardPop; it stays null until a choice is made, and submit
     * refuses until then.
     */
    private String cardNum;
    /**
     * Rose ids selected at submit time; cleared and refilled on each submit.
     */
    private ArrayList<Integer> ids = new ArrayList<>();


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dinfo_left_click:
                finish();
                break;
            case R.id.dinfo_addcard_click:
                //弹窗选择已有账号
                new CheckCardPop(this, this, datas, text).showAsDropDown(dinfo_status);
                break;
            case R.id.dinfo_right_click:
                ArrayList<String> list = new ArrayList<>();
                list.add("提现记录");
                list.add("提现密码");
                UpImgsPop upImgsPop = new UpImgsPop(this, list, this);
                upImgsPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                upImgsPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                upImgsPop.setBackgroundDrawable(new ColorDrawable());
                upImgsPop.showAsDropDown(dinfo_right_click);
                break;
            case R.id.dinfo_submit_click:
                // An empty field, or a number too long for an int, counts as 0 and fails the first
                // amount check.
                count = 0;
                if (dinfo_money_edit.getText().toString().trim() != null && dinfo_money_edit.getText().toString().trim().matches("\\d{1,9}")) {
                    count = Integer.parseInt(dinfo_money_edit.getText().toString().trim());
                }
                // The account is checked before the amount. Examples: "120" passes (at least 50,
                // multiple of 10), "55" fails the multiple-of-10 check, "40" fails the minimum.
                if (cardNum != null && !cardNum.equals("")) {
                    if (count == 0) {
                        UtilToast.show("请输入提现金额最少50且为10的倍数");
                        return;
                    }
                    if (count < 50) {
                        UtilToast.show("提现金额不能小于50");
                        return;
                    }
                    if (count % 10 != 0) {
                        UtilToast.show("提现金额必须为10的整数");
                        return;
                    }
                    // The "item" rules in getPositon keep red exclusive, so the selection is one
                    // rose, gold plus silver, or nothing.
                    ids.clear();
                    for (int i = 0; i < cards.size(); i++) {
                        if (cards.get(i).select) {
                            ids.add(cards.get(i).id);
                        }
                    }
                    // two roses selected together are submitted as a mixed type
                    if (ids.size() == 2) {
                        type = 4;
                    } else if (ids.size() == 1) {
                        // A single selected row sends its own id, 1 to 3, as type.
                        type = ids.get(0);
                    } else if (ids.isEmpty()) {
                        type = 0;
                    }
                    if (type == 0) {
                        UtilToast.show("请选择提现方式");
                        return;
                    }
                    // The password typed here comes back through getPositon as "passClick", and
                    // that tag calls doSubPost.
                    passwordPop = new PasswordPop(this, this);
                    passwordPop.setBackgroundDrawable(new ColorDrawable());
                    passwordPop.showAsDropDown(dinfo_status);

                } else {
                    UtilToast.show("请选择" + text + "账号");
                }
                break;
        }
    }

    @Override
    public void getPositon(int pos, String tag, Object object) {
        switch (tag) {
            case "UpImgsItem":
                String dialogStr = (String) object;
                if (dialogStr.equals("提现记录")) {
                    Intent intent = new Intent(this, TakeRecordActivity.class);
                    intent.putExtra("title", dialogStr);
                    startActivity(intent);
                } else if (dialogStr.equals("提现密码")) {
                    Intent intent = new Intent(this, TakePassWordActivity.class);
                    intent.putExtra("title", "设置密码");
                    startActivity(intent);
                }
                break;
            // Gold and silver toggle independently and always clear red; tapping red selects red
            // alone. Example: gold on, tap silver gives gold plus silver (type 4); tap red next
            // and only red stays (type 3).
            case "item":
                CardData cardData = (CardData) object;
                if (cardData.id != 3) {
                    for (int i = 0; i < cards.size(); i++) {
                        if (cards.get(i).id == 3) {
                            cards.get(i).select = false;
                        } else if (cards.get(i).id == cardData.id) {
                            cards.get(i).select = !cards.get(i).select;
                        }

                    }
                    cardAdapter.notifyDataSetChanged();
                } else if (cardData.id == 3) {
                    for (int i = 0; i < cards.size(); i++) {

                        if (cards.get(i).id == cardData.id) {
                            cards.get(i).select = true;
                        } else {
                            cards.get(i).select = false;
                        }
                    }
                    cardAdapter.notifyDataSetChanged();
                }
                break;
            case "addCard":
                //跳转绑定账号界面
                intent = new Intent(this, AddCardActivity.class);
                intent.putExtra("title", "添加 " + text);
                intent.putExtra("type", getIntent().getStringExtra("id"));
                startActivityForResult(intent, Code.DrawalInfoActivity);
                break;
            case "checkCard":
                //选中数据
                CardCheckData checkCardData = (CardCheckData) object;
                //选中后显示

                changeCardNum(checkCardData.account);
                // cardId and cardNum are set together, so the id that is submitted matches the
                // account that is shown.
                cardId = checkCardData.id;
                break;
            case "passClick":
                //获取弹出编辑框的内容
                String psd = (String) object;
                doSubPost(psd);
                break;
            case "forget":
                intent = new Intent(this, TakePassWordActivity.class);
                intent.putExtra("title", "设置密码");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accounts are reloaded without a progress indicator only when AddCardActivity answers
        // with its own result code.
        if (requestCode == Code.DrawalInfoActivity) {
            if (resultCode == Code.AddCardActivity) {
                getInfoPost(false);
            }
        }
    }

    private void changeCardNum(String cardAccount) {
        cardNum = cardAccount;
        // The label that read "+添加…" now shows the chosen account passed through Util.hideCard, in
        // the colorGray_33 color.
        dinfo_cardnum_tex.setText(Util.getInstense().hideCard(cardNum));
        dinfo_cardnum_tex.setTextColor(ContextCompat.getColor(context, R.color.colorGray_33));
    }
}
