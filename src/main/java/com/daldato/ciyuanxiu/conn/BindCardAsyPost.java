/*
 * Request object for the cash account path. It holds sessionId, an int type, realname and account,
 * and Gson reads the reply into a BaseModle.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/cash/account")
public class BindCardAsyPost extends BaseAsyPost<BaseModle> {

	public String sessionId;
	/**
	 * As an int, type is 0 unless assigned.
	 */
	public int type;
	public String realname;
	public String account;

	public BindCardAsyPost(AsyCallBack<BaseModle> back) {
		super(back);

	}

	@Override
	protected BaseModle parserData(JSONObject obj) {
		return new Gson().fromJson(obj.toString(), BaseModle.class);
	}

}
