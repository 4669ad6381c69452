/*
 * Screen for choosing a withdrawal method. It lists the options through DrawalAdapter and keeps
 * the chosen option id in index. "Next" starts DrawalInfoActivity for a result, passing the title
 * and the id as a string. When that screen returns Code.DrawalInfoActivity, this one sets
 * Code.DrawalActivity and closes, so the result passes back along the chain. The right header
 * button opens an UpImgsPop menu. Menu picks arrive in getPositon with tag "UpImgsItem", the same
 * callback that receives row taps tagged "item".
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
import com.daldato.ciyuanxiu.Code;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.model.StringData;
import com.daldato.ciyuanxiu.utils.StautBarUtils;
import com.daldato.ciyuanxiu.view.UpImgsPop;
import com.fenrilio.helper.bound.BoundView;

import java.util.ArrayList;

/**
 * 作用：体现界面【 设置提现方式】
 */

public class DrawalActivity extends BaseActivity implements View.OnClickListener,OnTriggerListenInView{

    @BoundView(R.id.drawal_status)
    private TextView drawal_status;

    @BoundView(R.id.drawal_left_click)
    private LinearLayout drawal_left_click;

    @BoundView(R.id.drawal_title_name)
    private TextView drawal_title_name;

    @BoundView(R.id.drawal_right_click)
    private LinearLayout drawal_right_click;
    @BoundView(R.id.drawal_next_click)
    private LinearLayout drawal_next_click;

    @BoundView(R.id.drawal_xrecy)
    private XRecyclerView drawal_xrecy;

    private ArrayList<StringData> list = new ArrayList<>();
    private DrawalAdapter drawalAdapter;

    /**
     * Starts at 3, the id of the only option added in initData, so that row already shows as
     * selected before any tap.
     */
    private int index = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_drawal_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        initTitle();
        // initData fills the list before initXRecy creates the adapter, so the first layout
        // already has the row to show.
        initData();
        initXRecy();
    }

    private void initXRecy() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        drawal_xrecy.setLayoutManager(linearLayoutManager);
        drawalAdapter = new DrawalAdapter(this,list,this);
        // The index is set before setAdapter so the first bind highlights the preselected option.
        drawalAdapter.setIndex(index);
        drawal_xrecy.setAdapter(drawalAdapter);
        // Pull-to-refresh and load-more are both turned off because the option list is built
        // locally and never changes.
        drawal_xrecy.setLoadingMoreEnabled(false);
        drawal_xrecy.setPullRefreshEnabled(false);
    }

    private void initData() {
        // The loop runs once, with i equal to 0, and adds one entry with id 3.
        for(int i=0;i<1;i++){
            if(i==0){
                StringData stringData = new StringData();
                stringData.id = 3;
                stringData.string = "提现到支付宝";
                list.add(stringData);
            }
        }
    }

    private void initTitle() {
        drawal_status.setHeight(StautBarUtils.getInstense().getStatusBarHeight(getBaseContext()));
        drawal_title_name.setText(getIntent().getStringExtra("title"));

        drawal_left_click.setOnClickListener(this);
        drawal_right_click.setOnClickListener(this);
        drawal_next_click.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the request started at "Next" that carries DrawalInfoActivity's
        // result code closes this screen; backing out of the info screen leaves this one open.
        if(requestCode==Code.DrawalActivity&&resultCode==Code.DrawalInfoActivity){
            setResult(Code.DrawalActivity);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.drawal_left_click:
                finish();
                break;
            case R.id.drawal_right_click:
                ArrayList<String> options = new ArrayList<>();
                options.add("提现记录");
                options.add("提现密码");
                // The activity is passed as listener, so menu picks come back through getPositon
                // tagged "UpImgsItem".
                UpImgsPop upImgsPop = new UpImgsPop(this,options,this);
                upImgsPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                upImgsPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                upImgsPop.setBackgroundDrawable(new ColorDrawable());
                upImgsPop.showAsDropDown(drawal_right_click);
                break;
            case R.id.drawal_next_click:
                Intent intent = new Intent(this,DrawalInfoActivity.class);
                // The header text is forwarded as the next screen's title.
                intent.putExtra("title",drawal_title_name.getText());
                // The id goes out as a string, for example "3" for the default option.
                intent.putExtra("id",""+index);
                startActivityForResult(intent,Code.DrawalActivity);
                break;
        }
    }

    @Override
    public void getPositon(int position, String tag, Object object) {
        switch (tag){
            case "item":
                // Tapping the option that is already selected returns early and skips a full
                // redraw.
                if(index==((StringData)object).id){
                    return;
                }
                index = ((StringData)object).id;
                drawalAdapter.setIndex(index);
                // A full rebind clears the old row's selected icon and sets the new one, because
                // the adapter compares every row against index.
                drawalAdapter.notifyDataSetChanged();
                break;
            case "UpImgsItem":
                // Menu picks are matched by their text, so these strings must equal the labels
                // added to the menu options in onClick.
                String click = (String) object;
                if(click.equals("提现记录")){
                    Intent intent = new Intent(this,TakeRecordActivity.class);
                    intent.putExtra("title",click);
                    startActivity(intent);
                }else{
                    if(click.equals("提现密码")){
                        Intent intent = new Intent(this,TakePassWordActivity.class);
                        // The password screen always gets a fixed title rather than the label that
                        // was clicked.
                        intent.putExtra("title","设置密码");
                        startActivity(intent);
                    }
                }
                break;
        }
    }
}
