/*
 * Request object for the changeMobile path. It holds the same sessionId, mobile and code fields as
 * the insertMobile request but targets a different path, and it parses the reply into a BaseModle.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/user/changeMobile")
public class ChangeMobileAsyPost extends BaseAsyPost<BaseModle> {

	public String sessionId;
	public String mobile;
	public String code;

	public ChangeMobileAsyPost(AsyCallBack<BaseModle> back) {
		super(back);

	}

	@Override
	protected BaseModle parserData(JSONObject obj) {
		return new Gson().fromJson(obj.toString(), BaseModle.class);
	}
}
