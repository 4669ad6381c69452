/*
 * Request object for the readNoice path. It holds a sessionId and an int noiceId and reads the
 * reply as a BaseModle through Gson.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/home/readNoice")
public class ChangeShowAsyPost extends BaseAsyPost<BaseModle>{
	public String sessionId;
	/**
	 * Because it is an int, noiceId is 0 until assigned.
	 */
	public int noiceId;
	
	public ChangeShowAsyPost(AsyCallBack<BaseModle> back) {
		super(back);
	}

	@Override
	protected BaseModle parserData(JSONObject obj) {
		return new Gson().fromJson(obj.toString(), BaseModle.class);
	}
}
