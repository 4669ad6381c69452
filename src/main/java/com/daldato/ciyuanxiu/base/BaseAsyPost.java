/*
 * Form POST base tied to BaseConn.SERVICE. Its public fields hold values shared by requests: type,
 * cost, channel, encrypted device info and token. parser logs error_msg and keeps it as the toast
 * text. It passes the whole JSON to parserData when error_code is "200" or "600", and otherwise
 * returns null.
 */
package com.daldato.ciyuanxiu.base;

import android.util.Log;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.utils.Util;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyPostForm;
import com.fenrilio.helper.http.note.HttpServer;

import org.json.JSONObject;

@HttpServer(BaseConn.SERVICE)
public class BaseAsyPost<T> extends AsyPostForm<T> {

	public String typeFrom = "phone";//手机
	public String cost = "1";
	public String errorCode="";
	public String token="";
	public String channel=App.channel;
	/**
	 * Computed once, when the request object is constructed, from App.deviceInfo at that moment.
	 */
	public String loginInfo =Util.getInstense().encrypt(App.deviceInfo);

	public BaseAsyPost(AsyCallBack<T> callBack){
		super(callBack);
	}

	@Override
	protected T parser(JSONObject json) throws Exception {
		TOAST = json.optString("error_msg");
		Log.d("HTTPPOST", ""+TOAST);
		if (json.optString("error_code").equals("200") || json.optString("error_code").equals("600")) {
			// Unlike BaseAsyGet, the hook gets the full object, not just "results".
			return parserData(json);
		} else {
			return null;
		}
	}

	protected T parserData(JSONObject jsonObject){
        return null;
    };

}
