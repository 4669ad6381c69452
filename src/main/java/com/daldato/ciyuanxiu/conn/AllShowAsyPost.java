/*
 * Request object for the allNoice path. It carries only a sessionId and uses Gson to parse the
 * JSON reply into a ShowModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.ShowModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/home/allNoice")
public class AllShowAsyPost extends BaseAsyPost<ShowModel>{
	public String sessionId;
	
	/**
	 * The callback typed to ShowModel goes straight to the BaseAsyPost constructor.
	 */
	public AllShowAsyPost(AsyCallBack<ShowModel> back) {
		super(back);
	}

	@Override
	protected ShowModel parserData(JSONObject obj) {
		return new Gson().fromJson(obj.toString(), ShowModel.class);
	}
}
