/*
 * Shows a summary of gold, silver and red roses for the user in the "userid" extra, and gives the
 * entry point to the withdrawal screen. onAsyLayoutInit sets up the title and the yesterday-date
 * header, attaches click listeners, then calls doPost. The response either sends the user back to
 * login (code "600") or is stored in rcd, turned into three rows by initData, and shown through a
 * new adapter from initRecy. A pull-to-refresh sets isRef, so the rows of the next response
 * replace the old ones. Menu choices and row taps come back through getPositon.
 */
package com.daldato.ciyuanxiu.take;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.Code;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.conn.RoseAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.RoseContentData;
import com.daldato.ciyuanxiu.model.RoseModel;
import com.daldato.ciyuanxiu.utils.StautBarUtils;
import com.daldato.ciyuanxiu.view.AppManager;
import com.daldato.ciyuanxiu.view.UpImgsPop;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RoseContentActivity extends BaseActivity implements View.OnClickListener, OnTriggerListenInView {
    @BoundView(R.id.rosecon_title_name)
    private TextView rosecon_title_name;
    @BoundView(R.id.rosecon_right_click)
    private LinearLayout rosecon_right_click;
    @BoundView(R.id.rosecon_left_click)
    private LinearLayout rosecon_left_click;
    @BoundView(R.id.rosecon_xrecy)
    private XRecyclerView rosecon_xrecy;
    private RoseContentAdapter roseContentAdapter;
    /**
     * Rows shown in the list; initData appends to this list and does not clear it.
     */
    private ArrayList<RoseContentData> roseContentDatas = new ArrayList<>();

    @BoundView(R.id.rosecon_status)
    private TextView rosecon_status;
    @BoundView(R.id.rosecon_top_tex)
    private TextView rosecon_top_tex;
    @BoundView(R.id.rosecon_rcord_click)
    private LinearLayout rosecon_rcord_click;
    /**
     * Last successful response; initData reads it.
     */
    private RoseModel rcd;
    /**
     * Set by pull-to-refresh and never reset here, so after the first pull every later response
     * clears the rows before new ones are added.
     */
    private boolean isRef;
    /**
     * Whether the silver row's extra detail is shown; toggled by "showItem" and passed to the
     * adapter.
     */
    private boolean isShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_rosecon_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        initTitle();
        initClick();
        doPost();
    }

    /**
     * Runs after every successful response and creates a new adapter and a new listener each time;
     * load-more is off, pull-to-refresh stays on.
     */
    private void initRecy() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rosecon_xrecy.setLayoutManager(layoutManager);
        roseContentAdapter = new RoseContentAdapter(this, roseContentDatas, this);
        rosecon_xrecy.setAdapter(roseContentAdapter);
        rosecon_xrecy.setLoadingMoreEnabled(false);
        rosecon_xrecy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRef = true;
                doPost();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void doPost() {
        // The session id comes from the "userid" extra, not from the stored user id; only the
        // token comes from App.prAccess.
        roseAsyPost.sessionId = getIntent().getStringExtra("userid");
        roseAsyPost.token = App.prAccess.readToken();
        roseAsyPost.execute();
    }

    private RoseAsyPost roseAsyPost = new RoseAsyPost(new AsyCallBack<RoseModel>() {
        @Override
        public void onSuccess(String toast, int type, RoseModel roseModel) throws Exception {
            // Code "600" closes the app's activities through AppManager and opens LoginActivity;
            // the rows are not touched.
            if (roseModel.getCode().equals("600")) {
                //重新登录
                AppManager.getAppManager().AppExit(context);
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            } else {
                // Without a pull the new rows are appended to the old ones. On the first load the
                // list is empty, so only three rows appear.
                if (isRef) {
                    roseContentDatas.clear();
                    rosecon_xrecy.refreshComplete();
                }
                rcd = roseModel;
                initData();
                initRecy();
            }
        }
    });

    /**
     * Appends gold, silver and red rows. Only silver takes fromPic and fromVIP from the model
     * (sliverMeizuan, sliverMember); gold and red get 0.
     */
    private void initData() {
        for (int i = 0; i < 3; i++) {
            switch (i) {
                case 0:
                    RoseContentData roseContentData = new RoseContentData();
                    roseContentData.type = "金玫瑰";
                    roseContentData.fromPic = 0;
                    roseContentData.fromVIP = 0;
                    roseContentData.noRcord = rcd.goldLeft;
                    roseContentData.rcord = rcd.goldPay;
                    roseContentData.rmb = rcd.goldCash;
                    roseContentData.rosSum = rcd.goldSum;
                    roseContentDatas.add(roseContentData);
                    break;
                case 1:
                    RoseContentData roseContentData1 = new RoseContentData();
                    roseContentData1.type = "银玫瑰";
                    roseContentData1.fromPic = rcd.sliverMeizuan;
                    roseContentData1.fromVIP = rcd.sliverMember;
                    roseContentData1.noRcord = rcd.silverLeft;
                    roseContentData1.rcord = rcd.silverPay;
                    roseContentData1.rmb = rcd.silverCash;
                    roseContentData1.rosSum = rcd.silverSum;
                    roseContentDatas.add(roseContentData1);
                    break;
                case 2:
                    RoseContentData roseContentData2 = new RoseContentData();
                    roseContentData2.type = "红玫瑰";
                    roseContentData2.fromPic = 0;
                    roseContentData2.fromVIP = 0;
                    roseContentData2.noRcord = rcd.redLeft;
                    roseContentData2.rcord = rcd.redPay;
                    roseContentData2.rmb = rcd.redCash;
                    roseContentData2.rosSum = rcd.redSum;
                    roseContentDatas.add(roseContentData2);
                    break;
            }
        }
    }

    private void initClick() {
        rosecon_left_click.setOnClickListener(this);
        rosecon_right_click.setOnClickListener(this);
        rosecon_rcord_click.setOnClickListener(this);
    }

    private void initTitle() {
        rosecon_status.setHeight(StautBarUtils.getInstense().getStatusBarHeight(getBaseContext()));

        rosecon_title_name.setText(getIntent().getStringExtra("title"));
        // Subtracts 86,400,000 ms (24*60*60*1000, which fits in an int) from now. The result is
        // formatted in the device's default time zone as year, month and day.
        Date date = new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        String yesterday = dateFormat.format(date);
        rosecon_top_tex.setText("截止到" + yesterday + "的数据");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rosecon_left_click:
                finish();
                break;
            case R.id.rosecon_right_click:
                ArrayList<String> options = new ArrayList<>();
                options.add("提现记录");
                options.add("提现密码");
                UpImgsPop upImgsPop = new UpImgsPop(this, options, this);
                upImgsPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                upImgsPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                upImgsPop.setBackgroundDrawable(new ColorDrawable());
                upImgsPop.showAsDropDown(rosecon_right_click);
                break;
            case R.id.rosecon_rcord_click:
                //跳转提现界面
                Intent intent = new Intent(this, DrawalActivity.class);
                intent.putExtra("title", "提现");
                // Opens the withdrawal screen with request code Code.TakeActivity.
                startActivityForResult(intent, Code.TakeActivity);
                break;
        }
    }

    @Override
    public void getPositon(int pos, String tag, Object object) {
        switch (tag) {
            case "UpImgsItem":
                String dialogStr = (String) object;
                if (dialogStr.equals("提现记录")) {
                    Intent intent = new Intent();
                    intent.putExtra("title", dialogStr);
                    // Both menu choices go through startVerifyActivity with the target class and
                    // the extras, unlike DrawalInfoActivity, which starts them directly.
                    startVerifyActivity(TakeRecordActivity.class, intent);
                } else if (dialogStr.equals("提现密码")) {
                    Intent intent = new Intent();
                    intent.putExtra("title", "设置密码");
                    startVerifyActivity(TakePassWordActivity.class, intent);
                }
                break;
            // Only a tap on the silver row flips isShow and redraws the list; taps on the other
            // rows are ignored.
            case "showItem":
                RoseContentData data = (RoseContentData) object;
                if (data.type.equals("银玫瑰")) {
                    isShow = !isShow;
                    roseContentAdapter.setShow(isShow);
                    roseContentAdapter.notifyDataSetChanged();
                }
                break;
        }

    }


}
