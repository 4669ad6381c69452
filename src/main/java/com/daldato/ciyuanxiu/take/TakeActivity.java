/*
 * Shows the user's gold, silver and red rose balances and a list of recent rose records, loaded
 * from the server when the layout is ready and loaded again when the withdrawal screen returns a
 * matching result. onAsyLayoutInit sets up the title, wires the click handlers and calls doPost.
 * The response handler fills the balance texts, switches between the record list and the no-data
 * panel, and builds a new TakeRecordAdapter on each non-empty load. Buttons open the withdrawal,
 * record, rose detail and password screens, and a popup menu reports its choice back through
 * getPositon.
 */
package com.daldato.ciyuanxiu.take;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.Code;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.conn.MainTakeAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.MainTakeModel;
import com.daldato.ciyuanxiu.model.RoseData;
import com.daldato.ciyuanxiu.utils.StautBarUtils;
import com.daldato.ciyuanxiu.view.AppManager;
import com.daldato.ciyuanxiu.view.UpImgsPop;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;

public class TakeActivity extends BaseActivity implements View.OnClickListener, OnTriggerListenInView {
    /*我的提现*/
    @BoundView(R.id.take_title_view)
    private RelativeLayout take_title_view;
    @BoundView(R.id.take_left_click)
    private LinearLayout take_left_click;
    @BoundView(R.id.take_title_name)
    private TextView take_title_name;
    @BoundView(R.id.take_right_click)
    private LinearLayout take_right_click;
    @BoundView(R.id.take_rose_click)
    private LinearLayout take_rose_click;
    @BoundView(R.id.take_more_click)
    private LinearLayout take_more_click;
    @BoundView(R.id.take_drawal_click)
    private LinearLayout take_drawal_click;
    @BoundView(R.id.take_top_goldrose_tex)
    private TextView take_top_goldrose_tex;
    @BoundView(R.id.take_top_redrose_tex)
    private TextView take_top_redrose_tex;
    @BoundView(R.id.take_top_silverose_tex)
    private TextView take_top_silverose_tex;
    @BoundView(R.id.take_record_recy)
    private RecyclerView take_record_recy;
    @BoundView(R.id.take_nodata_layout)
    private LinearLayout take_nodata_layout;
    /**
     * Replaced by the server's row list on each load; the adapter made in initRecy reads whichever
     * list was current at that moment.
     */
    private ArrayList<RoseData> list=new ArrayList<>();
    private TakeRecordAdapter takeRecordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set asynchronously, so view setup waits until onAsyLayoutInit rather than
        // running here.
        setContentViewAsy(R.layout.activity_take_layout);
    }
    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        initTitle();
        initClick();
        // doPost can run here because mainTakeAsyPost is created by a field initializer, which
        // runs when the activity object is constructed, before any lifecycle callback.
        doPost();
    }

    /**
     * Called only from the success path, and only when at least one row arrived, so the list and
     * adapter are built after the data exists.
     */
    private void initRecy() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        take_record_recy.setLayoutManager(linearLayoutManager);
        takeRecordAdapter = new TakeRecordAdapter(this,this,list);
        take_record_recy.setAdapter(takeRecordAdapter);
    }

    private void doPost() {
        // The session id comes from the "userid" extra of the launching intent, while the token is
        // read from stored preferences.
        mainTakeAsyPost.sessionId=getIntent().getStringExtra("userid");
        mainTakeAsyPost.token= App.prAccess.readToken();
        mainTakeAsyPost.execute();
    }

    private void initClick() {
        take_drawal_click.setOnClickListener(this);
        take_left_click.setOnClickListener(this);
        take_more_click.setOnClickListener(this);
        take_right_click.setOnClickListener(this);
        take_rose_click.setOnClickListener(this);
    }

    private void initTitle() {
        // Top padding equal to the status bar height keeps the title below the status bar.
        take_title_view.setPadding(0,StautBarUtils.getInstense().getStatusBarHeight(getBaseContext()),0,0);
        take_title_name.setText(getIntent().getStringExtra("title"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only when the screen started with Code.TakeActivity finishes with the result
        // code Code.DrawalActivity; any other return leaves the shown data as it was.
        if (requestCode == Code.TakeActivity && resultCode == Code.DrawalActivity) {
            doPost();
        }
    }
    @Override
    public void onClick(View v) {
        // Branches that use startVerifyActivity only add extras to this empty intent and pass the
        // target class separately; the withdrawal branch replaces it with an explicit intent so it
        // can wait for a result.
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.take_drawal_click:
                intent = new Intent(this, DrawalActivity.class);
                intent.putExtra("title", "提现");
                startActivityForResult(intent, Code.TakeActivity);
                break;
            case R.id.take_left_click:
                finish();
                break;
            case R.id.take_more_click:
                intent.putExtra("title","提现记录");
                startVerifyActivity(TakeRecordActivity.class,intent);
                break;
            case R.id.take_right_click:
                ArrayList<String> strings=new ArrayList<>();
                strings.add("提现记录");
                strings.add("提现密码");
                // The popup gets this activity as its listener, so a tapped option arrives in
                // getPositon with the type "UpImgsItem" and the option text as the object.
                UpImgsPop upImgsPop=new UpImgsPop(this,strings,this);
                upImgsPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                upImgsPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // A ColorDrawable built without a color is transparent, so the popup shows only
                // its own content.
                upImgsPop.setBackgroundDrawable(new ColorDrawable());
                upImgsPop.showAsDropDown(take_right_click);
                break;
            case R.id.take_rose_click:
                intent.putExtra("title","提现");
                // The user id is forwarded so the rose detail screen has the same id this screen
                // used for its request.
                intent.putExtra("userid",getIntent().getStringExtra("userid"));
                startVerifyActivity(RoseContentActivity.class,intent);
                break;
        }
    }

    private MainTakeAsyPost mainTakeAsyPost=new MainTakeAsyPost(new AsyCallBack<MainTakeModel>() {
        @Override
        public void onSuccess(String toast, int what, MainTakeModel modle) throws Exception {
            // When the response code equals "600", the app's activities are closed through
            // AppManager and the login screen is opened instead of showing any data.
            if (modle.getCode().equals("600")){
                AppManager.getAppManager().AppExit(context);
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }else {
                list=modle.row;
                take_top_goldrose_tex.setText(""+modle.gold);
                take_top_silverose_tex.setText(""+modle.silver);
                take_top_redrose_tex.setText(""+modle.red);
                // Example: three rows hide the no-data panel and show the list and the more
                // button; zero rows do the reverse and no adapter is created.
                if (list.size()>0){
                    take_nodata_layout.setVisibility(View.GONE);
                    take_more_click.setVisibility(View.VISIBLE);
                    take_record_recy.setVisibility(View.VISIBLE);
                    initRecy();
                }else {
                    take_nodata_layout.setVisibility(View.VISIBLE);
                    take_more_click.setVisibility(View.GONE);
                    take_record_recy.setVisibility(View.GONE);
                }
            }
        }
    });
    @Override
    public void getPositon(int position, String type, Object object) {
        switch (type){
            case "UpImgsItem":
                String option= (String) object;
                // The option text is matched against the same strings added to the popup in
                // onClick, so both places must change together or the tap does nothing.
                if (option.equals("提现记录")){
                    Intent intent=new Intent();
                    intent.putExtra("title",option);
                    startVerifyActivity(TakeRecordActivity.class,intent);
                }else if (option.equals("提现密码")){
                    Intent intent=new Intent();
                    intent.putExtra("title","设置密码");
                    startVerifyActivity(TakePassWordActivity.class,intent);
                }
                break;
        }
    }
}
