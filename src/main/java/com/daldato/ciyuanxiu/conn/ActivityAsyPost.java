/*
 * Request object for the server path in its HttpInlet annotation. It holds a page number and turns
 * the JSON reply into an ActivityModel through Gson.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.ActivityModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/modellist/huodonglist")
public class ActivityAsyPost extends BaseAsyPost<ActivityModel> {

	/**
	 * Java starts this at 0 until the caller assigns it.
	 */
	public int page;

	public ActivityAsyPost(AsyCallBack<ActivityModel> back) {
		super(back);

	}

	@Override
	protected ActivityModel parserData(JSONObject obj) {
		return new Gson().fromJson(obj.toString(), ActivityModel.class);
	}

}
