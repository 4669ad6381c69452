/*
 * Shows the help screen. On layout init it sends a token-bearing request, and its callback fills
 * in the service hotline, hours and QQ text and builds the question list adapter. Taps on a
 * question come back through getPositon, which updates the selected id and the expanded flag here
 * and copies both into the adapter before redrawing. The submit button runs doSubPost, which
 * checks both inputs before sending the opinion request. Both callbacks exit the app and open
 * login when the response code is "600".
 */
package com.daldato.ciyuanxiu.faq;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.conn.FAQAsyPost;
import com.daldato.ciyuanxiu.conn.SubFAQAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.FAQData;
import com.daldato.ciyuanxiu.model.FAQModel;
import com.daldato.ciyuanxiu.model.TelData;
import com.daldato.ciyuanxiu.utils.StautBarUtils;
import com.daldato.ciyuanxiu.view.AppManager;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

/*帮助 客服 反馈*/
public class FAQActivity extends BaseActivity implements OnTriggerListenInView, View.OnClickListener {

    @BoundView(R.id.faq_status)
    private TextView faq_status;
    @BoundView(R.id.faq_recy)
    private RecyclerView faq_recy;
    @BoundView(R.id.faq_tel_tex)
    private TextView faq_tel_tex;
    @BoundView(R.id.faq_time_tex)
    private TextView faq_time_tex;
    @BoundView(R.id.faq_qq_tex)
    private TextView faq_qq_tex;

    @BoundView(R.id.faq_edit)
    private EditText faq_edit;
    @BoundView(R.id.faq_tel_edit)
    private EditText faq_tel_edit;
    @BoundView(R.id.faq_sub_click)
    private LinearLayout faq_sub_click;
    private FAQAdapter faqAdapter;
    private TelData telData;
    private ArrayList<FAQData> faqData = new ArrayList<FAQData>();//帮助列表
    /**
     * Id of the last tapped question. It starts at 0, so a first tap on a row whose id is 0 takes
     * the same-row branch and flips isShow from false to true, which expands it just as the other
     * branch would.
     */
    private int select;//点击的那一条信息
    private boolean isShow = false;//当前条是否有展开
    private FAQAsyPost faqAsyPost = new FAQAsyPost(new AsyCallBack<FAQModel>() {
        @Override
        public void onSuccess(String toast, int what, FAQModel modle) throws Exception {
            // A code of "600" ends the app through AppManager and opens the login screen, and no
            // data is shown.
            if (modle.getCode().equals("600")) {
                //退出登录
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                // Both fields are assigned before setFAQAdapter runs, because it reads telData for
                // the three text views and hands faqData to the new adapter.
                telData = modle.data.service;
                faqData = modle.data.help;
                setFAQAdapter();
            }
        }
    });
    private SubFAQAsyPost subFAQAsyPost = new SubFAQAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String toast, int what, BaseModle modle) throws Exception {
            if (modle.getCode().equals("600")) {
                //退出登录
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                // On success the server's message is shown and both inputs are cleared, leaving
                // the form empty for the next entry.
                UtilToast.show(toast);
                faq_edit.setText("");
                faq_tel_edit.setText("");
            }
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            // Only failures of the submit request show a toast; the list request has no failure
            // handler here.
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_faq_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        initTitle();

        initRecy();

        // Called last, so the title views and the list's layout manager are set up before the
        // response arrives and setFAQAdapter touches them.
        doPost();
    }

    private void initTitle() {
        //狀態欄高度
        faq_status.setHeight(StautBarUtils.getInstense().getStatusBarHeight(getBaseContext()));
        setLineGone();
        setLeftImg(R.mipmap.top_return);
        setTitleName("帮助&客服&反馈");
        faq_sub_click.setOnClickListener(this);
    }


    private void initRecy() {
        // Returning false from canScrollVertically stops the list from scrolling itself. With
        // nested scrolling also off, it does not take part in a parent's nested scroll.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        faq_recy.setLayoutManager(linearLayoutManager);
        faq_recy.setNestedScrollingEnabled(false);
        faq_recy.setHasFixedSize(true);
        faq_recy.setFocusable(false);
    }

    private void doPost() {
        faqAsyPost.token = App.prAccess.readToken();
        faqAsyPost.execute(false);
    }

    private void setFAQAdapter() {//设置客服信息和列表
        faq_tel_tex.setText("服务热线:　" + telData.tel);
        faq_time_tex.setText("服务时间:　" + telData.time);
        faq_qq_tex.setText("Q Q 客服:　" + telData.qq);
        // The adapter gets this activity as its listener, so row taps come back to getPositon.
        faqAdapter = new FAQAdapter(this, faqData, this);
        faq_recy.setAdapter(faqAdapter);
    }

    @Override
    public void getPositon(int positon, String type, Object object) {
        switch (type) {
            case "select":
                // Tapping the open question again flips isShow and collapses it. For example, with
                // select=5 and isShow=true, a tap on id 5 sets isShow to false and the row hides
                // its answer.
                if (select == ((FAQData) object).id) {//点的是同一条数据
                    isShow = !isShow;
                    faqAdapter.setShow(isShow);
                    faqAdapter.notifyDataSetChanged();
                } else {//点的不是同一条数据
                    // A different question always opens. isShow becomes true and select moves to
                    // its id, so the previous row collapses on the redraw because only the
                    // matching id is expanded.
                    isShow = true;
                    faqAdapter.setShow(isShow);
                    select = ((FAQData) object).id;
                    faqAdapter.setSelect(select);
                    // Rebinding every row is what applies the new state, since the adapter decides
                    // expansion only in onBindViewHolder.
                    faqAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.faq_sub_click:
                doSubPost();
                break;
        }
    }

    private void doSubPost() {//提交意见
        String opinion = faq_edit.getText().toString().trim();// 意见
        String tel = faq_tel_edit.getText().toString().trim();// 联系方式
        // Inputs are trimmed first, so whitespace-only text such as "   " counts as empty and is
        // rejected with a prompt before any request is built.
        if (opinion == null || opinion.equals("")) {
            UtilToast.show("请输入您的意见");
            return;
        }
        if (tel == null || tel.equals("")) {
            UtilToast.show("请输入你的联系方式");
            return;
        }
        // The shared post object's fields are set right before execute, so each submit sends the
        // values from this call.
        subFAQAsyPost.userid = App.prAccess.readUserId();
        subFAQAsyPost.opinion = opinion;
        subFAQAsyPost.tel = tel;
        subFAQAsyPost.token = App.prAccess.readToken();
        subFAQAsyPost.execute();
    }
}
