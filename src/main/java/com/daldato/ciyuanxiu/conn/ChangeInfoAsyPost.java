/*
 * Request object for the updateUserinfo path. It holds nickname, cnname, sex and sessionId as
 * strings and parses the reply into a BaseModle.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/user/updateUserinfo")
public class ChangeInfoAsyPost extends BaseAsyPost<BaseModle> {

	public String nickname;
	public String cnname;
	public String sex;
	public String sessionId;

	public ChangeInfoAsyPost(AsyCallBack<BaseModle> back) {
		super(back);

	}

	/**
	 * Parses the text of the reply into BaseModle with a fresh Gson instance.
	 */
	@Override
	protected BaseModle parserData(JSONObject obj) {
		return new Gson().fromJson(obj.toString(), BaseModle.class);
	}

}
