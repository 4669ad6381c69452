/*
 * Shows a page in an embedded web fragment under a title bar. It can also share that page and
 * report the share to the server. A tap on the right-hand button runs shareInfoAsyPost, whose
 * success callback builds the share content and opens the share popup. The popup's doIt stores the
 * chosen channel in shareType, and shareListenter reads that value when the share SDK reports
 * completion and then sends shareAsyPost. Both posts exit the app and open LoginActivity when the
 * server code is "600". onResume sends the same report whenever App.isShare is set, then clears
 * the flag.
 */
package com.daldato.ciyuanxiu.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.conn.ShareAsyPost;
import com.daldato.ciyuanxiu.conn.ShareInfoAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.IntModel;
import com.daldato.ciyuanxiu.model.ShareInfoData;
import com.daldato.ciyuanxiu.model.ShareInfoModel;
import com.daldato.ciyuanxiu.utils.OnCLickForFenXiang;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.AppManager;
import com.daldato.ciyuanxiu.view.FenxiangPopWindow;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.web.AppWebV4Fragment;

import org.json.JSONObject;

/**
 * Description: webView
 */
public class WebViewShowActivity extends BaseActivity {
    /**
     * Logo bitmap, decoded from resources again on each share-info success and built into the
     * share content.
     */
    private Bitmap bm;
    private FenxiangPopWindow fenxiang;
    private String title;
    private String mUrl;
    /**
     * Static, so the last chosen channel is shared by every instance of this activity and outlives
     * it; doComplete reads it to pick the report label.
     */
    private static int shareType;
    /**
     * Replaced on each share-info success; its linkurl is overwritten with the URL this screen
     * loaded.
     */
    private ShareInfoData shareInfoData;
    String type;

    public ShareInfoAsyPost shareInfoAsyPost = new ShareInfoAsyPost(new AsyCallBack<ShareInfoModel>() {


        @Override
        public void onSuccess(String toast, int type, ShareInfoModel model) throws Exception {
           if (model.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                shareInfoData = null;
                shareInfoData = model.row;
                // picurl arrives encrypted and is decrypted in place before the share content is
                // built from it.
                shareInfoData.picurl = Util.getInstense().decrypt(shareInfoData.picurl);
                shareInfoData.linkurl = mUrl;
               bm = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                // doIt receives the channel the user picks in the popup; storing it in shareType
                // lets shareListenter label the report later.
                shareApp = new OnCLickForFenXiang(Util.getInstense().initShareContent(shareInfoData,bm), context, shareListenter) {
                    @Override
                    public void doIt(int type) {
                        shareType = type;
                    }
                };
                fenxiang = new FenxiangPopWindow(context, shareApp);
                // The popup is shown at the bottom of the decor view only while its popupType flag
                // is false, and the flag is set right after showing it.
                if (!fenxiang.popupType) {
                    fenxiang.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    fenxiang.popupType = true;
                }
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    private OnCLickForFenXiang shareApp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        initViews();
    }


    @Override
    public void onRightClick(View view) {
        // The token is read again on every tap, then the share-info request runs.
        shareInfoAsyPost.token = App.prAccess.readToken();
        shareInfoAsyPost.execute(false);

    }

    private void initViews() {
        // type only decides whether the share icon is set as the right image; its value is never
        // read.
        type=getIntent().getStringExtra("type");
        visRightImg();
        if(type!=null){
            setRightImg(R.mipmap.fenxiang_pinkl);
        }
        mUrl = getIntent().getStringExtra("url");

        // A missing title extra falls back to a fixed default heading.
        if (getIntent().getStringExtra("title") != null) {
            title = getIntent().getStringExtra("title");
        } else {
            title = "活动详情";
        }
        setStautBarColor(R.color.main_color);
        setLeftImg(R.mipmap.top_return);
        setTitleName(title);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The URL is handed to the fragment before the transaction commits it into the
        // webview_layout container, replacing whatever was there.
        AppWebV4Fragment f = new AppWebV4Fragment();
        f.loadUrl(mUrl);
        ft.replace(R.id.webview_layout, f);
        ft.commit();
    }


    public IUiListener shareListenter = new IUiListener() {

        @Override
        public void onComplete(Object response) {
            // A null response or an empty JSON object counts as a failed share; only a non-empty
            // object reaches doComplete.
            if (null == response) {
                UtilToast.show("分享失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                UtilToast.show("分享失败");
                return;
            }
            doComplete(jsonResponse);
        }

        public void doComplete(JSONObject values) {
            String share_type = "";
            // The cases are R.integer resource ids, so shareType is compared with those ids. Weibo
            // gives the Weibo label, WeChat and moments share one WeChat label, and QQ and Qzone
            // share the QQ label. Any other value leaves the label empty.
            switch (shareType) {
                case R.integer.WB_SHARE:
                    share_type = "微博";
                    break;
                case R.integer.WX_SHARE:
                case R.integer.PYQ_SHARE:
                    share_type = "微信";
                    break;
                case R.integer.QZONE_SHARE:
                case R.integer.QQ_SHARE:
                    share_type = "qq";
                    break;
            }

            // The reused post object gets the user id, label and token again before each execute.
            shareAsyPost.sessionId = App.prAccess.readUserId();
            shareAsyPost.share_type = share_type;
            shareAsyPost.token = App.prAccess.readToken();
            shareAsyPost.execute(false);

        }

        @Override
        public void onError(UiError e) {
            UtilToast.show("分享失败");
        }

        @Override
        public void onCancel() {
            UtilToast.show("分享取消");
        }


    };

    /**
     * Reports a completed share to the server; a normal reply shows a success toast.
     */
    public ShareAsyPost shareAsyPost = new ShareAsyPost(new AsyCallBack<IntModel>() {

        @Override
        public void onSuccess(String msg, int num, IntModel model) throws Exception {
            if (model.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {

                UtilToast.show("分享成功");
            }
        }

        @Override
        public void onFail(String msg, int num) throws Exception {
            UtilToast.show(msg);
        }
    });

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // result of a QQ share request
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListenter);
        }

        // Runs for every request code, after any QQ result has been dispatched to shareListenter.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // The saved picture id is cleared every time this screen finishes.
        App.prAccess.savePicId("");

        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When App.isShare is true on resume, a report labelled Weibo is sent and the flag is
        // reset, so one report goes out each time the flag is set.
        if(App.isShare){
            shareAsyPost.sessionId = App.prAccess.readUserId();
            shareAsyPost.share_type = "微博";
            shareAsyPost.token = App.prAccess.readToken();
            shareAsyPost.execute(false);
            App.isShare=false;
        }
    }
}
