/*
 * Full-screen pager over a list of picked images, with a page counter, a back control that returns
 * the remaining list and a delete control. The image list and a parallel list of files arrive as
 * JSON in the intent extras data and files, with the start page in index. Both lists must stay in
 * the same order, because deletion removes the same position from each. The pager adapter is given
 * the same ArrayList that deletion edits, so notifyDataSetChanged is enough to redraw.
 */
package com.daldato.ciyuanxiu.upimg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.Code;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.model.UpImgListFile;
import com.daldato.ciyuanxiu.model.UpPicData;
import com.fenrilio.helper.bound.BoundView;

import java.io.File;
import java.util.ArrayList;

public class ShowImgActivity extends BaseActivity implements OnTriggerListenInView{

    private ShowImgAdapter showImgAdapter;
    @BoundView(R.id.showimg_vp)
    private ViewPager showimg_vp;
    @BoundView(R.id.simg_vp_left_click)
    private LinearLayout simg_vp_left_click;
    @BoundView(R.id.simg_vp_right_click)
    private LinearLayout simg_vp_right_click;
    @BoundView(R.id.simg_vp_tex)
    private TextView simg_vp_tex;

    private ArrayList<UpPicData> data = new ArrayList<UpPicData>();

    /**
     * Position of the current page; deletion uses it as the index into both data and files.
     */
    private int intex;
    private UpImgListData listData;
    private UpImgListFile fileData;
    private ArrayList<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_showimg_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        try {

            // Everything from parsing to listener setup runs inside one try, so a malformed extra
            // stops setup at that point and only prints the stack trace.
            String dataStr = getIntent().getStringExtra("data");
            listData = new Gson().fromJson(dataStr, UpImgListData.class);

            Log.e("onAsyLayoutInit: ",listData.getData().size()+"");
            this.data = listData.getData();

            Log.e("onAsyLayoutInit: ",data.size()+"");

            String str = getIntent().getStringExtra("files");
            fileData = new Gson().fromJson(str,UpImgListFile.class);
            this.files = fileData.getData();
            // The index extra arrives as a string and is parsed here; a non-number throws
            // NumberFormatException, which lands in the catch below.
            intex = Integer.parseInt(getIntent().getStringExtra("index"));

            // The counter is one-based, so index 0 of 5 shows 1/5.
            simg_vp_tex.setText((intex + 1) + "/" + data.size());

            showImgAdapter = new ShowImgAdapter(this,this.data,this);
            showimg_vp.setAdapter(showImgAdapter);
            showimg_vp.setOffscreenPageLimit(1);
            showimg_vp.setCurrentItem(intex);
            showimg_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // onPageScrolled gives the leftmost visible page, so intex and the counter
                    // follow the page while it is dragged instead of waiting for onPageSelected.
                    intex = position;
                    simg_vp_tex.setText((intex + 1) + "/" + data.size());
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


            //返回
            simg_vp_left_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent();
                    // An empty list is sent as the string noData instead of JSON, so the receiver
                    // can tell that all images were removed.
                    if (data.size() > 0 ){
                        UpImgListData listData = new UpImgListData();
                        listData.setData(data);
                        UpImgListFile listFile = new UpImgListFile();
                        listFile.setData(files);
                        intent.putExtra("data",new Gson().toJson(listData));
                        intent.putExtra("files",new Gson().toJson(listFile));
                    }else{
                        intent.putExtra("data","noData");
                    }
                    setResult(Code.ShowImgActivity,intent);
                    finish();
                }
            });
            //删除图片
            simg_vp_right_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Removes the same position from both lists to keep them paired.
                    data.remove(intex);
                    files.remove(intex);

                    // Deleting the last image ends the screen at once with the noData result;
                    // otherwise the adapter redraws from the shortened list it shares with this
                    // activity.
                    if ( data.size() == 0){
                        Intent intent = new Intent();
                        intent.putExtra("data","noData");
                        setResult(Code.ShowImgActivity,intent);
                        finish();
                    }else{
                        showImgAdapter.notifyDataSetChanged();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getPositon(int position, String tag, Object data) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event, not its repeats, writes the result. Unlike the back
        // control, it sends the lists as JSON even when they are empty, and super then handles the
        // key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            UpImgListData listData = new UpImgListData();
            listData.setData(data);
            UpImgListFile listFile = new UpImgListFile();
            listFile.setData(files);
            intent.putExtra("data",new Gson().toJson(listData));
            intent.putExtra("files",new Gson().toJson(listFile));
            setResult(Code.ShowImgActivity,intent);
        }
        return super.onKeyDown(keyCode, event);
    }

}
