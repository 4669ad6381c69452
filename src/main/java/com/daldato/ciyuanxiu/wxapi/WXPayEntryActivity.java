package com.daldato.ciyuanxiu.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.recharge.VIPRechActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.fenrilio.helper.util.UtilToast;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	private static final String TAG = "WXPayEntryActivity:";
	
    private BaseReq req;
    
	boolean isSuccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	App.api.handleIntent(getIntent(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAsyLayoutInit(Bundle savedInstanceState) {
		super.onAsyLayoutInit(savedInstanceState);
		
	}
	
	
	  @Override
	    protected void onNewIntent(Intent intent) {
	        super.onNewIntent(intent);
	        setIntent(intent);
	        isSuccess = App.api.handleIntent(intent, this);
	    }
	  @Override
	    public void onReq(BaseReq req) {
	    }

	    @Override
	    public void onResp(BaseResp resp) {
	        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
				switch (resp.errCode) {
					case BaseResp.ErrCode.ERR_OK:
						finish();
						App.prAccess.saveVipType(VIPRechActivity.paidVipType);
						UtilToast.show("支付成功");
						break;
					case BaseResp.ErrCode.ERR_COMM:
						//支付失败,恢复原会员类型
						finish();
						App.prAccess.saveVipType(VIPRechActivity.oldVipType);
						UtilToast.show("支付失败");
						break;
					case BaseResp.ErrCode.ERR_USER_CANCEL:
						//用户取消
						finish();
						App.prAccess.saveVipType(VIPRechActivity.oldVipType);
						UtilToast.show("支付取消");
						break;
					default:
						finish();
						App.prAccess.saveVipType(VIPRechActivity.oldVipType);
						break;

				}
	        }
	    }

	    @Override
	    protected void onPause() {
	    	super.onPause();
	    	finish();
	    }
}
