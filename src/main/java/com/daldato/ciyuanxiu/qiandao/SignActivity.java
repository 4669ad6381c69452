/*
 * Shows the user's sign-in week and rules, and lets them sign in. SignAsyPost fetches the status
 * list, state and rule texts. Its callback trims leading 2 entries, stores the state and greys the
 * button when already signed. initData then turns the data into seven day cells and rule rows for
 * the two adapters. Tapping the button sends ToSignAsyPost, whose success runs SignAsyPost again
 * so the screen redraws from fresh data.
 */
package com.daldato.ciyuanxiu.qiandao;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.conn.SignAsyPost;
import com.daldato.ciyuanxiu.conn.ToSignAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.SignData;
import com.daldato.ciyuanxiu.model.SignModel;
import com.daldato.ciyuanxiu.model.SignRuleData;
import com.daldato.ciyuanxiu.view.AppManager;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

public class SignActivity extends BaseActivity {
    @BoundView(R.id.sign_tilte_left_click)
    private LinearLayout sign_tilte_left_click;
    @BoundView(R.id.sign_title_in)
    private LinearLayout sign_title_in;
    @BoundView(R.id.sign_cgv)
    private RecyclerView sign_cgv;
    @BoundView(R.id.sign_recy)
    private RecyclerView sign_recy;
    @BoundView(R.id.sign_sumbit_click)
    private TextView sign_sumbit_click;

    private SignAdapter signAdapter;
    private SignActivityAdapter signActivityAdapter;

    /**
     * signData and signRuleData are scratch slots that initData overwrites with a fresh object for
     * each cell or row.
     */
    private SignData signData = new SignData();
    private ArrayList<SignData> list = new ArrayList<>();
    private SignRuleData signRuleData;
    private ArrayList<SignRuleData> signRuleDatas = new ArrayList<>();
    private ArrayList<Integer> signStatus = new ArrayList<>();
    private ArrayList<String> body = new ArrayList<>();
    /**
     * Last successful SignAsyPost reply; its sign_date feeds signStatus.
     */
    private SignModel data;
    private boolean isFirstDay;

    private class OnClickInSign implements OnTriggerListenInView {

        @Override
        public void getPositon(int i, String type, Object object) {

        }
    }

    private boolean isSign = false;

    /**
     * Only ever greys out and disables the button; with isSign false it leaves the button's
     * current look and state as they are.
     */
    private void setSubmitBotton() {
        if (isSign) {
            sign_sumbit_click.setBackgroundResource(R.drawable.shape_sign_click_gray);
            sign_sumbit_click.setEnabled(false);
        }
    }

    private SignAsyPost signAsyPost = new SignAsyPost(new AsyCallBack<SignModel>() {
        //移除开头状态为2的天数
        @Override
        public void onSuccess(String toast, int type, SignModel model) throws Exception {
            if (model.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                // Reset on every reply, or the trimming loop below would not run after the first
                // one.
                isFirstDay = false;
                data = model;
                signStatus.clear();
                signStatus.addAll(data.sign_date);
                // Example: sign_date [2, 2, 1, 0] leaves signStatus [1, 0]; an empty or all-2 list
                // ends empty, since the loop also stops when nothing is left.
                while (!isFirstDay) {
                    if (signStatus.size() > 0 && signStatus.get(0) == 2) {
                        signStatus.remove(0);
                    } else {
                        isFirstDay = true;
                    }
                }
                // The state is saved in its string form, e.g. 1 becomes "1".
                App.prAccess.saveIsSign(data.sign_state + "");
                body = model.rule;
                if (model.sign_state == 1) {
                    isSign = true;
                } else {
                    isSign = false;
                }
                setSubmitBotton();

                // Runs last, after signStatus and body are set, because initData builds both lists
                // from them.
                setSignAdapter();
            }

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Rebuilds both lists, then swaps each adapter's contents: day cells go to the 7-column grid,
     * rule rows to the linear list.
     */
    private void setSignAdapter() {
        initData();
        signActivityAdapter.clear();
        signActivityAdapter.notifyDataSetChanged();
        signActivityAdapter.addList(list);

        signAdapter.clear();
        signAdapter.notifyDataSetChanged();
        signAdapter.addList(signRuleDatas);
    }

    private ToSignAsyPost toSignAsyPost = new ToSignAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String toast, int type, BaseModle model) throws Exception {
            if (model.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                UtilToast.show(toast);
                // After a successful sign-in the status is fetched again with fresh credentials,
                // which redraws the day cells and disables the button once sign_state comes back
                // as 1.
                signAsyPost.sessionId = App.prAccess.readUserId();
                signAsyPost.token = App.prAccess.readToken();
                signAsyPost.execute(false);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.sign_activity_layout);
    }

    @Override
    public void onAsyLayoutInit(final Bundle savedInstance) {
        super.onAsyLayoutInit(savedInstance);

        setStautBarColor(R.color.tran_all);

        setOnClickInSign();

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        sign_recy.setLayoutManager(mLinearLayoutManager);
        // The listener given to SignAdapter has an empty getPositon, so nothing is triggered
        // through it here.
        signAdapter = new SignAdapter(this, new OnClickInSign());
        sign_recy.setAdapter(signAdapter);
        // Seven columns hold the seven day cells that initData produces when signStatus has at
        // most seven entries.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
        sign_cgv.setLayoutManager(gridLayoutManager);
        signActivityAdapter = new SignActivityAdapter(context);
        sign_cgv.setAdapter(signActivityAdapter);
        signAsyPost.sessionId = App.prAccess.readUserId();
        signAsyPost.token = App.prAccess.readToken();
        // Initial load once the layout is bound; the same request runs again after each successful
        // sign-in.
        signAsyPost.execute();
    }


    private void setOnClickInSign() {
        sign_tilte_left_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        sign_sumbit_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSignAsyPost.sessionId = App.prAccess.readUserId();
                toSignAsyPost.token = App.prAccess.readToken();
                toSignAsyPost.execute(false);
            }
        });

    }

    /**
     * Example: signStatus [1, 0, 1] gives cells 第1天 to 第3天 with those values and 第4天 to 第7天 with
     * -1; with more than seven entries the padding loop runs zero times and each entry gets its
     * own cell.
     */
    private void initData() {
        signRuleDatas.clear();
        list.clear();
        //表示要集合里面的数据直接显示,不用由程序去判断了
        for (int i = 0; i < signStatus.size(); i++) {
            signData = new SignData();
            //设置日期
            signData.day = "第" + (i + 1) + "天";
            //设置是否选中打钩
            signData.isSign = signStatus.get(i);
            //将当天的是否签到信息添加到集合里面
            list.add(signData);
        }
        //不够的日期
        for (int i = 0; i < 7 - signStatus.size(); i++) {
            signData = new SignData();
            //设置日期
            signData.day = "第" + (signStatus.size() + i + 1) + "天";
            //设置是否选中打钩
            signData.isSign = -1;
            //将当天的是否签到信息添加到集合里面
            list.add(signData);
        }


        // One rule row per string in body, in order, each holding the raw text that SignAdapter
        // cleans before display.
        for (String s : body) {
            signRuleData = new SignRuleData();
            signRuleData.q = s;
            signRuleDatas.add(signRuleData);
        }
    }

}
