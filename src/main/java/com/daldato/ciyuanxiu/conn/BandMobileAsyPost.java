/*
 * Request object for the insertMobile path, carrying mobile, code and sessionId strings. The reply
 * is parsed into the shared BaseModle type rather than a dedicated model.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/user/insertMobile")
public class BandMobileAsyPost extends BaseAsyPost<BaseModle> {

	public String mobile;
	public String code;
	public String sessionId;

	public BandMobileAsyPost(AsyCallBack<BaseModle> back) {
		super(back);
	}

	/**
	 * Turns the JSONObject back into text so that Gson can bind it to BaseModle.
	 */
	@Override
	protected BaseModle parserData(JSONObject obj) {
		return new Gson().fromJson(obj.toString(), BaseModle.class);
	}

}
