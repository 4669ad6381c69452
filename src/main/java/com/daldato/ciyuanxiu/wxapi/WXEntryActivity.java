package com.daldato.ciyuanxiu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.NavigationActivity;
import com.daldato.ciyuanxiu.conn.ShareAsyPost;
import com.daldato.ciyuanxiu.conn.WeiXinLoginAsyGet;
import com.daldato.ciyuanxiu.login.CodeLoginActivity;
import com.daldato.ciyuanxiu.model.IntModel;
import com.daldato.ciyuanxiu.model.LoginModel;
import com.daldato.ciyuanxiu.recommend.RecommendDailyActivity;
import com.daldato.ciyuanxiu.utils.TDAgentUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TDAccount;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 微信登录
 * 微信分享回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity:";

    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享

    private IWXAPI api;

    private ShareAsyPost shareAsyPost = new ShareAsyPost(new AsyCallBack<IntModel>() {
        @Override
        public void onSuccess(String t, int errorNo, IntModel model) throws Exception {
            UtilToast.show(t);
            WXEntryActivity.this.finish();
        }
        @Override
        public void onFail(String t, int errorNo) throws Exception {
            UtilToast.show(t);
            WXEntryActivity.this.finish();
        }
    });
    private WeiXinLoginAsyGet weiXinLoginAsyGet = new WeiXinLoginAsyGet(new AsyCallBack<LoginModel>() {
        @Override
        public void onSuccess(String t, int errorNo, Object obj, LoginModel model) throws Exception {
            App.prAccess.saveUserId(model.sessionId);
            App.prAccess.saveVipType(model.vip);
            App.prAccess.saveToken(model.token);

            if (model.isBand != 3){
                TDAgentUtil.onLogin(model.userId, TDAccount.AccountType.WEIXIN,model.nickName);
                Intent intent = new Intent();
                intent.setClass(WXEntryActivity.this.getBaseContext(), NavigationActivity.class);
                startActivity(intent);
                Intent recommend = new Intent(WXEntryActivity.this.getBaseContext(), RecommendDailyActivity.class);
                startActivity(recommend);

            }else {
                TDAgentUtil.onRegister(model.userId,TDAccount.AccountType.WEIXIN,model.nickName);
                Intent intent = new Intent();
                intent.putExtra("type","band");
                intent.putExtra("sessionId",model.sessionId);
                intent.putExtra("from","wx_reg");
                intent.setClass(WXEntryActivity.this.getBaseContext(), CodeLoginActivity.class);
                startActivity(intent);
            }
            WXEntryActivity.this.finish();
        }
        @Override
        public void onFail(String t, int errorNo) throws Exception {
            UtilToast.show(t);
            WXEntryActivity.this.finish();
        }
    });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(null == api){
            api = WXAPIFactory.createWXAPI(this, App.WX_APP_ID, true);
            api.registerApp(App.WX_APP_ID);
        }

        try {
            boolean result = api.handleIntent(getIntent(), this);

            if(!result){
                Log.i("result","onCreate: "+ result);
                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        api.handleIntent(data,this);

    }
    //当App被拉起时,会回调下面的方法
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    //微信返回响应信息,只处理登录和分享
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH
                || resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                        String code = ((SendAuth.Resp) resp).code;
                        try {
                            weiXinLoginAsyGet.code = code;
                            weiXinLoginAsyGet.execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        if (!App.prAccess.readPicId().equals("") && App.prAccess.readPicId()!= null){
                            shareAsyPost.picId = Integer.parseInt(App.prAccess.readPicId());
                        }
                        shareAsyPost.sessionId = App.prAccess.readUserId();
                        shareAsyPost.share_type = "微信";
                        shareAsyPost.execute(false);
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //用户拒绝授权 或者 用户取消分享
                    if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                        UtilToast.show("用户取消");
                    } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        UtilToast.show("用户取消");
                    }
                    finish();
                    break;
                default:
                    UtilToast.show(resp.errStr);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

}
