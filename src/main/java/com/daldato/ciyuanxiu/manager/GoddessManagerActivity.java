/*
 * Screen for goddess albums that shows the title passed in the "title" extra, an empty-state panel
 * and a create button. The create button opens CreateMyAlbumActivity with "from" set to "godness"
 * and waits for its result. When that screen reports Code.CreateMyAlbumActivity after a successful
 * submit, this screen finishes too.
 */
package com.daldato.ciyuanxiu.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.Code;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.model.FeaturedData;
import com.fenrilio.helper.bound.BoundView;

import java.util.ArrayList;

public class GoddessManagerActivity extends BaseActivity implements View.OnClickListener,OnTriggerListenInView{

    @BoundView(R.id.bus_title_name)
    private TextView bus_title_name;

    @BoundView(R.id.bus_left_click)
    private LinearLayout bus_left_click;

    @BoundView(R.id.activity_godness_creat_click)
    private LinearLayout activity_godness_creat_click;

    @BoundView(R.id.activity_godness_nodata)
    private LinearLayout activity_godness_nodata;

    @BoundView(R.id.bus_right_click)
    private LinearLayout bus_right_click;

    private boolean isRef=true;
    private int page=1;
    private ArrayList<FeaturedData> datas=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_godness_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        initTitle();
        initLisener();
    }

    private void initLisener() {
        activity_godness_creat_click.setOnClickListener(this);
    }

    private void initTitle() {
        bus_left_click.setOnClickListener(this);
        // The right title button is hidden on this screen.
        bus_right_click.setVisibility(View.GONE);
        bus_title_name.setText(getIntent().getStringExtra("title"));
        // The empty-state panel is made visible during setup.
        activity_godness_nodata.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.activity_godness_creat_click){
            Intent intent=new Intent(this,CreateMyAlbumActivity.class);
            intent.putExtra("from","godness");
            startActivityForResult(intent,Code.GoddessManagerActivity);
        }else if(view.getId()==R.id.bus_left_click){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so a plain back press from the create screen leaves this screen
        // open.
        if(requestCode==Code.GoddessManagerActivity&&resultCode==Code.CreateMyAlbumActivity){
            finish();
        }
    }

    @Override
    public void getPositon(int position, String tag, Object object) {

    }
}
